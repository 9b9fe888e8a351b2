// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.map.RMap;

public final class ConsolidationDimensionHistory {
    public final RMap<ConsolidationDimensionElementRef, ConsolidationDimensionElementHistory> consolidationDimensionElementHistories;

    public ConsolidationDimensionHistory(RMap<ConsolidationDimensionElementRef, ConsolidationDimensionElementHistory> histories) {
        this.consolidationDimensionElementHistories = histories;
    }
}
