// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values;

import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;

/** Amounts in minor units per month of an interval, on top of an opening balance. */
public final class MonthlyValues {
    private final MonthOfYearInterval interval;
    private final long openingBalance;
    private final long[] amounts;

    /** amounts[i] is booked in the i-th month of the interval; missing months hold 0. */
    public MonthlyValues(MonthOfYearInterval interval, long openingBalance, long... amounts) {
        this.interval = interval;
        this.openingBalance = openingBalance;
        this.amounts = amounts.clone();
    }

    /** The amount booked in that month; 0 outside the data. */
    public long value(MonthOfYear month) {
        int i = index(month);
        return i >= 0 && i < amounts.length && interval.contains(month) ? amounts[i] : 0L;
    }

    /** Opening balance plus every amount up to and including that month. */
    public long endBalance(MonthOfYear month) {
        long balance = openingBalance;
        for (int i = 0; i <= Math.min(index(month), amounts.length - 1); i++) {
            balance += amounts[i];
        }
        return balance;
    }

    public long endBalanceOfLastPeriod() {
        return endBalance(interval.last());
    }

    private int index(MonthOfYear month) {
        MonthOfYear first = interval.first();
        return (month.year() - first.year()) * 12 + month.month() - first.month();
    }
}
