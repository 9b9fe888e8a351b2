// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.string;

import java.util.Objects;

public final class Name {
    private final String text;

    private Name(String text) {
        this.text = Objects.requireNonNull(text);
    }

    public static Name of(String text) {
        return new Name(text);
    }

    @Override public boolean equals(Object o) { return o instanceof Name && ((Name) o).text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return text; }
}
