// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.map.RMap;

public final class GroupHistory {
    public final RMap<ConsolidationScopeRef, ConsolidationScopeHistory> consolidationScopeHistories;
    public final RMap<ConsolidationDimensionRef, ConsolidationDimensionHistory> consolidationDimensionHistories;

    public GroupHistory(RMap<ConsolidationScopeRef, ConsolidationScopeHistory> consolidationScopeHistories,
                        RMap<ConsolidationDimensionRef, ConsolidationDimensionHistory> consolidationDimensionHistories) {
        this.consolidationScopeHistories = consolidationScopeHistories;
        this.consolidationDimensionHistories = consolidationDimensionHistories;
    }
}
