// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.posting;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.fi_api.common.MasterCapableRef;
import com.calnolio.fi_api.common.NamedRef;

public interface PostingApi {
    Promise<IList<NamedRef<?>>> post(IMap<Posting, IList<ReportContainer>> items, boolean checkLocked);

    Promise<IList<NamedRef<?>>> killAllDependentElements(MasterCapableRef master);
}
