// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.map.RMap;

public final class ConsolidationScopeHistory {
    public final ConsolidationScopeRef consolidationScopeRef;
    public final RMap<ConsolidationUnitRef, ConsolidationUnitHistory> consolidationUnitHistories;

    public ConsolidationScopeHistory(ConsolidationScopeRef consolidationScopeRef,
                                     RMap<ConsolidationUnitRef, ConsolidationUnitHistory> consolidationUnitHistories) {
        this.consolidationScopeRef = consolidationScopeRef;
        this.consolidationUnitHistories = consolidationUnitHistories;
    }
}
