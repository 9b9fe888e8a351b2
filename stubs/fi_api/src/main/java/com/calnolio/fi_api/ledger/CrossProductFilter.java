// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.ledger;

import com.calnolio.fi_api.period.PeriodType;

public final class CrossProductFilter {
    public final PeriodType periodTypeFilter;

    private CrossProductFilter(PeriodType periodTypeFilter) {
        this.periodTypeFilter = periodTypeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private PeriodType periodTypeFilter;

        private Builder() {
        }

        public Builder setPeriodTypeFilter(PeriodType periodType) {
            periodTypeFilter = periodType;
            return this;
        }

        public CrossProductFilter build() {
            return new CrossProductFilter(periodTypeFilter);
        }
    }
}
