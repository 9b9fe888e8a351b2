// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.common.NamedRef;

/** A built report: the header ReportBuilder recorded plus the table rows. */
public record Report(NamedRef<?> consolidationScope, MonthOfYearInterval period, Timeframe timeframe, NamedRef<?> dataLevel,
                     NamedRef<?> basis, NamedRef<?> adjustmentLevelElement, NamedRef<?> reportingCurrency,
                     NamedRef<?> transactionCurrency, int decimalDigits, IList<TableBuilder.Row> rows) {
}
