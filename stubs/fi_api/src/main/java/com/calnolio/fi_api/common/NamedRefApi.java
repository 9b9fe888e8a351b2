// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;

public interface NamedRefApi {
    Promise<IList<NamedRef<?>>> namedRefList(IList<Ref> refs);
}
