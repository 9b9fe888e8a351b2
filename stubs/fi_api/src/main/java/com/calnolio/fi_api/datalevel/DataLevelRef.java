// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.datalevel;

import com.calnolio.fi_api.common.Ref;

public final class DataLevelRef extends Ref {
    private DataLevelRef(long oid) {
        super(oid);
    }

    public static DataLevelRef of(long oid) {
        return new DataLevelRef(oid);
    }
}
