/*
 * Sets up a two-unit group in FiBasisStandIn and FiCoStandIn, posts mirrored intercompany balances
 * between the units, builds the report and prints it. main registers the reference data first. It
 * then configures IntercompanyReport with the actor APIs, the group, the posting and the overview.
 * Only after looking up the consolidation scope does it set the scope and call buildReport.
 * buildReport awaits prepareGeneralReportData and prepareReportData in turn, then fills one table
 * in a fixed row order. print walks that table, writing a header line and one padded line per row.
 */
package com.calnolio.fi_app_shared.example;

import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.time.CalendarMonth;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElement;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.Category.DebitCreditType;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.currency.Currency;
import com.calnolio.fi_api.currency.CurrencyRef;
import com.calnolio.fi_api.datalevel.DataLevel;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationDimensionElementRef;
import com.calnolio.fi_api.group.ConsolidationDimensionRef;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions.FilterMode;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.partner.PartnerItemRef;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_api.values.MonthlyValues;
import com.calnolio.fi_api.values.posting.Posting;
import com.calnolio.fi_api.values.posting.PostingBlock;
import com.calnolio.fi_api.values.posting.PostingLine;
import com.calnolio.fi_app_shared.shared.AccountRow;
import com.calnolio.fi_app_shared.shared.ReportGenerator;
import com.calnolio.fi_report.Report;
import com.calnolio.fi_report.ReportBuilder;
import com.calnolio.fi_report.RowLabel;
import com.calnolio.fi_report.TableBuilder;
import com.calnolio.fi_report.Timeframe;
import com.calnolio.fi_report.ValueEntry;

import java.util.stream.Collectors;

/**
 * An assistant app's intercompany report: the FiBasis and FiCo stand-ins hold a small group, the
 * library computes the report, and the example prints its rows.
 */
public final class ConsolidationReportExample {

    /** The app's report: account rows per unit and partner, a row per unit, and the relation row. */
    static final class IntercompanyReport extends ReportGenerator {
        /**
         * Sets the timeframe and validates before any data is requested. Row building runs only
         * inside the last step of the promise chain, after both preparation steps.
         */
        @Override
        public Promise<Report> buildReport(Timeframe timeframe) {
            timeframe(timeframe);
            validate();
            ReportBuilder report = new ReportBuilder();
            return prepareGeneralReportData(report)
                    .thenAwait(() -> prepareReportData())
                    .thenMap(() -> {
                        // Rows come out in this order: each unit's account rows, then that unit's
                        // consolidation row, and after all units one relation row built from every
                        // account row. With Alpha and Beta this gives Alpha's account rows,
                        // Alpha's row, Beta's account rows, Beta's row and the relation row,
                        // unless isCombinationFilteredOut drops a pair.
                        TableBuilder table = report.table();
                        IListBuilder<AccountRow> allRows = IListBuilder.of();
                        for (ConsolidationUnit unit : consolidationUnitMap().values()) {
                            IListBuilder<AccountRow> unitRows = IListBuilder.of();
                            for (ConsolidationUnit partner : consolidationUnitMap().values()) {
                                // A unit is never paired with itself, and each other unit supplies
                                // its partnerItemRef as the counterpart. So n units give at most
                                // n·(n−1) pairs, which is 2 here.
                                if (!partner.equals(unit) && !isCombinationFilteredOut(unit, partner)) {
                                    unitRows.injectAll(buildAccountRows(unit, partner.partnerItemRef, differenceAccounts()));
                                }
                            }
                            // The account rows go into the table before the unit's consolidation
                            // row, so each unit's block ends with its own summary line.
                            unitRows.forEach(row -> row.addToTableBuilder(table));
                            buildConsolidationRow(NamedRef.of(unit.ref(), unit.name), unitRows.build()).addToTableBuilder(table);
                            // The unit's rows are kept so the relation row can be built from the
                            // rows of every unit, not only this one.
                            allRows.injectAll(unitRows.build());
                        }
                        // The relation row is labelled with the generator's description and added
                        // after every unit block.
                        addRelationRow(table, RowLabel.of(description()), allRows.build());
                        return report.build();
                    });
        }
    }

    public static void main(String[] args) {
        var currency = new Currency(CurrencyRef.of(Ref.nextOid()), "EUR", 2);
        var receivables = new Account(AccountRef.of(Ref.nextOid()), "Receivables", DebitCreditType.DEBIT);
        var payables = new Account(AccountRef.of(Ref.nextOid()), "Payables", DebitCreditType.CREDIT);
        var dataLevel = new DataLevel(DataLevelRef.of(Ref.nextOid()), "Actuals");
        var basis = new AdjustmentLevelElement(AdjustmentLevelElementRef.of(Ref.nextOid()), "Local data");
        var target = new AdjustmentLevelElement(AdjustmentLevelElementRef.of(Ref.nextOid()), "IC elimination");
        var partnerA = PartnerItemRef.of(Ref.nextOid());
        var partnerB = PartnerItemRef.of(Ref.nextOid());
        // Each unit carries its own partner item ref, and that ref is what identifies it as
        // counterpart in the other unit's account rows.
        var unitA = new ConsolidationUnit(ConsolidationUnitRef.of(Ref.nextOid()), "Alpha GmbH", partnerA, ConsolidationDimensionElementRef.of(Ref.nextOid()));
        var unitB = new ConsolidationUnit(ConsolidationUnitRef.of(Ref.nextOid()), "Beta Ltd", partnerB, ConsolidationDimensionElementRef.of(Ref.nextOid()));
        var scopeRef = ConsolidationScopeRef.of(Ref.nextOid());
        var group = GroupRef.of(Ref.nextOid());
        // Maps each partner item ref to a one-element list holding the unit that owns it, for
        // example partnerA → [Alpha's ref].
        IMap<PartnerItemRef, IList<ConsolidationUnitRef>> partners = IList.of(unitA, unitB)
                .collect(IMap.collector(unit -> unit.partnerItemRef, unit -> IList.of(unit.ref())));

        // FiBasisStandIn holds the currency, both accounts, the data level and both adjustment
        // level elements. It also gets partner nodes that give the two partner refs the names
        // "Partner Alpha" and "Partner Beta".
        FiBasisStandIn.at(FiBasisActorApi.ADDRESS).put(currency).put(receivables).put(payables).put(dataLevel).put(basis).put(target)
                .partnerNode(NamedRef.of(partnerA, "Partner Alpha")).partnerNode(NamedRef.of(partnerB, "Partner Beta"));
        // FiCoStandIn holds both units and the "Europe" scope. The scope uses the one currency in
        // both currency slots, the partner map built above and both units as its members.
        FiCoStandIn.at(FiCoActorApi.ADDRESS).put(unitA).put(unitB).put(new ConsolidationScope(scopeRef, "Europe", currency.ref(), currency.ref(),
                CalendarMonth.JANUARY, partners, ConsolidationDimensionRef.of(Ref.nextOid()), IList.of(unitA.ref(), unitB.ref())));

        // Alpha's receivables from Beta and Beta's payables to Alpha, booked in January and February 2024.
        var months = MonthOfYearInterval.of(MonthOfYear.of(2024, 1), MonthOfYear.of(2024, 2));
        // The two lines mirror each other: Alpha's receivables are keyed with Beta's partner ref,
        // and Beta's payables with Alpha's. Added value by value they give 0, 0 and 1000 (5000 −
        // 4000), so only the last pair leaves a difference.
        var posting = new Posting(group, scopeRef, new PostingBlock(
                new PostingLine(new PostingLine.Key(unitA.ref(), partnerB, receivables.ref()), new MonthlyValues(months, 0, 12345, 5000)),
                new PostingLine(new PostingLine.Key(unitB.ref(), partnerA, payables.ref()), new MonthlyValues(months, 0, -12345, -4000))));

        // The setters return the generator, so the whole configuration chains onto one expression.
        var generator = new IntercompanyReport();
        generator.fiBasisActorApi(FiBasisActorApi.of(FiBasisActorApi.ADDRESS)).fiCoActorApi(FiCoActorApi.of(FiCoActorApi.ADDRESS))
                .groupRef(group).combinationType(CombinationType.INTERCOMPANY_RELATIONSHIP).consolidationUnitFilter(FilterMode.ALL)
                .posting(posting);
        generator.setOverview(scopeRef, dataLevel.ref(), basis.ref(), target.ref(), months, "Alpha <-> Beta");

        // The scope is handed to the generator inside the chain, so buildReport runs only once the
        // FiCo lookup has produced a scope.
        Promise<Report> report = FiCoActorApi.of(FiCoActorApi.ADDRESS).lookupConsolidationScope(scopeRef)
                .thenAwait(scope -> generator.consolidationScope(scope).buildReport(Timeframe.CONSOLIDATION));
        // A failed lookup or build becomes an exception carrying the failure message. value() is
        // read only after isOk.
        if (!report.isOk()) {
            throw new IllegalStateException(report.failure().message());
        }
        print(report.value());
    }

    private static void print(Report report) {
        // The header is taken from the report, not from main's local objects, and reads like
        // "Europe, <first> to <last>, Actuals, Local data -> IC elimination, EUR".
        System.out.printf("%s, %s to %s, %s, %s -> %s, %s%n", report.consolidationScope().name(), report.period().first(),
                report.period().last(), report.dataLevel().name(), report.basis().name(), report.adjustmentLevelElement().name(),
                report.transactionCurrency().name());
        for (TableBuilder.Row row : report.rows()) {
            // Rows that carry a label, such as the relation row made with RowLabel, show the label
            // text; all others show their subject's name.
            String subject = row.label() != null ? row.label().text() : row.subject().name();
            String counterpart = row.counterpart() == null ? "" : row.counterpart().name();
            // A missing counterpart, missing months or a missing total become empty columns
            // instead of "null".
            String months = row.months() == null ? "" : row.months().map(ConsolidationReportExample::format).collect(Collectors.joining(" "));
            String total = row.total() == null ? "" : "total " + format(row.total());
            // The columns are padded to 19, 11, 14 and 16 characters. stripTrailing removes the
            // padding that is left when the last columns are empty.
            System.out.println(String.format("%-19s %-11s %-14s %-16s %s", row.kind(), subject, counterpart, months, total).stripTrailing());
        }
    }

    private static String format(ValueEntry entry) {
        // An entry without a value prints its type name; a value of 12345 prints as "12345.00".
        return entry.value() == null ? entry.getType().toString() : String.format("%.2f", entry.value());
    }
}
