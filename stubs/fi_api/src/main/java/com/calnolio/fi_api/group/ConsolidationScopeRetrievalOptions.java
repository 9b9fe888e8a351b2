// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.set.ISet;

public final class ConsolidationScopeRetrievalOptions {
    public final ISet<ConsolidationScopeRef> consolidationScopeRefs;

    private ConsolidationScopeRetrievalOptions(ISet<ConsolidationScopeRef> consolidationScopeRefs) {
        this.consolidationScopeRefs = consolidationScopeRefs;
    }

    public enum FilterMode { ALL, INDIVIDUAL, EXCLUDE }

    public static final class ConsolidationScopeRetrievalOptionsBuilder {
        private ISet<ConsolidationScopeRef> consolidationScopeRefs = ISet.of();

        public ConsolidationScopeRetrievalOptionsBuilder consolidationScopeRefs(ISet<ConsolidationScopeRef> refs) {
            this.consolidationScopeRefs = refs;
            return this;
        }

        public ConsolidationScopeRetrievalOptionsBuilder filterMode(FilterMode filterMode) {
            return this;
        }

        public ConsolidationScopeRetrievalOptions build() {
            return new ConsolidationScopeRetrievalOptions(consolidationScopeRefs);
        }
    }
}
