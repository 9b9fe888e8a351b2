/*
 * Tests how AccountingTechniqueService loads a technique per unit and month from a GroupHistory
 * plus the unit and scope objects held in FiCoStandIn. Each test builds scopes with scope(), which
 * fills both fiCo and the scopes map, and may add quota history to elements. It then calls load()
 * for an interval and queries the service, whose answers reflect the latest load only. The class
 * suppresses removal warnings because code it calls is marked for removal.
 */
package com.calnolio.fi_app_shared.shared;

import static com.calnolio.fi_api.accountinginfo.AccountingMethod.*;
import static com.calnolio.fi_api.period.Moment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.accountinginfo.AccountingInfo;
import com.calnolio.fi_api.accountinginfo.AccountingInfoPair;
import com.calnolio.fi_api.accountinginfo.AccountingMethod;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.*;
import com.calnolio.fi_api.period.Moment;
import com.calnolio.fi_api.quota.DirectQuotaInfo;

import org.junit.jupiter.api.Test;

@SuppressWarnings("removal")
class AccountingTechniqueServiceTest {
    static final MonthOfYear JAN = MonthOfYear.of(2024, 1), MAR = MonthOfYear.of(2024, 3);
    /**
     * A fresh address per test instance keeps FiCo content from leaking between tests.
     */
    final FiCoStandIn fiCo = FiCoStandIn.at(ActorAddress.of("fico-techniques-" + Ref.nextOid()));
    final ConsolidationDimensionRef dimension = ConsolidationDimensionRef.of(Ref.nextOid());
    /**
     * scopes and elements stay mutable, and load reads them at each call, so edits between loads
     * take effect.
     */
    final WMap<ConsolidationScopeRef, ConsolidationScopeHistory> scopes = WMap.of();
    final WMap<ConsolidationDimensionElementRef, ConsolidationDimensionElementHistory> elements = WMap.of();
    final AccountingTechniqueService service = AccountingTechniqueService.of();

    static AccountingInfoPair pair(AccountingMethod from, AccountingMethod to, Moment moment) {
        return new AccountingInfoPair(AccountingInfo.of(from), AccountingInfo.of(to), moment);
    }

    /** A scope in FiCo holding one unit per history; a null history leaves that unit without one. */
    IList<ConsolidationUnit> scope(ConsolidationUnitHistory... histories) {
        var ref = ConsolidationScopeRef.of(Ref.nextOid());
        var units = WMap.<ConsolidationUnitRef, ConsolidationUnitHistory>of();
        var list = new java.util.ArrayList<ConsolidationUnit>();
        for (var history : histories) {
            // Each unit gets its own dimension element ref, so quota history can be attached per
            // unit through elements.
            var unit = new ConsolidationUnit(ConsolidationUnitRef.of(Ref.nextOid()), "U", null,
                    ConsolidationDimensionElementRef.of(Ref.nextOid()));
            fiCo.put(unit);
            list.add(unit);
            // Only units with a history enter the ConsolidationScopeHistory, yet every unit is
            // listed in the FiCo scope.
            if (history != null) units.force(unit.ref(), history);
        }
        fiCo.put(new ConsolidationScope(ref, "S", null, null, null, null, dimension, IList.ofAll(list.stream().map(ConsolidationUnit::ref).toList())));
        scopes.force(ref, new ConsolidationScopeHistory(ref, units));
        return IList.ofAll(list);
    }

    boolean load(MonthOfYear first, MonthOfYear last) {
        // The group is rebuilt on each call from the current maps, tying elements to the single
        // shared dimension.
        var group = new GroupHistory(scopes, WMap.<ConsolidationDimensionRef, ConsolidationDimensionHistory>of()
                .force(dimension, new ConsolidationDimensionHistory(elements)));
        return service.loadAccountingTechniques(MonthOfYearInterval.of(first, last), group, fiCo).isOk();
    }

    @Test
    void loadsOneTechniquePerUnitAndMonth() {
        // First unit: NONE to FULL at end of period three months before JAN, then FULL to EQUITY
        // at start of MAR; the second unit gets no history.
        var units = scope(new ConsolidationUnitHistory().with(JAN.minus(3), pair(NONE, FULL, END_OF_PERIOD))
                .with(MAR, pair(FULL, EQUITY, START_OF_PERIOD)), null);
        var unit = units.first();
        // Quotas: 0.5 at end of the month before JAN, 0.7 at end of JAN, and 0.9 at start of MAR.
        elements.force(unit.consolidationDimensionElementRef, new ConsolidationDimensionElementHistory()
                .with(JAN.minus(1), END_OF_PERIOD, new DirectQuotaInfo(0.5))
                .with(JAN, END_OF_PERIOD, new DirectQuotaInfo(0.7))
                .with(MAR, START_OF_PERIOD, new DirectQuotaInfo(0.9)));

        assertTrue(load(JAN, MAR.next()));

        var march = service.getAccountingTechnique(unit, MAR);
        assertEquals(AccountingInfo.of(EQUITY), march.getCurrent());
        assertEquals(AccountingInfo.of(FULL), march.getPrevious());
        assertEquals(pair(FULL, EQUITY, START_OF_PERIOD), march.getAccountingInfoPair().get());
        assertEquals(AccountingMethod.Transition.FULL_EQUITY, march.getConsolidationMethodTransition().get());
        assertEquals(START_OF_PERIOD, march.getMoment());
        // MAR's start-of-period pair yields current EQUITY, previous FULL, FULL_EQUITY, and the
        // quota entry dated the same start, 0.9.
        assertEquals(0.9, march.getDirectQuotaInfo().get().quota());
        // first month looks back to the END_OF_PERIOD entry; quota then from the month before
        var january = service.getAccountingTechnique(unit, JAN);
        assertEquals(END_OF_PERIOD, january.getMoment());
        // 0.5 is the entry dated the month before JAN, not JAN's own 0.7.
        assertEquals(0.5, january.getDirectQuotaInfo().get().quota());
        assertFalse(january.getAccountingInfoPair().isPresent());
        // The moment carries forward until a pair sets another: END_OF_PERIOD in the month after
        // JAN, and START_OF_PERIOD in the month after MAR.
        assertEquals(END_OF_PERIOD, service.getAccountingTechnique(unit, JAN.next()).getMoment());
        assertEquals(START_OF_PERIOD, service.getAccountingTechnique(unit, MAR.next()).getMoment());
        // MAR is the only month in the interval with a pair, so its technique is the single
        // changed one.
        assertEquals(IList.of(march), service.getChangedTechniques(unit).collect(IList.collector()));
        assertNull(service.getAccountingTechnique(units.get(1), JAN), "unit without history is skipped");
    }

    @Test
    void firstMonthMomentFollowsTheHistory() {
        // First unit: FULL from three months before JAN, back to NONE at end of the month before
        // JAN; second unit: PROPORTIONAL from end of JAN.
        var units = scope(new ConsolidationUnitHistory().with(JAN.minus(3), pair(NONE, FULL, END_OF_PERIOD))
                        .with(JAN.minus(1), pair(FULL, NONE, END_OF_PERIOD)),
                new ConsolidationUnitHistory().with(JAN, pair(NONE, PROPORTIONAL, END_OF_PERIOD)));

        assertTrue(load(JAN, JAN));

        // The first unit enters JAN unconsolidated and has no pair there, which gives
        // START_OF_PERIOD.
        assertEquals(START_OF_PERIOD, service.getAccountingTechnique(units.first(), JAN).getMoment(), "not consolidated before");
        assertEquals(END_OF_PERIOD, service.getAccountingTechnique(units.get(1), JAN).getMoment(), "change supplies its own");
        // No quota history was added to elements for this unit, so no quota info is present.
        assertFalse(service.getAccountingTechnique(units.first(), JAN).getDirectQuotaInfo().isPresent());
    }

    @Test
    void secondLoadReplacesTheFirstAndUnknownScopeFails() {
        var first = scope(new ConsolidationUnitHistory().with(JAN, pair(NONE, FULL, START_OF_PERIOD))).first();
        assertTrue(load(JAN, MAR));
        // The first scope leaves the next group, but its units stay in fiCo.
        scopes.clear();
        var second = scope(new ConsolidationUnitHistory()).first();

        assertTrue(load(MAR, MAR));

        // After the second load the first unit has neither a technique nor changed techniques, so
        // a load replaces earlier data instead of merging into it.
        assertNull(service.getAccountingTechnique(first, MAR));
        assertTrue(service.getChangedTechniques(first).isEmpty());
        // An empty history yields AccountingInfo.NONE.
        assertEquals(AccountingInfo.NONE, service.getAccountingTechnique(second, MAR).getCurrent());
        var unknown = ConsolidationScopeRef.of(Ref.nextOid());
        // This scope exists only in the history and was never put into fiCo, so loading fails.
        scopes.force(unknown, new ConsolidationScopeHistory(unknown, WMap.of()));
        assertFalse(load(MAR, MAR));
    }
}
