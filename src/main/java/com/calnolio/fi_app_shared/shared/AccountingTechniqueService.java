/*
 * Builds and caches an AccountingTechnique for every consolidation unit and month of an interval,
 * keyed by unit and month. loadAccountingTechniques clears the cache, then looks up each scope and
 * its units through the actor API and fills the cache from the group history. The returned promise
 * completes when all lookups are done. getAccountingTechnique and getChangedTechniques read the
 * cache, so they are meant to be called after that promise completes. The class is deprecated for
 * removal.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.accountinginfo.AccountingInfo;
import com.calnolio.fi_api.accountinginfo.AccountingMethod;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitHistory;
import com.calnolio.fi_api.group.GroupHistory;
import com.calnolio.fi_api.period.Moment;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Deprecated(since = "2.0.1", forRemoval = true)
@EnhancedBySuperJava
public final class AccountingTechniqueService {

    /**
     * Mutable cache shared by the loader, momentFor and the readers. It is emptied at the start of
     * every load.
     */
    private final WMap<AccountingTechniqueKey, AccountingTechnique> techniques = WMap.of();

    public static AccountingTechniqueService of() {
        return new AccountingTechniqueService();
    }

    private AccountingTechniqueService() {
    }

    @NotNull
    public AccountingTechnique getAccountingTechnique(@NotNull ConsolidationUnit consolidationUnit, @NotNull MonthOfYear period) {
        // Only returns a technique for a unit and month that the last load filled in.
        return techniques.get(new AccountingTechniqueKey(consolidationUnit, period));
    }

    /**
     * Starts one asynchronous chain per scope history: look up the scope, then its units, then
     * fill the cache for each unit and month.
     */
    public Promise<Void> loadAccountingTechniques(MonthOfYearInterval interval, GroupHistory groupHistory, FiCoActorApi fiCoApi){
        IListBuilder<Promise<Void>> futures = IListBuilder.of();
        // Clears the cache before any lookup starts, so entries from an earlier interval or group
        // history cannot remain.
        techniques.clear();
        for(var scopeHistory : groupHistory.consolidationScopeHistories.values()){
            futures.inject(fiCoApi.lookupConsolidationScope(scopeHistory.consolidationScopeRef).thenAwait(consolidationScope ->
                fiCoApi.lookupConsolidationUnits(consolidationScope.ref()).thenDontWait(consolidationUnits  -> {
                    for(var consolidationUnit : consolidationUnits){
                        // Units that the scope returns but that have no history in this scope
                        // history are skipped.
                        if(scopeHistory.consolidationUnitHistories.containsKey(consolidationUnit.ref())){
                            // The dimension element is optional. When it is missing, the technique
                            // gets an empty direct quota.
                            var element = groupHistory.consolidationDimensionHistories.get(consolidationScope.consolidationDimensionRef)
                                    .consolidationDimensionElementHistories
                                    .getAsOptional(consolidationUnit.consolidationDimensionElementRef);
                            var history = scopeHistory.consolidationUnitHistories.get(consolidationUnit.ref());
                            // Months must be visited in order. momentFor reads the previous
                            // month's cached entry for every month after the first.
                            for(var period : interval){
                                var key = new AccountingTechniqueKey(consolidationUnit, period);
                                var moment = momentFor(period, interval, consolidationUnit, history);
                                // An END_OF_PERIOD moment takes the quota from the month before.
                                // For example, a March entry with END_OF_PERIOD asks the element
                                // for February's quota.
                                var quotaPeriod = moment == Moment.END_OF_PERIOD ? period.previous() : period;
                                techniques.inject(key, new AccountingTechnique(
                                    period,
                                    consolidationUnit,
                                    history,
                                    WOptional.of(element.map(e -> e.directQuotaInfo(quotaPeriod, moment)).orElse(null)),
                                    moment));
                            }
                        }
                    }
                }))
            );
        }
        // Combines the per-scope promises into one and drops the result value, so the caller only
        // learns when loading has finished.
        return Promise.ofAll(futures.build()).asVoid();
    }

    /**
     * Gives the changed {@link AccountingTechnique} for the given {@link ConsolidationUnit} over the whole consolidation
     * period. If no accounting info was changed, the result is empty.
     * @param consolidationUnit
     * @return get a {@link WList<AccountingTechnique>} for each changed technique.
     */
    public WList<AccountingTechnique> getChangedTechniques(ConsolidationUnit consolidationUnit){
        // Keeps this unit's cached techniques whose month has a change pair. Units or months
        // without a change contribute nothing.
        return techniques.values().filter(v -> v.getConsolidationUnit().equals(consolidationUnit)
                && v.getAccountingInfoPair().isPresent())
                .collect(WList.collector());
    }

    /**
     * Picks the moment for a month in three ways. If the month has its own change pair, that
     * pair's moment is used. A later month of the interval reuses the moment cached for the month
     * before it. The interval's first month is derived from the history before the interval.
     */
    private Moment momentFor(MonthOfYear month, MonthOfYearInterval interval, ConsolidationUnit unit, ConsolidationUnitHistory history) {
        var transition = history.accountingInfoPair(month);
        if (transition != null) {
            return transition.moment;
        }
        else if (!interval.first().equals(month) && !interval.first().isAfter(month)) {
            // Reached only when the month is after the interval's first month. It depends on the
            // loop having already cached the previous month for this unit.
            return techniques.get(new AccountingTechniqueKey(unit, month.minus(1))).getMoment();
        }
        else {
            // First month of the interval. If the unit had no accounting info, or method NONE, at
            // the end of the prior month, the moment is START_OF_PERIOD. Otherwise it is taken
            // from the most recent earlier change.
            var previous = month.previous();
            var accountingInfo = history.accountingInfo(previous, Moment.END_OF_PERIOD);
            if (accountingInfo.equals(AccountingInfo.NONE) || accountingInfo.accountingMethod == AccountingMethod.NONE) {
                return Moment.START_OF_PERIOD;
            }
            else {
                return resolveMoment(history, previous, unit);
            }
        }
    }

    /**
     * Steps back one month at a time from the given month until the history reports a change pair,
     * and returns that pair's moment.
     */
    private Moment resolveMoment(ConsolidationUnitHistory history, MonthOfYear previous, ConsolidationUnit unit) {
        var period = previous;
        while(history.accountingInfoPair(period) == null) {
            period = period.previous();
        }
        var pair = history.accountingInfoPair(period);
        if(pair == null){
            throw new IllegalStateException("snh: AccountingInfoPair is null for consolidation unit "
                    + unit.name + " [OID=" + unit.ref().oid + "] in period " + period + "!");
        }
        return pair.moment;
    }

    /**
     * Cache key made of a unit and a month. Equality and hash use both fields, so the same unit in
     * two different months gives two separate entries.
     */
    @EnhancedBySuperJava
    private static final class AccountingTechniqueKey {
        private final ConsolidationUnit consolidationUnit;
        private final MonthOfYear period;

        private AccountingTechniqueKey(ConsolidationUnit consolidationUnit, MonthOfYear period) {
            this.consolidationUnit = consolidationUnit;
            this.period = period;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AccountingTechniqueKey that = (AccountingTechniqueKey) o;
            return Objects.equals(consolidationUnit, that.consolidationUnit)
                    &&
                    Objects.equals(period, that.period);
        }

        @Override
        public int hashCode() {
            return Objects.hash(consolidationUnit, period);
        }

        @Override
        public String toString() {
            return "AccountingTechniqueKey{" +
                    "consolidationUnit=" + consolidationUnit +
                    ", period=" + period +
                    '}';
        }
    }
}
