// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.ledger;

public final class WorkspaceRetrievalOptions {
    public final boolean mainLedgers;
    public final boolean subledgers;
    public final CrossProductFilter crossProductFilter;

    private WorkspaceRetrievalOptions(Builder b) {
        mainLedgers = b.mainLedgers;
        subledgers = b.subledgers;
        crossProductFilter = b.crossProductFilter;
    }

    public static Builder of() {
        return new Builder();
    }

    public static final class Builder {
        private boolean mainLedgers;
        private boolean subledgers;
        private CrossProductFilter crossProductFilter;

        private Builder() {
        }

        public Builder includeMainLedgers() {
            mainLedgers = true;
            return this;
        }

        public Builder includeSubledgers() {
            subledgers = true;
            return this;
        }

        public Builder includeCrossProductFilter(CrossProductFilter filter) {
            crossProductFilter = filter;
            return this;
        }

        public WorkspaceRetrievalOptions build() {
            return new WorkspaceRetrievalOptions(this);
        }
    }
}
