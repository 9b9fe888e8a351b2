// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.Ref;

public final class ConsolidationDimensionElementRef extends Ref {
    private ConsolidationDimensionElementRef(long oid) {
        super(oid);
    }

    public static ConsolidationDimensionElementRef of(long oid) {
        return new ConsolidationDimensionElementRef(oid);
    }
}
