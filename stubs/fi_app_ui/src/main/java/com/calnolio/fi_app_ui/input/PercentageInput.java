// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.input;

import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.format.NumberFormatSetting;

/** An input for a rate bound to a double; it is its own component. */
public final class PercentageInput extends Component {
    private final RDouble value;
    private final WDouble editable;
    private final NumberFormatSetting format;

    private PercentageInput(RDouble value, WDouble editable, NumberFormatSetting format) {
        this.value = value;
        this.editable = editable;
        this.format = format;
    }

    public static PercentageInput of(WDouble value, double fallback, NumberFormatSetting format) { return new PercentageInput(value, value, format); }

    public static PercentageInput ofNotEditable(RDouble value, NumberFormatSetting format) { return new PercentageInput(value, null, format); }

    public Component component() { return this; }

    /** A person types a rate: written to the double when inside the format's range (returns true), else refused. */
    public boolean enter(double rate) {
        if (editable == null) throw new IllegalStateException("input is read-only");
        if (format.range() != null && !format.range().contains(rate)) return false;
        editable.set(rate);
        return true;
    }

    /** The rate shown now. */
    public double shownValue() { return value.get(); }
}
