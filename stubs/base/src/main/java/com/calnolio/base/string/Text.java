// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.string;

import java.util.Objects;

public final class Text {
    private final String text;

    private Text(String text) {
        this.text = Objects.requireNonNull(text);
    }

    public static Text of(String text) {
        return new Text(text);
    }

    @Override public boolean equals(Object o) { return o instanceof Text && ((Text) o).text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return text; }
}
