// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.Ref;

public final class ConsolidationDimensionRef extends Ref {
    private ConsolidationDimensionRef(long oid) {
        super(oid);
    }

    public static ConsolidationDimensionRef of(long oid) {
        return new ConsolidationDimensionRef(oid);
    }
}
