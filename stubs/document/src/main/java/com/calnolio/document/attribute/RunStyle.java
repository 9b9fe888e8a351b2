// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

public record RunStyle(Font.Weight weight) {
    public static Builder of() { return new Builder(); }

    public static final class Builder {
        private Font.Weight weight;

        private Builder() {
        }

        public Builder weight(Font.Weight weight) {
            this.weight = weight;
            return this;
        }

        public RunStyle build() { return new RunStyle(weight); }
    }
}
