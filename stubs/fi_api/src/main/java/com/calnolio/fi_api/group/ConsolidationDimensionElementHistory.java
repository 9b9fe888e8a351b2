// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.period.Moment;
import com.calnolio.fi_api.quota.DirectQuotaInfo;

import java.util.Map;
import java.util.TreeMap;

/** Direct quotas by (month, moment); START_OF_PERIOD comes before END_OF_PERIOD of the same month. */
public final class ConsolidationDimensionElementHistory {
    private final TreeMap<Integer, DirectQuotaInfo> quotas = new TreeMap<>();

    /** Host setup: from this month and moment on, the given quota is in effect. */
    public ConsolidationDimensionElementHistory with(MonthOfYear month, Moment moment, DirectQuotaInfo quota) {
        quotas.put(key(month, moment), quota);
        return this;
    }

    /** The quota in effect at that month and moment, or null before the first entry. */
    public DirectQuotaInfo directQuotaInfo(MonthOfYear month, Moment moment) {
        Map.Entry<Integer, DirectQuotaInfo> entry = quotas.floorEntry(key(month, moment));
        return entry == null ? null : entry.getValue();
    }

    private static int key(MonthOfYear month, Moment moment) {
        return (month.year() * 12 + month.month()) * 2 + moment.ordinal();
    }
}
