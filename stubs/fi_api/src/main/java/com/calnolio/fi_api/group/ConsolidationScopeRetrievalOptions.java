// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.set.ISet;

public final class ConsolidationScopeRetrievalOptions {
    public final ISet<ConsolidationScopeRef> consolidationScopeRefs;
    public final FilterMode filterMode;

    private ConsolidationScopeRetrievalOptions(ISet<ConsolidationScopeRef> consolidationScopeRefs, FilterMode filterMode) {
        this.consolidationScopeRefs = consolidationScopeRefs;
        this.filterMode = filterMode;
    }

    public enum FilterMode { ALL, INDIVIDUAL, EXCLUDE }

    public static final class ConsolidationScopeRetrievalOptionsBuilder {
        private ISet<ConsolidationScopeRef> consolidationScopeRefs = ISet.of();
        private FilterMode filterMode = FilterMode.ALL;

        public ConsolidationScopeRetrievalOptionsBuilder consolidationScopeRefs(ISet<ConsolidationScopeRef> refs) {
            this.consolidationScopeRefs = refs;
            return this;
        }

        public ConsolidationScopeRetrievalOptionsBuilder filterMode(FilterMode filterMode) {
            this.filterMode = filterMode;
            return this;
        }

        public ConsolidationScopeRetrievalOptions build() {
            return new ConsolidationScopeRetrievalOptions(consolidationScopeRefs, filterMode);
        }
    }
}
