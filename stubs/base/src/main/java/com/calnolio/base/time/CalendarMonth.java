// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.time;

public enum CalendarMonth {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    public static CalendarMonth of(int value) {
        if (value < 1 || value > 12) {
            throw new IllegalArgumentException("month " + value);
        }
        return values()[value - 1];
    }

    /** 1 to 12. */
    public int value() {
        return ordinal() + 1;
    }

    public boolean isBefore(CalendarMonth other) {
        return compareTo(other) < 0;
    }
}
