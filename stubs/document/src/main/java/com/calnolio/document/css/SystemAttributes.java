// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.css;

import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Separator;
import com.calnolio.document.layout.LabelAlign;

public final class SystemAttributes {
    public static final Key<LabelAlign> ATTRIBUTE_LABEL_ALIGN = new Key<>();
    public static final Key<Quantum> ATTRIBUTE_V_GAP = new Key<>();
    public static final Key<Separator> ATTRIBUTE_SEPARATOR = new Key<>();

    private SystemAttributes() {
    }

    /** A typed attribute key. */
    public static final class Key<V> {
        private Key() { }
    }
}
