/*
 * Tests ReportGenerator through the small subclass Gen, with master data in FiBasisStandIn and
 * FiCoStandIn. The fixture is one scope with units U1 and U2, mapped to partners P1 and P2, and
 * amounts given in minor units of a two-decimal currency. generator() wires Gen and its overview.
 * buildReport validates the setup, prepares the general and report data, then emits unit, account
 * and relation rows for each unfiltered pair. show flattens each table row into one string (kind,
 * label or subject/counterpart, months, YTD, total) for comparison. The other tests call the
 * protected building blocks directly.
 */
package com.calnolio.fi_app_shared.shared;

import static com.calnolio.fi_api.category.Category.DebitCreditType.CREDIT;
import static com.calnolio.fi_api.category.Category.DebitCreditType.DEBIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.actor.Actor;
import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.Avatar;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.time.CalendarMonth;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElement;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.currency.Currency;
import com.calnolio.fi_api.currency.CurrencyRef;
import com.calnolio.fi_api.datalevel.DataLevel;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions.FilterMode;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.partner.PartnerApi;
import com.calnolio.fi_api.partner.PartnerItemRef;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_api.values.MonthlyValues;
import com.calnolio.fi_api.values.posting.Posting;
import com.calnolio.fi_api.values.posting.PostingBlock;
import com.calnolio.fi_api.values.posting.PostingLine;
import com.calnolio.fi_api.values.query.ValueResponse;
import com.calnolio.fi_report.Report;
import com.calnolio.fi_report.ReportBuilder;
import com.calnolio.fi_report.RowLabel;
import com.calnolio.fi_report.TableBuilder;
import com.calnolio.fi_report.Timeframe;
import com.calnolio.fi_report.ValueEntry;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ReportGeneratorTest {
    static final MonthOfYear FEB = MonthOfYear.of(2024, 2), MAR = MonthOfYear.of(2024, 3);
    static final ConsolidationScopeRef SCOPE = ConsolidationScopeRef.of(10);
    static final ConsolidationUnitRef U1 = ConsolidationUnitRef.of(11), U2 = ConsolidationUnitRef.of(12);
    static final PartnerItemRef P1 = PartnerItemRef.of(21), P2 = PartnerItemRef.of(22);
    static final AccountRef RECV = AccountRef.of(31), PAY = AccountRef.of(32), DIFF = AccountRef.of(33), DIFF2 = AccountRef.of(34);

    /**
     * Random addresses keep each test instance's data apart.
     */
    final FiBasisStandIn basis = FiBasisStandIn.at(ActorAddress.of("basis-" + UUID.randomUUID()));
    final FiCoStandIn fiCo = FiCoStandIn.at(ActorAddress.of("fico-" + UUID.randomUUID()));

    /** Stands for the assistant app: one block of unit rows per unit of each unfiltered pair, then the relation row. */
    static final class Gen extends ReportGenerator {
        @Override
        public Promise<Report> buildReport(Timeframe timeframe) {
            // The timeframe must be set before validate, because validate requires YTD values only
            // for the YTD timeframe.
            timeframe(timeframe);
            validate();
            ReportBuilder report = new ReportBuilder();
            TableBuilder table = report.table();
            // prepareReportData starts only after the general data resolves, and rows are built
            // once both are done.
            return prepareGeneralReportData(report).thenAwait(() -> prepareReportData()).thenMap(() -> {
                IList<ConsolidationUnit> units = IList.ofAll(consolidationUnitMap().values());
                // Each unordered pair i<j is visited once; with U1 and U2 that is a single pair.
                for (int i = 0; i < units.size(); i++) {
                    for (int j = i + 1; j < units.size(); j++) {
                        ConsolidationUnit a = units.get(i), b = units.get(j);
                        if (!isCombinationFilteredOut(a, b)) {
                            // Rows from both directions feed the relation row, so differences on
                            // either side net out together.
                            IList<AccountRow> rows = IList.ofAll(unitRows(table, a, b).followedBy(unitRows(table, b, a)));
                            // Names are joined with the combination type's delimiter, which shows
                            // as "<->" in these tests.
                            addRelationRow(table, RowLabel.of(a.name + type.getDelimiter() + b.name), rows);
                        }
                    }
                }
                return report.build();
            });
        }

        private IList<AccountRow> unitRows(TableBuilder table, ConsolidationUnit unit, ConsolidationUnit other) {
            // Accounts of this unit toward the other unit's partner; the unit's consolidation row
            // goes into the table before its account rows.
            IList<AccountRow> rows = buildAccountRows(unit, other.partnerItemRef, IList.of());
            buildConsolidationRow(NamedRef.of(unit.ref(), unit.name), rows).addToTableBuilder(table);
            rows.forEach(row -> row.addToTableBuilder(table));
            return rows;
        }
    }

    Gen generator(PostingLine... lines) {
        CurrencyRef eur = CurrencyRef.of(41), usd = CurrencyRef.of(42);
        // Both currencies have 2 decimal digits, so 12345 prints as 123.45; DIFF and DIFF2 become
        // the difference accounts set below.
        basis.put(new Currency(eur, "EUR", 2)).put(new Currency(usd, "USD", 2)).put(new DataLevel(DataLevelRef.of(51), "Actual"))
                .put(new AdjustmentLevelElement(AdjustmentLevelElementRef.of(52), "Base"))
                .put(new AdjustmentLevelElement(AdjustmentLevelElementRef.of(53), "Target"))
                .put(new Account(RECV, "Recv", DEBIT)).put(new Account(PAY, "Pay", CREDIT)).put(new Account(DIFF, "Diff", DEBIT)).put(new Account(DIFF2, "Diff2", DEBIT))
                .partnerNode(NamedRef.of(P1, "P1")).partnerNode(NamedRef.of(P2, "P2"));
        // Scope with transaction currency EUR, reporting currency USD and fiscal start APRIL
        // (which the YTD interval uses), mapping P1 to U1 and P2 to U2.
        ConsolidationScope scope = new ConsolidationScope(SCOPE, "Scope", eur, usd, CalendarMonth.APRIL,
                IMapBuilder.<PartnerItemRef, IList<ConsolidationUnitRef>>of().force(P1, IList.of(U1)).force(P2, IList.of(U2)).build(),
                null, IList.of(U1, U2));
        fiCo.put(scope).put(new ConsolidationUnit(U1, "U1", P1, null)).put(new ConsolidationUnit(U2, "U2", P2, null));
        Gen gen = new Gen();
        gen.fiBasisActorApi(basis).fiCoActorApi(fiCo).groupRef(GroupRef.of(54)).combinationType(CombinationType.PAIR_COMBINATION)
                .consolidationScope(scope).differenceAccounts(IList.of(DIFF, DIFF2)).posting(new Posting(null, SCOPE, new PostingBlock(lines)));
        gen.setOverview(SCOPE, DataLevelRef.of(51), AdjustmentLevelElementRef.of(52), AdjustmentLevelElementRef.of(53),
                MonthOfYearInterval.of(FEB, MAR), "Check");
        return gen;
    }

    static PostingLine line(ConsolidationUnitRef unit, PartnerItemRef partner, AccountRef account, long... amounts) {
        // Amounts fill consecutive months starting at FEB.
        return new PostingLine(new PostingLine.Key(unit, partner, account), new MonthlyValues(MonthOfYearInterval.of(FEB, MAR), 0, amounts));
    }

    static List<String> show(IList<TableBuilder.Row> rows) {
        // Uses the label text when there is one, otherwise subject and optional counterpart names;
        // ytd and total appear only when not null.
        return rows.map(r -> (r.kind() + " " + (r.label() != null ? r.label().text() : r.subject().name()
                + (r.counterpart() == null ? "" : "/" + r.counterpart().name())) + " " + entries(r.months())
                + (r.ytd() == null ? "" : " ytd" + entries(r.ytd())) + (r.total() == null ? "" : " = " + entry(r.total()))).trim())
                .collect(Collectors.toList());
    }

    static String entries(IList<ValueEntry> list) {
        return list == null ? "" : list.map(ReportGeneratorTest::entry).collect(Collectors.joining(" ", "[", "]"));
    }

    static String entry(ValueEntry e) {
        // Plain values print as numbers; other kinds use toString, such as UNDEFINED, OK or
        // DIFFERENCE(5.0).
        return e.getType() == ValueEntry.Type.VALUE ? String.valueOf(e.value()) : e.toString();
    }

    @Test
    void consolidationReportShowsHeaderUnitAccountAndRelationRows() {
        // U1 row per month: Recv 123.45 plus Pay 1.0 gives 124.45 in FEB and 10.0 in MAR, total
        // 134.45, while Diff's 5.0 stays out; the relation reads only difference rows, so it shows
        // DIFFERENCE(5.0) in FEB and OK in MAR.
        Report report = generator(line(U1, P2, RECV, 12345, 1000), line(U1, P2, PAY, -100), line(U1, P2, DIFF, 500),
                line(U2, P1, PAY, -12345, -1000)).buildReport(Timeframe.CONSOLIDATION).value();

        assertEquals(List.of("Scope", "Actual", "Base", "Target", "EUR", "USD"), List.of(report.consolidationScope().name(),
                report.dataLevel().name(), report.basis().name(), report.adjustmentLevelElement().name(),
                report.transactionCurrency().name(), report.reportingCurrency().name()));
        assertEquals(List.of(FEB, MAR, Timeframe.CONSOLIDATION, 2),
                List.of(report.period().first(), report.period().last(), report.timeframe(), report.decimalDigits()));
        assertEquals(List.of(
                "CONSOLIDATION_UNIT U1 [124.45 10.0] = 134.45",
                "ACCOUNT Recv/P2 [123.45 10.0] = 133.45",
                "ACCOUNT Pay/P2 [1.0 0.0] = 1.0",
                "DIFFERENCE_ACCOUNT Diff/P2 [5.0 0.0] = 5.0",
                "CONSOLIDATION_UNIT U2 [123.45 10.0] = 133.45",
                "ACCOUNT Pay/P1 [123.45 10.0] = 133.45",
                "ERROR_RELATION U1<->U2 [DIFFERENCE(5.0) OK] = DIFFERENCE(5.0)"), show(report.rows()));

        // Differences of 10 + 20 - 30 minor units close exactly.
        Report cents = generator(line(U1, P2, DIFF, 10), line(U1, P2, DIFF2, 20), line(U2, P1, DIFF, -30)).buildReport(Timeframe.CONSOLIDATION).value();
        // The relation row is last; with a zero sum it prints no months or total.
        assertEquals("OK_RELATION U1<->U2", show(cents.rows()).get(cents.rows().size() - 1));
    }

    @Test
    void postingBlockRowsGroupPerUnitAndShowTheUnassignedPartnerOnceTheTreeKnowsIt() {
        Gen gen = generator();
        // buildAccountRows is used without buildReport, so general data is prepared by hand in
        // each round.
        gen.timeframe(Timeframe.CONSOLIDATION);
        // In the first round the default partner's counterpart has oid 4200 and no name; after
        // node 4201 "Unassigned" joins the partner tree, the next preparation resolves it to 4201
        // with that name.
        PostingBlock block = new PostingBlock(line(U1, PartnerApi.partnerItemDefaultRef(), RECV, 12345),
                line(U2, P1, PAY, 200), line(U1, P2, PAY, 100, 50));
        IListSet<Account> accounts = IListSet.of(new Account(RECV, "Recv", DEBIT), new Account(PAY, "Pay", CREDIT));
        for (long unassigned : new long[] {4200, 4201}) {
            gen.prepareGeneralReportData(new ReportBuilder()).value();
            var perUnit = gen.buildAccountRows(block, accounts);
            // Units come out in their first appearance in the block, U1 then U2, even though a U1
            // line follows U2.
            assertEquals(List.of(U1, U2), perUnit.keys().collect(Collectors.toList()));
            TableBuilder table = new TableBuilder();
            perUnit.get(U1).build().forEach(row -> row.addToTableBuilder(table));
            assertEquals(List.of("ACCOUNT Recv/" + (unassigned == 4201 ? "Unassigned" : null) + " [123.45 0.0] = 123.45",
                    "ACCOUNT Pay/P2 [1.0 0.5] = 1.5"), show(table.rows()));
            assertEquals(unassigned, table.rows().get(0).counterpart().getRef().oid);
            basis.partnerNode(NamedRef.of(PartnerItemRef.of(4201), "Unassigned"));
        }
    }

    @Test
    void ytdReportStartsAtTheFiscalYearAndCarriesEndBalances() {
        // DIFF 3.00 in FEB and -3.00 in MAR.
        Gen gen = generator(line(U1, P2, DIFF, 300, -300));
        // Twelve months from the fiscal start in APRIL up to MAR.
        MonthOfYearInterval year = MonthOfYearInterval.of(MonthOfYear.of(2023, 4), MAR);
        gen.ytdReportValueResponses(IList.of(new ValueResponse(U1, P2, RECV, new MonthlyValues(year, 0, 12345)),
                new ValueResponse(U2, P1, PAY, new MonthlyValues(year, 0, -12345))));
        Report report = gen.buildReport(Timeframe.YTD).value();

        assertEquals(List.of(MonthOfYear.of(2023, 4), MAR, Timeframe.YTD),
                List.of(report.period().first(), report.period().last(), report.timeframe()));
        // first holds 123.45 in the first month and eleven zero months; balances holds the running
        // sum, which stays 123.45 all year.
        String first = "[123.45" + " 0.0".repeat(11) + "]", balances = "[123.45" + " 123.45".repeat(11) + "]";
        // The ten months before FEB hold zeros on the Diff row and UNDEFINED on the relation row.
        String zeros = "[" + "0.0 ".repeat(10);
        String undefined = "[" + "UNDEFINED ".repeat(10);
        // Diff's YTD runs 3.0 then 3.0 + -3.0 = 0.0, so the relation shows DIFFERENCE(3.0) then OK
        // in YTD but DIFFERENCE(-3.0) monthly.
        assertEquals(List.of(
                "CONSOLIDATION_UNIT U1 " + first + " ytd" + balances,
                "DIFFERENCE_ACCOUNT Diff/P2 " + zeros + "3.0 -3.0] ytd" + zeros + "3.0 0.0]",
                "ACCOUNT Recv/P2 " + first + " ytd" + balances,
                "CONSOLIDATION_UNIT U2 " + first + " ytd" + balances,
                "ACCOUNT Pay/P1 " + first + " ytd" + balances,
                "ERROR_RELATION U1<->U2 " + undefined + "DIFFERENCE(3.0) DIFFERENCE(-3.0)] ytd" + undefined + "DIFFERENCE(3.0) OK]"),
                show(report.rows()));

        // For an overview in June and July, the derived report interval starts at the preceding
        // April, the scope's fiscal year start.
        gen.setOverview(SCOPE, null, null, null, MonthOfYearInterval.of(MonthOfYear.of(2024, 6), MonthOfYear.of(2024, 7)), null);
        assertEquals(MonthOfYear.of(2024, 4), gen.deriveReportInterval().first());
    }

    @Test
    void relationRowIsOkErrorOrUndefinedByTheDifferenceRows() {
        Gen gen = new Gen();
        // addRelationRow needs only the overview, the start of the report interval and the
        // timeframe; no APIs are wired.
        gen.setOverview(SCOPE, null, null, null, MonthOfYearInterval.of(FEB, MAR), null);
        gen.startOfReportInterval(FEB).timeframe(Timeframe.CONSOLIDATION);
        ValueEntry v5 = ValueEntry.ofValue(5), v0 = ValueEntry.ofValue(0), m5 = ValueEntry.ofValue(-5), m3 = ValueEntry.ofValue(-3);
        // Not a difference row, so relation evaluation ignores it: "none" is OK with nothing
        // printed.
        AccountRow plain = new AccountRow(false, null, null, IList.of(v5, v5), null, v5);
        TableBuilder table = new TableBuilder();
        gen.addRelationRow(table, RowLabel.of("none"), IList.of(plain));
        // Per month 5 and -5 cancel, giving OK.
        gen.addRelationRow(table, RowLabel.of("zero"), IList.of(plain, diff(v5, v5, v0), diff(m5, m5, v0)));
        // First month 5 + -3 = 2 gives DIFFERENCE(2.0); the second month is 0 + 0, giving OK;
        // total 5 - 3 = 2.
        gen.addRelationRow(table, RowLabel.of("left"), IList.of(diff(v5, v5, v0), diff(m3, m3, v0)));
        // Months 5 and -5 each show their difference, and the zero total still prints as
        // DIFFERENCE(0.0).
        gen.addRelationRow(table, RowLabel.of("split"), IList.of(diff(v0, v5, m5)));
        // No total, so the months double as YTD; one undefined month makes the row
        // UNDEFINED_RELATION while the total shows OK.
        gen.addRelationRow(table, RowLabel.of("undef"), IList.of(diff(null, ValueEntry.ofUndefined(), v0)));
        gen.timeframe(Timeframe.YTD);
        // In YTD the row shows its YTD list, and the 5 in the first month makes it an error.
        gen.addRelationRow(table, RowLabel.of("ytd"), IList.of(diff(null, v5, v0)));
        // With the start moved to JAN and no YTD responses, the added month is UNDEFINED; once any
        // response exists, the same plain row gives OK_RELATION.
        gen.startOfReportInterval(MonthOfYear.of(2024, 1)).ytdReportValueResponses(IList.of());
        gen.addRelationRow(table, RowLabel.of("early"), IList.of(plain));
        gen.ytdReportValueResponses(IList.of(new ValueResponse(U1, P2, RECV, null)));
        gen.addRelationRow(table, RowLabel.of("responses"), IList.of(plain));
        assertEquals(List.of("OK_RELATION none", "OK_RELATION zero",
                "ERROR_RELATION left [DIFFERENCE(2.0) OK] = DIFFERENCE(2.0)",
                "ERROR_RELATION split [DIFFERENCE(5.0) DIFFERENCE(-5.0)] = DIFFERENCE(0.0)",
                "UNDEFINED_RELATION undef [UNDEFINED OK] ytd[UNDEFINED OK] = OK",
                "ERROR_RELATION ytd [DIFFERENCE(5.0) OK] ytd[DIFFERENCE(5.0) OK]",
                "UNDEFINED_RELATION early [UNDEFINED OK OK] ytd[UNDEFINED OK OK] = OK",
                "OK_RELATION responses"), show(table.rows()));
    }

    @Test
    void rowsWithoutYtdValuesShowUndefinedMonthsAsZero() {
        NamedRef<?> unit = NamedRef.of(U1, "U1"), recv = NamedRef.of(RECV, "Recv");
        IList<ValueEntry> months = IList.of(ValueEntry.ofUndefined(), ValueEntry.ofValue(5));
        TableBuilder table = new TableBuilder();
        // A null or empty YTD list makes each row print its UNDEFINED month as 0.0.
        new ConsolidationRow(unit, months, null, ValueEntry.ofValue(5)).addToTableBuilder(table);
        new AccountRow(false, recv, unit, months, IList.of(), ValueEntry.ofValue(5)).addToTableBuilder(table);
        new AccountRow(true, recv, unit, months, null, ValueEntry.ofValue(5)).addToTableBuilder(table);
        assertEquals(List.of("CONSOLIDATION_UNIT U1 [0.0 5.0] = 5.0", "ACCOUNT Recv/U1 [0.0 5.0] = 5.0",
                "DIFFERENCE_ACCOUNT Recv/U1 [0.0 5.0] = 5.0"), show(table.rows()));
    }

    /** A difference row; with no total it carries its months as YTD list too. */
    static AccountRow diff(ValueEntry total, ValueEntry... months) {
        return new AccountRow(true, null, null, IList.of(months), total == null ? IList.of(months) : null, total);
    }

    @Test
    void unitFilterKeepsOrDropsPairsByMode() {
        Gen gen = new Gen();
        ConsolidationUnit a = new ConsolidationUnit(U1, "A", P1, null), b = new ConsolidationUnit(U2, "B", P2, null),
                c = new ConsolidationUnit(ConsolidationUnitRef.of(13), "C", PartnerItemRef.of(23), null);
        // ALL ignores the ref set, so nothing is filtered out.
        gen.consolidationUnitFilter(FilterMode.ALL).consolidationUnitRefsForFiltering(IListSet.of(U1));
        assertEquals(false, gen.isCombinationFilteredOut(a, b));
        // EXCLUDE with an empty set filters nothing.
        gen.consolidationUnitFilter(FilterMode.EXCLUDE).consolidationUnitRefsForFiltering(IListSet.of());
        assertEquals(false, gen.isCombinationFilteredOut(a, b));
        gen.consolidationUnitRefsForFiltering(IListSet.of(U1));
        // EXCLUDE with U1 drops every pair containing A, in either order, and keeps B with C.
        assertEquals(List.of(true, true, false),
                List.of(gen.isCombinationFilteredOut(a, b), gen.isCombinationFilteredOut(c, a), gen.isCombinationFilteredOut(b, c)));
        gen.consolidationUnitFilter(FilterMode.INDIVIDUAL).consolidationUnitRefsForFiltering(IListSet.of(U1, U2));
        // INDIVIDUAL with U1 and U2 keeps only pairs whose units are both in the set, so A-C and
        // C-B are dropped.
        assertEquals(List.of(false, true, true),
                List.of(gen.isCombinationFilteredOut(b, a), gen.isCombinationFilteredOut(a, c), gen.isCombinationFilteredOut(c, b)));
    }

    @Test
    void guardsNameTheMissingPartTheUserAndAnUnmappedPartner() {
        // Partner 99 maps to no unit of the scope; used below for the failure message.
        Gen full = generator(line(U1, PartnerItemRef.of(99), RECV, 1));
        Gen gen = new Gen();
        gen.timeframe(Timeframe.CONSOLIDATION);
        // The fills follow the order validate checks in; each round expects the message for the
        // first part still missing, then fills it.
        List<Runnable> fills = List.of(() -> gen.fiCoActorApi(fiCo), () -> gen.fiBasisActorApi(basis), () -> gen.groupRef(full.groupRef),
                () -> gen.combinationType(full.type), () -> gen.consolidationScope(full.consolidationScope), () -> gen.posting(full.posting));
        List<String> parts = List.of("FiCoActorApi", "FiBasisActorApi", "GroupRef", "CombinationType", "ConsolidationScope", "Posting");
        for (int i = 0; i < parts.size(); i++) {
            assertEquals(parts.get(i) + " not initialized!", assertThrows(IllegalStateException.class, gen::validate).getMessage());
            fills.get(i).run();
        }
        gen.validate();
        gen.timeframe(Timeframe.YTD);
        // The YTD timeframe also needs YTD responses set.
        assertEquals("YTD Values not initialized!", assertThrows(IllegalStateException.class, gen::validate).getMessage());

        // The unmapped partner produces a failed result rather than a thrown exception, naming the
        // partner and the scope.
        assertEquals("snh: partner item [OID=99] is not assigned to any consolidation unit in the consolidation area: Scope [OID=10]!",
                full.buildReport(Timeframe.CONSOLIDATION).failure().message());

        // The previous avatar is restored in finally, so later code runs with the original.
        Actor actor = Actor.current();
        Avatar before = actor.getCurrentAvatar();
        try {
            // The user name is read from the current actor's avatar under the key
            // FiBasisActorApi.currentUserName.
            actor.setCurrentAvatar(Avatar.of().with(FiBasisActorApi.currentUserName(), "alice"));
            assertEquals("alice", gen.getUserName());
            // An avatar without that key and no avatar at all both make getUserName throw.
            for (Avatar without : new Avatar[] {Avatar.of(), null}) {
                actor.setCurrentAvatar(without);
                assertEquals("Cannot access current user name!", assertThrows(IllegalStateException.class, gen::getUserName).getMessage());
            }
        } finally {
            actor.setCurrentAvatar(before);
        }
    }
}
