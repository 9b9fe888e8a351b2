// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.ledger;

/** What the selection fields' server lookups include; the stand-in fields make no lookups, so the choices are not kept. */
public final class WorkspaceRetrievalOptions {
    private WorkspaceRetrievalOptions() {
    }

    public static Builder of() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder includeMainLedgers() {
            return this;
        }

        public Builder includeSubledgers() {
            return this;
        }

        public Builder includeCrossProductFilter(CrossProductFilter filter) {
            return this;
        }

        public WorkspaceRetrievalOptions build() {
            return new WorkspaceRetrievalOptions();
        }
    }
}
