// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.datalevel;

import com.calnolio.fi_api.common.Entity;

public final class DataLevel extends Entity<DataLevelRef> {
    public DataLevel(DataLevelRef ref, String name) {
        super(ref, name);
    }
}
