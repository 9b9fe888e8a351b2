// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.time;

/** A month of a given year, e.g. 2024-03; ordered chronologically. */
public final class MonthOfYear implements Comparable<MonthOfYear> {
    private final int index;

    private MonthOfYear(int index) {
        this.index = index;
    }

    public static MonthOfYear of(int year, int month) {
        return new MonthOfYear(year * 12 + CalendarMonth.of(month).ordinal());
    }

    public int year() { return Math.floorDiv(index, 12); }
    public int month() { return calendarMonth().value(); }
    public CalendarMonth calendarMonth() { return CalendarMonth.values()[Math.floorMod(index, 12)]; }
    public MonthOfYear next() { return minus(-1); }
    public MonthOfYear previous() { return minus(1); }
    public MonthOfYear minus(int months) { return new MonthOfYear(index - months); }
    public boolean isAfter(MonthOfYear other) { return index > other.index; }
    public boolean isBefore(MonthOfYear other) { return index < other.index; }

    @Override public int compareTo(MonthOfYear other) { return Integer.compare(index, other.index); }
    @Override public boolean equals(Object o) { return o instanceof MonthOfYear && ((MonthOfYear) o).index == index; }
    @Override public int hashCode() { return index; }
    @Override public String toString() { return String.format("%04d-%02d", year(), month()); }
}
