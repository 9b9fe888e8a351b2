// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.button;

import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.document.element.component.Component;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Radio buttons; value is the selected option (setting it is a click). */
public final class OptionGroup<T> extends Component {
    public final WOptional<T> value;
    private final Style style;
    private final Map<T, String> options;

    private OptionGroup(Style style, T initialValue, Map<T, String> options) {
        this.value = WOptional.of(initialValue);
        this.style = style;
        this.options = Collections.unmodifiableMap(new LinkedHashMap<>(options));
    }

    public static <T> Builder<T> builder(Style style, T initialValue) { return new Builder<>(style, initialValue); }

    public Style style() { return style; }

    /** Option values with their labels, in insertion order. */
    public Map<T, String> options() { return options; }

    public enum Style { V_RADIO }

    public static final class Builder<T> {
        private final Style style;
        private final T initialValue;
        private final Map<T, String> options = new LinkedHashMap<>();

        private Builder(Style style, T initialValue) {
            this.style = style;
            this.initialValue = initialValue;
        }

        public Builder<T> addOption(T value, String label) {
            options.put(value, label);
            return this;
        }

        public OptionGroup<T> build() { return new OptionGroup<>(style, initialValue, options); }
    }
}
