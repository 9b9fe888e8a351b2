// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

/** A text style; nothing is rendered, so the weight is not kept. */
public final class RunStyle {
    private RunStyle() {
    }

    public static Builder of() { return new Builder(); }

    public static final class Builder {
        private Builder() {
        }

        public Builder weight(Font.Weight weight) {
            return this;
        }

        public RunStyle build() { return new RunStyle(); }
    }
}
