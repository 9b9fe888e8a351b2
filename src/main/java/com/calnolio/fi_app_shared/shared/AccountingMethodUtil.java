/*
 * Decides, from a consolidation scope's unit histories, whether an intercompany pair of units is
 * first consolidated in a given month and whether a single unit is deconsolidated in that month.
 * Both public checks rely on hasStartedMethod, which needs an accounting info pair for the month,
 * meaning the method changed in that month. isFirstConsolidation also asks whether the other unit
 * is already consolidated, through isConsolidatedInPeriod and the full and proportional transition
 * tests. The class has only static methods and cannot be instantiated.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.accountinginfo.AccountingInfoPair;
import com.calnolio.fi_api.accountinginfo.AccountingMethod;
import com.calnolio.fi_api.group.ConsolidationScopeHistory;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitHistory;
import com.calnolio.fi_api.period.Moment;
import com.calnolio.fi_api.relation.Pair;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class AccountingMethodUtil {

    private AccountingMethodUtil() {
    }

    /**
     * The existing case list maps onto six OR-ed terms, each an AND of two checks, because &&
     * binds tighter than ||. Full and proportional are never mixed. For example, if unit a moves
     * to FULL this month and b moves to PROPORTIONAL, no term holds unless one unit also passes
     * isConsolidatedInPeriod together with the other's matching start.
     */
    public static boolean isFirstConsolidation(@NotNull ConsolidationScopeHistory consolidationScopeHistory, @NotNull Pair<ConsolidationUnit> consolidationUnitPair, @NotNull MonthOfYear period) {
        // Both units are assumed to have a history in this scope. The lookup result is used
        // without a check.
        var aHistory = consolidationScopeHistory.consolidationUnitHistories.get(consolidationUnitPair.a.ref());
        var bHistory = consolidationScopeHistory.consolidationUnitHistories.get(consolidationUnitPair.b.ref());
        //there are 6 possible cases to consider, plus 1 case to reject:
        //1. in IC-Pair a become and b are both FC in current period = FC
        //2. in IC-Pair a become FC and b is FC from previous period = FC
        //3. in IC-Pair b become FC and a is FC from previous period = FC
        //4. in IC-Pair a become and b are both PC in current period = PC
        //5. in IC-Pair a become and b are PC from previous period = PC
        //6. in IC-Pair b become and a are PC from previous period = PC
        //7. reject otherwise
        return hasStartedMethod(AccountingMethod.FULL, period, aHistory)
                && hasStartedMethod(AccountingMethod.FULL, period, bHistory)
                || (hasStartedMethod(AccountingMethod.FULL, period, aHistory) && isConsolidatedInPeriod(consolidationScopeHistory, consolidationUnitPair.b, period))
                || (hasStartedMethod(AccountingMethod.FULL, period, bHistory) && isConsolidatedInPeriod(consolidationScopeHistory, consolidationUnitPair.a, period))
                || hasStartedMethod(AccountingMethod.PROPORTIONAL, period, aHistory)
                && hasStartedMethod(AccountingMethod.PROPORTIONAL, period, bHistory)
                || (hasStartedMethod(AccountingMethod.PROPORTIONAL, period, aHistory) && isConsolidatedInPeriod(consolidationScopeHistory, consolidationUnitPair.b, period))
                || (hasStartedMethod(AccountingMethod.PROPORTIONAL, period, bHistory) && isConsolidatedInPeriod(consolidationScopeHistory, consolidationUnitPair.a, period));
    }

    /**
     * Returns true only when the unit's method changed in this month and the new method is NONE or
     * EQUITY. A month with no change returns false at once.
     */
    public static boolean isCancellationPeriod(@NotNull ConsolidationUnitHistory consolidationUnitHistory, MonthOfYear period) {
        var accountingInfoPair = consolidationUnitHistory.accountingInfoPair(period);
        if (accountingInfoPair == null) {
            return false;
        }
        return hasStartedMethod(AccountingMethod.NONE, period, consolidationUnitHistory)
                || hasStartedMethod(AccountingMethod.EQUITY, period, consolidationUnitHistory);
    }

    /**
     * With no change in the month, the unit counts as consolidated when its method at the start of
     * the month is FULL or PROPORTIONAL. With a change, the pair must pass the full or the
     * proportional transition test.
     */
    private static boolean isConsolidatedInPeriod(ConsolidationScopeHistory consolidationScopeHistory, ConsolidationUnit consolidationUnit, @NotNull MonthOfYear period) {
        var consolidationUnitHistory = consolidationScopeHistory.consolidationUnitHistories.get(consolidationUnit.ref());
        var accountingInfoPair = consolidationUnitHistory.accountingInfoPair(period);
        if (accountingInfoPair == null) {
            return consolidationUnitHistory.accountingInfo(period, Moment.START_OF_PERIOD).accountingMethod == AccountingMethod.FULL
                    || consolidationUnitHistory.accountingInfo(period, Moment.START_OF_PERIOD).accountingMethod == AccountingMethod.PROPORTIONAL;
        }
        return isFullTransition(accountingInfoPair)
                || isProportionalTransition(accountingInfoPair);
    }

    /**
     * True only if the month has a change pair whose current method equals the given one and whose
     * previous method differs. For example, previous EQUITY and current FULL gives true for FULL
     * and false for PROPORTIONAL. Previous FULL and current FULL gives false.
     */
    private static boolean hasStartedMethod(AccountingMethod transitionMethod, @NotNull MonthOfYear period, ConsolidationUnitHistory history) {
        var accountingInfoPair = history.accountingInfoPair(period);
        if (accountingInfoPair == null) {
            return false;
        }
        var previousAccountingInfo = accountingInfoPair.previous;
        return accountingInfoPair.current.accountingMethod == transitionMethod
                && previousAccountingInfo.accountingMethod != transitionMethod;
    }

    /**
     * True when both sides of the pair are PROPORTIONAL. It is also true when the pair takes
     * effect at END_OF_PERIOD and moves from proportional to equity or to none. So a unit that
     * leaves proportional only at the end of the month still counts as consolidated in that month.
     */
    private static boolean isProportionalTransition(AccountingInfoPair consolidationMethodPair) {
        return consolidationMethodPair.previous.accountingMethod == AccountingMethod.PROPORTIONAL
                && consolidationMethodPair.current.accountingMethod == AccountingMethod.PROPORTIONAL
                || consolidationMethodPair.moment == Moment.END_OF_PERIOD
                && (consolidationMethodPair.transition == AccountingMethod.Transition.PROPORTIONAL_EQUITY
                || consolidationMethodPair.transition == AccountingMethod.Transition.PROPORTIONAL_NONE);
    }

    /**
     * The full-method counterpart of isProportionalTransition. It is true for FULL on both sides,
     * or for an END_OF_PERIOD move from full to equity or to none.
     */
    private static boolean isFullTransition(AccountingInfoPair consolidationMethodPair) {
        return consolidationMethodPair.previous.accountingMethod == AccountingMethod.FULL
                && consolidationMethodPair.current.accountingMethod == AccountingMethod.FULL
                || consolidationMethodPair.moment == Moment.END_OF_PERIOD
                && (consolidationMethodPair.transition == AccountingMethod.Transition.FULL_EQUITY
                || consolidationMethodPair.transition == AccountingMethod.Transition.FULL_NONE);
    }
}
