// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.ledger;

import com.calnolio.fi_api.period.PeriodType;

/** Part of WorkspaceRetrievalOptions; like them, not kept by the stand-in. */
public final class CrossProductFilter {
    private CrossProductFilter() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setPeriodTypeFilter(PeriodType periodType) {
            return this;
        }

        public CrossProductFilter build() {
            return new CrossProductFilter();
        }
    }
}
