// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

import java.util.Objects;

public final class ValueEntry {
    public enum Type { OK, VALUE, UNDEFINED, DIFFERENCE }

    private final Type type;
    private final Double value;

    private ValueEntry(Type type, Double value) {
        this.type = type;
        this.value = value;
    }

    public static ValueEntry ofOK() {
        return new ValueEntry(Type.OK, null);
    }

    public static ValueEntry ofUndefined() {
        return new ValueEntry(Type.UNDEFINED, null);
    }

    public static ValueEntry ofValue(double value) {
        return new ValueEntry(Type.VALUE, value);
    }

    public static ValueEntry ofDifference(double value) {
        return new ValueEntry(Type.DIFFERENCE, value);
    }

    public Type getType() {
        return type;
    }

    /** null when absent (OK, UNDEFINED). */
    public Double value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueEntry e && e.type == type && Objects.equals(e.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return value == null ? type.toString() : type + "(" + value + ")";
    }
}
