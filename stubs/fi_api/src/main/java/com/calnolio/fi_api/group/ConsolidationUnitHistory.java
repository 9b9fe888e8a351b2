// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.accountinginfo.AccountingInfo;
import com.calnolio.fi_api.accountinginfo.AccountingInfoPair;
import com.calnolio.fi_api.period.Moment;

import java.util.Map;
import java.util.TreeMap;

/** Accounting info changes of one unit, at most one per month. */
public final class ConsolidationUnitHistory {
    private final TreeMap<MonthOfYear, AccountingInfoPair> pairs = new TreeMap<>();

    /** Host setup: the change taking effect in that month. */
    public ConsolidationUnitHistory with(MonthOfYear month, AccountingInfoPair pair) {
        pairs.put(month, pair);
        return this;
    }

    /** The change in that month, or null. */
    public AccountingInfoPair accountingInfoPair(MonthOfYear month) {
        return pairs.get(month);
    }

    /**
     * END_OF_PERIOD: current of the latest change at or before the month (NONE before the first).
     * START_OF_PERIOD: the same, except that a change in that month at END_OF_PERIOD yields its previous.
     */
    public AccountingInfo accountingInfo(MonthOfYear month, Moment moment) {
        AccountingInfoPair pair = pairs.get(month);
        if (moment == Moment.START_OF_PERIOD && pair != null && pair.moment == Moment.END_OF_PERIOD) {
            return pair.previous;
        }
        Map.Entry<MonthOfYear, AccountingInfoPair> latest = pairs.floorEntry(month);
        return latest == null ? AccountingInfo.NONE : latest.getValue().current;
    }
}
