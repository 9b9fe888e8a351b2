// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.css;

import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Separator;
import com.calnolio.document.layout.LabelAlign;

public final class SystemAttributes {
    public static final Key<LabelAlign> ATTRIBUTE_LABEL_ALIGN = new Key<>("label-align");
    public static final Key<Quantum> ATTRIBUTE_V_GAP = new Key<>("v-gap");
    public static final Key<Separator> ATTRIBUTE_SEPARATOR = new Key<>("separator");

    private SystemAttributes() {
    }

    /** A typed attribute key (identity equality). */
    public static final class Key<V> {
        private final String name;

        private Key(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }
}
