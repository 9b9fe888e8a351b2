// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.view;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.string.Text;
import com.calnolio.document.element.component.Component;

public final class TextView extends Component {
    public final WObject<Text> text;

    private TextView(String text) { this.text = WObject.of(Text.of(text)); }

    public static TextView of() { return new TextView(""); }

    public static TextView of(String text) { return new TextView(text); }
}
