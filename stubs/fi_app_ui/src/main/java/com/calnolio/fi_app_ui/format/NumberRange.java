// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.format;

/** Allowed input ranges; rates are fractions (0.3 = 30 %). */
public enum NumberRange {
    FULL_PERCENTAGE_RANGE(0, 1),
    POSITIVE_PERCENTAGE_RANGE(0, Double.POSITIVE_INFINITY),
    NEGATIVE_DOUBLE_POSITIVE_PERCENTAGE_RANGE(-1, 2);

    private final double min;
    private final double max;

    NumberRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(double value) { return value >= min && value <= max; }
}
