// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.time;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The months from first to last, both included, iterated in ascending order. */
public final class MonthOfYearInterval implements Iterable<MonthOfYear> {
    private final MonthOfYear first;
    private final MonthOfYear last;

    private MonthOfYearInterval(MonthOfYear first, MonthOfYear last) {
        this.first = first;
        this.last = last;
    }

    public static MonthOfYearInterval of(MonthOfYear first, MonthOfYear last) {
        if (last.isBefore(first)) {
            throw new IllegalArgumentException(last + " is before " + first);
        }
        return new MonthOfYearInterval(first, last);
    }

    public MonthOfYear first() { return first; }
    public MonthOfYear last() { return last; }
    public boolean contains(MonthOfYear month) { return !month.isBefore(first) && !month.isAfter(last); }

    @Override
    public Iterator<MonthOfYear> iterator() {
        return new Iterator<>() {
            private MonthOfYear next = first;

            @Override
            public boolean hasNext() {
                return !next.isAfter(last);
            }

            @Override
            public MonthOfYear next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                MonthOfYear current = next;
                next = next.next();
                return current;
            }
        };
    }
}
