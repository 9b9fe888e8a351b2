// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.common.NamedRef;

/** Records the report header; table() is the one TableBuilder of this report, build() snapshots both. */
public final class ReportBuilder {
    private final TableBuilder table = new TableBuilder();
    private NamedRef<?> consolidationScope;
    private MonthOfYearInterval period;
    private Timeframe timeframe;
    private NamedRef<?> dataLevel;
    private NamedRef<?> basis;
    private NamedRef<?> adjustmentLevelElement;
    private NamedRef<?> reportingCurrency;
    private NamedRef<?> transactionCurrency;
    private int decimalDigits;

    public ReportBuilder consolidationScope(NamedRef<?> consolidationScope) {
        this.consolidationScope = consolidationScope;
        return this;
    }

    public ReportBuilder period(MonthOfYearInterval period, Timeframe timeframe) {
        this.period = period;
        this.timeframe = timeframe;
        return this;
    }

    public ReportBuilder dataLevel(NamedRef<?> dataLevel) {
        this.dataLevel = dataLevel;
        return this;
    }

    public ReportBuilder basis(NamedRef<?> basis) {
        this.basis = basis;
        return this;
    }

    public ReportBuilder adjustmentLevelElement(NamedRef<?> adjustmentLevelElement) {
        this.adjustmentLevelElement = adjustmentLevelElement;
        return this;
    }

    public ReportBuilder reportingCurrency(NamedRef<?> reportingCurrency) {
        this.reportingCurrency = reportingCurrency;
        return this;
    }

    public ReportBuilder transactionCurrency(NamedRef<?> transactionCurrency, int decimalDigits) {
        this.transactionCurrency = transactionCurrency;
        this.decimalDigits = decimalDigits;
        return this;
    }

    public TableBuilder table() {
        return table;
    }

    public Report build() {
        return new Report(consolidationScope, period, timeframe, dataLevel, basis, adjustmentLevelElement, reportingCurrency,
                transactionCurrency, decimalDigits, table.rows());
    }
}
