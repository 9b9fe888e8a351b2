// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.styling;

import com.calnolio.document.attribute.RectangleStyle;

public final class PropertyDefaults {
    public static final RectangleStyle.Color COLOR_GRAY_SEPARATOR = new RectangleStyle.Color(160, 160, 160);

    private PropertyDefaults() {
    }
}
