/*
 * Tests AccountingMethodUtil's month checks on small ConsolidationUnitHistory values built by
 * helpers. Each history holds a single AccountingInfoPair at one month. first places two such
 * histories in a fresh scope and asks isFirstConsolidation about the pair in month M. The true
 * cases list the accepted combinations of changes, and the false cases show near misses.
 */
package com.calnolio.fi_app_shared.shared;

import static com.calnolio.fi_api.accountinginfo.AccountingMethod.*;
import static com.calnolio.fi_api.period.Moment.*;
import static com.calnolio.fi_app_shared.shared.AccountingMethodUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.fi_api.accountinginfo.AccountingInfo;
import com.calnolio.fi_api.accountinginfo.AccountingInfoPair;
import com.calnolio.fi_api.accountinginfo.AccountingMethod;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.*;
import com.calnolio.fi_api.period.Moment;
import com.calnolio.fi_api.relation.Pair;

import org.junit.jupiter.api.Test;

class AccountingMethodUtilTest {
    static final MonthOfYear M = MonthOfYear.of(2024, 5);

    /**
     * One from-to pair at the given month, with the moment the change takes effect.
     */
    static ConsolidationUnitHistory at(MonthOfYear month, AccountingMethod from, AccountingMethod to, Moment moment) {
        return new ConsolidationUnitHistory().with(month, new AccountingInfoPair(AccountingInfo.of(from), AccountingInfo.of(to), moment));
    }

    /**
     * Change in M itself, at start of period.
     */
    static ConsolidationUnitHistory now(AccountingMethod from, AccountingMethod to) {
        return at(M, from, to, START_OF_PERIOD);
    }

    /**
     * NONE to the method three months before M, so in M there is no pair, only the state carried
     * over.
     */
    static ConsolidationUnitHistory since(AccountingMethod method) {
        return at(M.minus(3), NONE, method, START_OF_PERIOD);
    }

    /**
     * Fresh oids per call keep units and scopes distinct; the units have no partner or dimension
     * element, and a is passed as the pair's first unit.
     */
    static boolean first(ConsolidationUnitHistory a, ConsolidationUnitHistory b) {
        var ua = new ConsolidationUnit(ConsolidationUnitRef.of(Ref.nextOid()), "A", null, null);
        var ub = new ConsolidationUnit(ConsolidationUnitRef.of(Ref.nextOid()), "B", null, null);
        var scope = new ConsolidationScopeHistory(ConsolidationScopeRef.of(Ref.nextOid()),
                WMap.<ConsolidationUnitRef, ConsolidationUnitHistory>of().force(ua.ref(), a).force(ub.ref(), b));
        return isFirstConsolidation(scope, Pair.of(ua, ub), M);
    }

    @Test
    void pairStartingFullTogetherIsAFirstConsolidation() {
        assertTrue(first(now(NONE, FULL), now(EQUITY, FULL)));
    }

    @Test
    void firstConsolidationCoversTheSixCasesAndRejectsTheRest() {
        assertTrue(first(now(NONE, FULL), since(FULL)), "2: a starts FULL, b FULL before");
        assertTrue(first(since(PROPORTIONAL), now(NONE, FULL)), "3: b starts FULL, a consolidated before");
        assertTrue(first(now(NONE, PROPORTIONAL), now(EQUITY, PROPORTIONAL)), "4: both start PROPORTIONAL");
        assertTrue(first(now(NONE, PROPORTIONAL), at(M, FULL, EQUITY, END_OF_PERIOD)), "5: b leaves FULL only at end");
        assertTrue(first(now(PROPORTIONAL, PROPORTIONAL), now(NONE, PROPORTIONAL)), "6: b starts, a stays PROPORTIONAL");

        // Both units start in M, but with different methods, so this is no first consolidation.
        assertFalse(first(now(NONE, FULL), now(NONE, PROPORTIONAL)), "mixed starts");
        assertFalse(first(now(NONE, PROPORTIONAL), at(M, PROPORTIONAL, NONE, START_OF_PERIOD)), "b leaves at start");
        assertFalse(first(now(NONE, FULL), since(EQUITY)), "b not consolidated");
        // FULL to FULL in M is not counted as a start, even though b was FULL before.
        assertFalse(first(now(FULL, FULL), since(FULL)), "FULL to FULL is no start");
        assertFalse(first(since(FULL), since(FULL)), "no change in the month");
    }

    @Test
    void cancellationOnlyWhereTheMonthMovesToNoneOrEquity() {
        // A change in M to NONE counts, and PROPORTIONAL to EQUITY counts even at END_OF_PERIOD;
        // NONE to FULL and EQUITY to EQUITY do not.
        assertTrue(isCancellationPeriod(now(FULL, NONE), M));
        assertTrue(isCancellationPeriod(at(M, PROPORTIONAL, EQUITY, END_OF_PERIOD), M));
        assertFalse(isCancellationPeriod(now(NONE, FULL), M));
        assertFalse(isCancellationPeriod(now(EQUITY, EQUITY), M));
        // M.next has no pair in this history, so the FULL to NONE change in M does not make that
        // month a cancellation.
        assertFalse(isCancellationPeriod(now(FULL, NONE), M.next()), "month without pair");
    }
}
