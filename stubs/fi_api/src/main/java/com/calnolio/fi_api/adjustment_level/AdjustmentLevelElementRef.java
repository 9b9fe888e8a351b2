// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.adjustment_level;

import com.calnolio.fi_api.common.Ref;

public final class AdjustmentLevelElementRef extends Ref {
    private AdjustmentLevelElementRef(long oid) {
        super(oid);
    }

    public static AdjustmentLevelElementRef of(long oid) {
        return new AdjustmentLevelElementRef(oid);
    }
}
