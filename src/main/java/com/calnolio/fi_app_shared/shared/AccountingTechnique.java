/*
 * Holds a snapshot of one consolidation unit's accounting state for one month. It records the
 * method info at the start of this month and at the start of the previous month. It also records
 * the change pair for the month, if any, an optional direct quota and a moment. The constructor
 * reads everything from the unit history once and stores it. The getters then return the stored
 * values without recomputing them. The class is deprecated for removal.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.accountinginfo.AccountingInfo;
import com.calnolio.fi_api.accountinginfo.AccountingInfoPair;
import com.calnolio.fi_api.accountinginfo.AccountingMethod;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitHistory;
import com.calnolio.fi_api.period.Moment;
import com.calnolio.fi_api.quota.DirectQuotaInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an accounting 'technique' for a consolidation unit for a month of year.
 */
@Deprecated(since = "2.0.1", forRemoval = true)
@EnhancedBySuperJava
public final class AccountingTechnique {

    @NotNull
    private final MonthOfYear period;
    @NotNull
    private final ConsolidationUnit consolidationUnit;
    @NotNull
    private final WOptional<AccountingInfoPair> accountingInfoPair;
    @NotNull
    private final AccountingInfo current;
    @NotNull
    private final AccountingInfo previous;
    @NotNull
    private final ROptional<DirectQuotaInfo> directQuotaInfo;
    @NotNull
    private final Moment moment;

    /**
     * The moment is taken as passed by the caller, not read from the change pair.
     * AccountingTechniqueService derives it before creating an instance.
     */
    AccountingTechnique(@NotNull MonthOfYear period,
                        @NotNull ConsolidationUnit consolidationUnit,
                        @NotNull ConsolidationUnitHistory consolidationUnitHistory,
                        @NotNull ROptional<DirectQuotaInfo> directQuotaInfo,
                        @NotNull Moment moment) {
        this.period = period;
        this.consolidationUnit = consolidationUnit;
        this.moment = moment;
        // Both infos are read at START_OF_PERIOD. previous therefore describes the start of the
        // prior month, not the end of it.
        this.current = consolidationUnitHistory.accountingInfo(period, Moment.START_OF_PERIOD);
        this.previous = consolidationUnitHistory.accountingInfo(period.previous(), Moment.START_OF_PERIOD);
        // Wraps the possibly null change pair, so that getAccountingInfoPair and
        // getConsolidationMethodTransition can test for presence instead of null.
        this.accountingInfoPair = WOptional.of(consolidationUnitHistory.accountingInfoPair(period));
        this.directQuotaInfo = directQuotaInfo;
    }

    @NotNull
    public Moment getMoment() {
        return this.moment;
    }

    @NotNull
    public ROptional<DirectQuotaInfo> getDirectQuotaInfo() {
        return this.directQuotaInfo;
    }

    @NotNull
    public AccountingInfo getCurrent() {
        return this.current;
    }

    @NotNull
    public AccountingInfo getPrevious() {
        return this.previous;
    }

    /**
     * @return an {@link WOptional<AccountingInfoPair>}, which is only present if the the accounting info changed in this
     * period.
     */
    @NotNull
    public WOptional<AccountingInfoPair> getAccountingInfoPair() {
        return accountingInfoPair;
    }

    /**
     * Returns the pair's transition when a change pair exists for the month, and an empty optional
     * otherwise.
     */
    @NotNull
    public WOptional<AccountingMethod.Transition> getConsolidationMethodTransition() {
        if (accountingInfoPair.isPresent()) {
            return WOptional.of(accountingInfoPair.get().transition);
        } else {
            return WOptional.of();
        }
    }

    @NotNull
    public ConsolidationUnit getConsolidationUnit() {
        return consolidationUnit;
    }

    @NotNull
    public MonthOfYear getPeriod() {
        return period;
    }
}
