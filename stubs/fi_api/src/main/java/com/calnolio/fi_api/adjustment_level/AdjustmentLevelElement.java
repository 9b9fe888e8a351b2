// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.adjustment_level;

import com.calnolio.fi_api.common.Entity;

public final class AdjustmentLevelElement extends Entity<AdjustmentLevelElementRef> {
    public AdjustmentLevelElement(AdjustmentLevelElementRef ref, String name) {
        super(ref, name);
    }
}
