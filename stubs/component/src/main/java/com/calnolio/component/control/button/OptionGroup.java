// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.button;

import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.document.element.component.Component;

/** Radio buttons; value is the selected option (setting it is a click). Nothing is rendered, so style and option labels are not kept. */
public final class OptionGroup<T> extends Component {
    public final WOptional<T> value;

    private OptionGroup(T initialValue) {
        this.value = WOptional.of(initialValue);
    }

    public static <T> Builder<T> builder(Style style, T initialValue) { return new Builder<>(initialValue); }

    public enum Style { V_RADIO }

    public static final class Builder<T> {
        private final T initialValue;

        private Builder(T initialValue) {
            this.initialValue = initialValue;
        }

        public Builder<T> addOption(T value, String label) {
            return this;
        }

        public OptionGroup<T> build() { return new OptionGroup<>(initialValue); }
    }
}
