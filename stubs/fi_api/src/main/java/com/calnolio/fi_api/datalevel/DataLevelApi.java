// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.datalevel;

import com.calnolio.actor.async.Promise;

public interface DataLevelApi {
    Promise<DataLevel> lookupDataLevel(DataLevelRef ref);
}
