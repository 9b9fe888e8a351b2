/*
 * Builds consolidation report content: it gathers scope metadata into a ReportBuilder, loads
 * posted or year-to-date values into two accumulators, and turns them into account, consolidation
 * and relation rows that hold one value slot per month. Subclasses implement buildReport, while
 * the fluent setters, setOverview and timeframe supply its inputs and validate checks the required
 * ones. prepareGeneralReportData must complete before prepareReportData, because loading reads the
 * consolidation units and decimal digits it fills in. Amounts stay as long minor units until they
 * are divided by ten to the currency's decimal digits. Difference accounts are kept out of
 * consolidation totals and judged separately as OK or difference per month.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.actor.Actor;
import com.calnolio.actor.Avatar;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.time.MonthOfYear;
import com.calnolio.base.time.MonthOfYearInterval;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.Account;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.Category;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationUnit;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.partner.PartnerApi;
import com.calnolio.fi_api.partner.PartnerItemRef;
import com.calnolio.fi_api.relation.CombinationType;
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

import java.math.BigDecimal;
import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public abstract class ReportGenerator {
    /**
     * Fixed partner item that the posting-block row builder substitutes for the default partner,
     * but only when the partner tree supplied a name for it.
     */
    private static final PartnerItemRef unassignedPartnerRef = PartnerItemRef.of(4201L);

    /**
     * Per-month values keyed by consolidation unit, partner unit, account, month and partner, in
     * minor units; filled by both load paths.
     */
    private final ReportAccumulator valueMap = new ReportAccumulator();
    /**
     * Per-month end balances with the same keys; the posting path fills it only for YTD reports,
     * the YTD value path always fills it.
     */
    private final ReportAccumulator endBalanceMap = new ReportAccumulator();

    /**
     * Accounts whose rows are flagged as difference rows; differenceAccounts appends, so repeated
     * calls add up rather than replace.
     */
    private final WList<AccountRef> differenceAccountRefs = WList.of();
    /**
     * Partner names taken from the partner tree; rows look up their partner label here.
     */
    private final WMap<PartnerItemRef, String> partnerNames = WMap.of();

    protected FiBasisActorApi fiBasisActorApi;
    protected FiCoActorApi fiCoActorApi;

    protected Posting posting;

    protected ConsolidationScopeRef consolidationScopeRef;

    protected DataLevelRef dataLevelRef;
    protected AdjustmentLevelElementRef baseAdjustmentLevelElementRef;
    protected AdjustmentLevelElementRef targetAdjustmentLevelElementRef;
    protected GroupRef groupRef;

    /**
     * Chooses between the YTD and the non-YTD branches throughout; set only through
     * timeframe(Timeframe).
     */
    private Timeframe reportTimeframe;
    protected GroupHistoryRetrievalOptions.FilterMode filterMode;
    protected CombinationType type;
    protected ConsolidationScope consolidationScope;

    /**
     * Filter list read by isCombinationFilteredOut; null or empty means no combination is
     * filtered.
     */
    private IList<ConsolidationUnitRef> consolidationUnitFilterRefs;
    /**
     * Filled asynchronously in prepareGeneralReportData and read by both load paths and
     * resolveConsolidationUnit.
     */
    private IMap<ConsolidationUnitRef, ConsolidationUnit> consolidationUnits;

    /**
     * Requested interval as given to setOverview; deriveReportInterval widens its start for YTD
     * reports.
     */
    private MonthOfYearInterval reportInterval;

    /**
     * Set from the transaction currency and used to scale minor units, e.g. 2 digits turns 12345
     * into 123.45; stays 0 until prepareTransactionCurrency has run.
     */
    private int decimalDigits;

    private String reportDescription;

    /**
     * First month of the monthly slots built by the row methods; prepareGeneralReportData
     * overwrites any earlier value.
     */
    private MonthOfYear reportStartMonth;

    private RList<ValueResponse> ytdValueResponses;

    public ReportGenerator consolidationScope(final ConsolidationScope consolidationScope) {
        this.consolidationScope = consolidationScope;
        return this;
    }

    public ReportGenerator ytdReportValueResponses(final RList<ValueResponse> ytdValueResponses) {
        this.ytdValueResponses = ytdValueResponses;
        return this;
    }

    public ReportGenerator combinationType(final CombinationType type) {
        this.type = type;
        return this;
    }

    public ReportGenerator groupRef(final GroupRef groupRef) {
        this.groupRef = groupRef;
        return this;
    }

    /**
     * Appends to the existing list, so accounts passed earlier stay flagged.
     */
    public ReportGenerator differenceAccounts(final ObjectIterable<AccountRef> differenceAccounts) {
        this.differenceAccountRefs.injectAll(differenceAccounts);
        return this;
    }

    public ReportGenerator consolidationUnitFilter(final GroupHistoryRetrievalOptions.FilterMode filterMode) {
        this.filterMode = filterMode;
        return this;
    }

    /**
     * The set is stored as a plain list; only contains is used on it.
     */
    public ReportGenerator consolidationUnitRefsForFiltering(final IListSet<ConsolidationUnitRef> consolidationUnitFilterRefs) {
        this.consolidationUnitFilterRefs = consolidationUnitFilterRefs;
        return this;
    }

    public ReportGenerator fiBasisActorApi(final FiBasisActorApi fiBasisActorApi) {
        this.fiBasisActorApi = fiBasisActorApi;
        return this;
    }

    public ReportGenerator fiCoActorApi(final FiCoActorApi fiCoActorApi) {
        this.fiCoActorApi = fiCoActorApi;
        return this;
    }

    public ReportGenerator posting(final Posting posting) {
        this.posting = posting;
        return this;
    }

    /**
     * Unlike the fluent setters this returns nothing; it fills the refs looked up in
     * prepareGeneralReportData and the interval and description used by the row builders.
     */
    public void setOverview(final ConsolidationScopeRef consolidationScopeRef,
                            final DataLevelRef dataLevelRef,
                            final AdjustmentLevelElementRef baseAdjustmentLevelElementRef,
                            final AdjustmentLevelElementRef targetAdjustmentLevelElementRef,
                            final MonthOfYearInterval reportInterval,
                            final String reportDescription) {
        this.consolidationScopeRef = consolidationScopeRef;

        this.dataLevelRef = dataLevelRef;
        this.baseAdjustmentLevelElementRef = baseAdjustmentLevelElementRef;
        this.targetAdjustmentLevelElementRef = targetAdjustmentLevelElementRef;
        this.reportInterval = reportInterval;
        this.reportDescription = reportDescription;
    }

    public abstract Promise<Report> buildReport(final Timeframe timeframe);

    /**
     * Reads the user name attribute of the current actor's avatar and throws IllegalStateException
     * when there is no avatar or the attribute is absent.
     */
    @NotNull
    protected String getUserName() {
        final Avatar avatar = Actor.current().getCurrentAvatar();
        if (avatar == null || !avatar.has(FiBasisActorApi.currentUserName())) {
            throw new IllegalStateException("Cannot access current user name!");
        }
        return avatar.get(FiBasisActorApi.currentUserName()).value;
    }

    /**
     * Fills the accumulators: with no posting, only a YTD report loads anything (the YTD
     * responses); with a posting, the posting is loaded and a YTD report then also loads the
     * responses.
     */
    @NotNull
    protected Promise<Void> prepareReportData() {
        if (posting == null) {
            // Without a posting a non-YTD report has nothing to accumulate, so it finishes at
            // once.
            if (reportTimeframe != Timeframe.YTD) {
                return Promise.okVoid();
            }
            return loadReportValuesIntoDataMaps();
        }

        // The posting goes first because its loader clears both accumulators; the YTD responses
        // are then added on top without clearing.
        return loadPostingIntoDataMaps(posting)
                .thenAwait(() -> (reportTimeframe == Timeframe.YTD) ? loadReportValuesIntoDataMaps() : Promise.okVoid())
                .comment(ReportGenerator.class, "prepareReportData", "ReportGenerator.java", 287);
    }

    /**
     * Starts the metadata lookups side by side and returns one promise that completes after all of
     * them; only the currency lookup and the consolidation unit lookup are chained.
     */
    @NotNull
    protected Promise<Void> prepareGeneralReportData(final ReportBuilder reportBuilder) {
        final IListBuilder<Promise<Void>> promises = IListBuilder.of();

        // For YTD this begins at the fiscal-year start, so reportStartMonth and the builder period
        // cover the lead months as well.
        final MonthOfYearInterval reportInterval = deriveReportInterval();
        this.reportStartMonth = reportInterval.first();
        // The scope name is read from consolidationScope, so that setter must have run before this
        // call.
        reportBuilder.consolidationScope(NamedRef.of(consolidationScope.ref(), consolidationScope.name))
                .period(reportInterval, reportTimeframe);

        // prepare transaction currency, then load the consolidation units
        promises.inject(prepareTransactionCurrency(reportBuilder)
                .thenAwait(() -> fiCoActorApi.lookupConsolidationUnits(consolidationScope.ref())
                        .thenDontWait(consolidationUnits -> this.consolidationUnits = consolidationUnits.map(consolidationUnit ->
                                RMap.Entry.<ConsolidationUnitRef, ConsolidationUnit>of(consolidationUnit.ref(), consolidationUnit)
                        ).collect(IMap.<ConsolidationUnitRef, ConsolidationUnit>collector()))
                        .comment(ReportGenerator.class, "lambda$prepareGeneralReportData$3", "ReportGenerator.java", 309))
                .comment(ReportGenerator.class, "prepareGeneralReportData", "ReportGenerator.java", 307)
        );

        // prepare data level
        promises.inject(fiBasisActorApi.dataLevelApi()
                .lookupDataLevel(dataLevelRef)
                .thenDontWait(dataLevel -> reportBuilder.dataLevel(NamedRef.of(dataLevel.ref(), dataLevel.name)))
                .comment(ReportGenerator.class, "prepareGeneralReportData", "ReportGenerator.java", 314)
        );

        // prepare base adjustment level element + target adjustment level element
        promises.inject(fiBasisActorApi.adjustmentLevelElementApi()
                .lookupAdjustmentLevelElement(baseAdjustmentLevelElementRef)
                .thenDontWait(adjustmentLevelElement -> reportBuilder.basis(NamedRef.of(adjustmentLevelElement.ref(), adjustmentLevelElement.name)))
                .comment(ReportGenerator.class, "prepareGeneralReportData", "ReportGenerator.java", 315)
        );
        promises.inject(fiBasisActorApi.adjustmentLevelElementApi()
                .lookupAdjustmentLevelElement(targetAdjustmentLevelElementRef)
                .thenDontWait(adjustmentLevelElement -> reportBuilder.adjustmentLevelElement(NamedRef.of(adjustmentLevelElement.ref(), adjustmentLevelElement.name)))
                .comment(ReportGenerator.class, "prepareGeneralReportData", "ReportGenerator.java", 316)
        );

        // prepare partner tree
        promises.inject(fiBasisActorApi.partnerApi()
                .partnerTree()
                .asPromise()
                .thenDontWait(partnerTree -> {
                    // Only payloads whose ref is a PartnerItemRef are kept; force overwrites an
                    // earlier name for the same ref.
                    for (final NamedRef<?> payload : partnerTree.payloads()) {
                        if (payload.getRef() instanceof PartnerItemRef) {
                            partnerNames.force((PartnerItemRef) payload.getRef(), payload.name());
                        }
                    }
                })
                .comment(ReportGenerator.class, "prepareGeneralReportData", "ReportGenerator.java", 318)
        );

        // Completes only after every lookup above, including the chained consolidation unit
        // lookup.
        return Promise.ofAll(promises.build()).asVoid();
    }

    /**
     * Looks up the transaction currency first, records its decimal digits, then looks up the
     * reporting currency and labels it with the scope's reporting currency ref.
     */
    protected Promise<Void> prepareTransactionCurrency(final ReportBuilder reportBuilder) {
        return this.fiBasisActorApi.currencyApi()
                .lookupTransactionCurrency(consolidationScope.defaultTransactionCurrencyRef)
                .thenAwait(transactionCurrency -> {
                    reportBuilder.transactionCurrency(NamedRef.of(transactionCurrency.ref(), transactionCurrency.name),
                            transactionCurrency.decimalDigits());
                    // Every later conversion from minor units divides by ten to this count.
                    decimalDigits = transactionCurrency.decimalDigits();
                    return fiBasisActorApi.currencyApi()
                            .lookupReportingCurrency(consolidationScope.defaultReportingCurrencyRef)
                            .thenDontWait(reportingCurrency -> reportBuilder.reportingCurrency(
                                            NamedRef.of(consolidationScope.defaultReportingCurrencyRef, reportingCurrency.name)
                                    )
                            ).comment(ReportGenerator.class, "lambda$prepareTransactionCurrency$9", "ReportGenerator.java", 339);
                }).comment(ReportGenerator.class, "prepareTransactionCurrency", "ReportGenerator.java", 335);
    }

    /**
     * For YTD, moves the start back to the fiscal-year start at or before the requested first
     * month; other timeframes return the requested interval unchanged.
     */
    protected MonthOfYearInterval deriveReportInterval() {
        if (reportTimeframe == Timeframe.YTD) {
            final int firstMonthYear;
            // Example: fiscal year starts in April and the interval starts in February 2024;
            // February lies before April, so the start becomes April 2023, while a June 2024 start
            // gives April 2024.
            if (reportInterval.first().calendarMonth().isBefore(consolidationScope.startOfFiscalYear)) {
                firstMonthYear = reportInterval.first().year() - 1;
            } else {
                firstMonthYear = reportInterval.first().year();
            }

            // Keeps the requested last month, so the derived interval always ends where the
            // request ends.
            final MonthOfYear firstMonth = MonthOfYear.of(firstMonthYear, consolidationScope.startOfFiscalYear.value());

            return MonthOfYearInterval.of(firstMonth, reportInterval.last());
        }

        return reportInterval;
    }

    /**
     * Returns true when the unit pair must be skipped; ALL mode or an empty filter list skips
     * nothing.
     */
    protected boolean isCombinationFilteredOut(final @NotNull ConsolidationUnit firstConsolidationUnit,
                                             final @NotNull ConsolidationUnit secondConsolidationUnit) {
        if (filterMode == GroupHistoryRetrievalOptions.FilterMode.ALL
                || consolidationUnitFilterRefs == null
                || consolidationUnitFilterRefs.isEmpty()) {
            return false;
        }

        // Example with filter {A, B}: EXCLUDE skips (A, C) and (B, A); INDIVIDUAL keeps (A, B) and
        // skips (A, C).
        if (filterMode == GroupHistoryRetrievalOptions.FilterMode.EXCLUDE) {
            // exclude combinations involving any of the given units
            return consolidationUnitFilterRefs.contains(firstConsolidationUnit.ref()) ||
                    consolidationUnitFilterRefs.contains(secondConsolidationUnit.ref());

        } else if (filterMode == GroupHistoryRetrievalOptions.FilterMode.INDIVIDUAL) {
            // combine only given consolidation units
            return !consolidationUnitFilterRefs.contains(firstConsolidationUnit.ref()) ||
                    !consolidationUnitFilterRefs.contains(secondConsolidationUnit.ref());
        }

        // Reached for any other filter mode than ALL, EXCLUDE and INDIVIDUAL.
        throw new ShouldNeverHappenException("Unsupported filter mode '" + filterMode.name() + "'!");
    }

    /**
     * The timeframe must be set first, since it decides whether YTD responses or a posting is
     * required.
     */
    protected void validate() {
        Checks.checkStateNotNull(fiCoActorApi, "FiCoActorApi not initialized!");
        Checks.checkStateNotNull(fiBasisActorApi, "FiBasisActorApi not initialized!");
        Checks.checkStateNotNull(groupRef, "GroupRef not initialized!");
        Checks.checkStateNotNull(type, "CombinationType not initialized!");
        Checks.checkStateNotNull(consolidationScope, "ConsolidationScope not initialized!");

        if (reportTimeframe == Timeframe.YTD) {
            Checks.checkStateNotNull(ytdValueResponses, "YTD Values not initialized!");
        } else {
            Checks.checkStateNotNull(posting, "Posting not initialized!");
        }
    }

    /**
     * Builds one row per accumulated account for a unit and partner; an empty accountsToInclude
     * means every account is included.
     */
    protected IList<AccountRow> buildAccountRows(final ConsolidationUnit consolidationUnit,
                                                 final PartnerItemRef partnerItemRef,
                                                 final RList<AccountRef> accountsToInclude) {
        // End balances are read here but only YTD rows use them.
        final RMap<Account, WMap<ReportDataKey, Long>> values = valueMap.getAccountValues(consolidationUnit, partnerItemRef);
        final RMap<Account, WMap<ReportDataKey, Long>> endBalances = endBalanceMap.getAccountValues(consolidationUnit, partnerItemRef);

        // Accounts come from the value map only, so an account with end balances but no values
        // gets no row.
        final WSet<Account> distinctAccounts;
        if (accountsToInclude.isEmpty()) {
            distinctAccounts = values.keys().collect(WSet.collector());
        } else {
            distinctAccounts = values.keys()
                    .filter(account -> accountsToInclude.contains(account.ref()))
                    .collect(WSet.collector());
        }

        final IListBuilder<AccountRow> accountRows = IListBuilder.of();
        for (final Account account : distinctAccounts) {
            // YTD rows carry monthly values and monthly end balances as their year-to-date entries
            // and no line total.
            if (reportTimeframe == Timeframe.YTD) {
                accountRows.inject(new AccountRow(
                        differenceAccountRefs.contains(account.ref()),
                        NamedRef.of(account.ref(), account.name),
                        NamedRef.of(partnerItemRef, partnerNames.get(partnerItemRef)),
                        buildMonthlyValueEntries(values.getOrDefault(account, WMap::of)),
                        buildMonthlyValueEntries(endBalances.getOrDefault(account, WMap::of)),
                        null
                ));
            } else {
                // Sums the account's values over all accumulated keys to form the row total, with the
                // months' CREDIT sign. It stays in minor units until the division below (12345 -> 123.45).
                final long lineTotal = values.getOrDefault(account, WMap::of)
                        .map(RMap.Entry::value)
                        .reduce(Long::sum) * (account.debitCreditType() == Category.DebitCreditType.CREDIT ? -1 : 1);
                // Example: a credit account with values 10000 and 2345 and 2 decimal digits gives
                // a total of -123.45.
                accountRows.inject(new AccountRow(
                        differenceAccountRefs.contains(account.ref()),
                        NamedRef.of(account.ref(), account.name),
                        NamedRef.of(partnerItemRef, partnerNames.get(partnerItemRef)),
                        buildMonthlyValueEntries(values.getOrDefault(account, WMap::of)),
                        null,
                        ValueEntry.ofValue(lineTotal / StrictMath.pow(10, decimalDigits))
                ));
            }
        }

        return accountRows.build();
    }

    /**
     * Builds rows straight from a posting block, grouped by each line's accounting unit; the
     * accounts set must hold every account the lines refer to.
     */
    @NotNull
    protected WMap<ConsolidationUnitRef, IListBuilder<AccountRow>> buildAccountRows(final PostingBlock postingBlock,
                                                                                    final IListSet<Account> accounts) {
        final IMap<AccountRef, Account> accountMap = accounts.map(account -> RMap.Entry.of(account.ref(), account))
                .collect(IMap.collector());

        final WMap<ConsolidationUnitRef, IListBuilder<AccountRow>> rowsPerConsolidationUnit = WMap.of();

        for (final RMap.Entry<PostingLine.Key, PostingLine> postingLine : postingBlock.lineLookup()) {
            // The line's accounting unit ref is cast, so each line key is expected to carry a
            // ConsolidationUnitRef.
            final ConsolidationUnitRef currentCombinationUnitRef = (ConsolidationUnitRef) postingLine.key().accountingUnitRef;

            // A new builder is created for a unit's first line and stored back below, so later
            // lines of that unit reuse it.
            final IListBuilder<AccountRow> rowsWithCurrentCombinationUnit = rowsPerConsolidationUnit.getOrDefault(currentCombinationUnitRef, IListBuilder::of);
            final Account account = accountMap.get((AccountRef) postingLine.key().categoryRef);

            final IMapBuilder<MonthOfYear, ValueEntry> valueEntries = IMapBuilder.of();
            // The interval is derived again for each line; each month appears once, so the merge
            // sees the undefined default each time.
            for (final MonthOfYear month : deriveReportInterval()) {
                final long value = postingLine.value().values.value(month);
                final ValueEntry nextValueEntry = convertLongToValueEntry(value);

                valueEntries.force(month, mergeValueEntries(valueEntries.getOrDefault(month, ValueEntry.ofUndefined()), nextValueEntry, false));
            }
            // Sorting by month gives the list the same order as the monthly slots of the other row
            // builders.
            final IList<ValueEntry> monthlyValues = IList.ofAll(
                    valueEntries.sorted(Comparator.comparing(RMap.Entry::key)).map(RMap.Entry::value));

            final PartnerItemRef resolvedPartnerRef;
            // The fallback applies only when the partner tree named the unassigned item; otherwise
            // the default ref is kept as is.
            if ((postingLine.key().partnerItemRef.equals(PartnerApi.partnerItemDefaultRef()))
                    && (this.partnerNames.containsKey(unassignedPartnerRef))) {
                // no partner set: fall back to the 'unassigned' partner item
                resolvedPartnerRef = unassignedPartnerRef;
            } else {
                resolvedPartnerRef = postingLine.key().partnerItemRef;
            }

            // Values are taken with the sign stored on the line; the line total is the end balance
            // of the last period, scaled by the decimal digits.
            final AccountRow accountRow = new AccountRow(
                    this.differenceAccountRefs.contains(account.ref()),
                    NamedRef.of(account.ref(), account.name),
                    NamedRef.of(resolvedPartnerRef, partnerNames.get(resolvedPartnerRef)),
                    monthlyValues,
                    null,
                    ValueEntry.ofValue(
                            postingLine.value().values.endBalanceOfLastPeriod() / StrictMath.pow(10, decimalDigits)
                    )
            );

            rowsWithCurrentCombinationUnit.inject(accountRow);
            // Storing the builder again registers it for the unit on its first line; for later
            // lines it is the same builder.
            rowsPerConsolidationUnit.force(currentCombinationUnitRef, rowsWithCurrentCombinationUnit);
        }

        return rowsPerConsolidationUnit;
    }

    /**
     * Sums all non-difference rows month by month into one row; only the CONSOLIDATION timeframe
     * gets a line total and only the others get year-to-date entries.
     */
    @NotNull
    protected ConsolidationRow buildConsolidationRow(final NamedRef<?> reference,
                                                     final IList<AccountRow> accountRows) {
        final IListBuilder<ValueEntry> valueEntries = IListBuilder.of();
        final IListBuilder<ValueEntry> ytdValueEntries = IListBuilder.of();

        // Starts at zero for CONSOLIDATION so that row totals can be added; otherwise stays null
        // and is not returned.
        ValueEntry lineTotal = reportTimeframe == Timeframe.CONSOLIDATION ? ValueEntry.ofValue(0d) : null;

        // Pre-fills one zero slot per month from reportStartMonth through the interval's last
        // month, both ends included.
        MonthOfYear monthOfYear = reportStartMonth;
        while (!monthOfYear.isAfter(reportInterval.last())) {
            valueEntries.inject(ValueEntry.ofValue(0d));
            ytdValueEntries.inject(ValueEntry.ofValue(0d));

            monthOfYear = monthOfYear.next();
        }
        for (final AccountRow row : accountRows) {
            // we avoid difference rows in consolidated accounting units
            if (row.isDifferenceAccountRow()) {
                continue;
            }

            // Example: row totals 1.5 and 2.25 give 3.75.
            if (row.lineTotal() != null && reportTimeframe == Timeframe.CONSOLIDATION) {
                lineTotal = lineTotal == null ? row.lineTotal() : mergeValueEntries(lineTotal, row.lineTotal(), false);
            }
            // Slots were pre-filled, so this copy is taken only when reportStartMonth lies after
            // the interval's last month.
            if (valueEntries.isEmpty()) {
                valueEntries.injectAll(row.valueEntries());
            } else {
                // Adds entries by position, so a row's j-th entry must be the same month as slot
                // j.
                for (int j = 0; j < row.valueEntries().size(); j++) {
                    valueEntries.replaceAt(j, mergeValueEntries(valueEntries.get(j), row.valueEntries().get(j), false));
                }
            }

            // Rows without year-to-date entries add to the monthly sums only.
            if (row.ytdValueEntries() == null) {
                continue;
            }

            if (ytdValueEntries.isEmpty()) {
                ytdValueEntries.injectAll(row.ytdValueEntries());
            } else {
                for (int j = 0; j < row.ytdValueEntries().size(); j++) {
                    ytdValueEntries.replaceAt(j, mergeValueEntries(ytdValueEntries.get(j), row.ytdValueEntries().get(j), false));
                }
            }
        }

        return new ConsolidationRow(reference, valueEntries.build(),
                reportTimeframe == Timeframe.CONSOLIDATION ? null : ytdValueEntries.build(),
                reportTimeframe == Timeframe.CONSOLIDATION ? lineTotal : null
        );
    }

    /**
     * Adds two entries; two undefined entries stay undefined, a null value counts as absent, and a
     * difference account turns a zero sum into OK and any other sum into a difference.
     */
    protected ValueEntry mergeValueEntries(final ValueEntry first, final ValueEntry second, final boolean isDifferenceAccount) {
        final Double firstValue = first.value();
        final Double secondValue = second.value();

        if (first.getType() == ValueEntry.Type.UNDEFINED && second.getType() == ValueEntry.Type.UNDEFINED) {
            return ValueEntry.ofUndefined();
        }

        final double value;
        if (firstValue == null && secondValue == null) {
            value = 0d;
        } else if (firstValue != null && secondValue == null) {
            value = firstValue;
        } else if (firstValue == null) {
            value = secondValue;
        } else {
            // Adding through BigDecimal.valueOf uses each double's shortest decimal form, so 0.1
            // plus 0.2 gives 0.3 rather than 0.30000000000000004.
            value = BigDecimal.valueOf(firstValue).add(BigDecimal.valueOf(secondValue)).doubleValue();
        }

        if (isDifferenceAccount) {
            if (value == 0d) {
                return ValueEntry.ofOK();
            }

            return ValueEntry.ofDifference(value);
        }

        return ValueEntry.ofValue(value);
    }

    /**
     * Judges the difference accounts of a relation: each month is OK when their sum is zero and a
     * difference otherwise, and the row added is OK, undefined or error.
     */
    protected void addRelationRow(final TableBuilder tableBuilder,
                               final RowLabel label,
                               final IList<AccountRow> accountRows) {
        final IListBuilder<ValueEntry> valueEntries = IListBuilder.of();
        final IListBuilder<ValueEntry> ytdValueEntries = IListBuilder.of();

        // Starts as OK so that a relation without difference totals keeps an OK total.
        ValueEntry lineTotal = ValueEntry.ofOK();

        // Every slot starts undefined, so a month no difference row reaches stays undefined unless
        // set below.
        MonthOfYear monthOfYear = reportStartMonth;
        while (!monthOfYear.isAfter(reportInterval.last())) {
            valueEntries.inject(ValueEntry.ofUndefined());
            ytdValueEntries.inject(ValueEntry.ofUndefined());

            monthOfYear = monthOfYear.next();
        }

        final boolean hasNoDiffAccounts = accountRows.noneMatch(AccountRow::isDifferenceAccountRow);

        // Only difference rows are merged; merging with the difference flag turns each slot into
        // OK or DIFFERENCE.
        for (final AccountRow accountRow : accountRows) {
            if (!accountRow.isDifferenceAccountRow()) {
                continue;
            }

            if (accountRow.lineTotal() != null) {
                lineTotal = mergeValueEntries(lineTotal, accountRow.lineTotal(), true);
            }

            for (int j = 0; j < accountRow.valueEntries().size(); j++) {
                valueEntries.replaceAt(j, mergeValueEntries(valueEntries.get(j),
                        accountRow.valueEntries().get(j), true));
            }
            if (accountRow.ytdValueEntries() != null) {
                for (int j = 0; j < accountRow.ytdValueEntries().size(); j++) {
                    ytdValueEntries.replaceAt(j, mergeValueEntries(ytdValueEntries.get(j),
                            accountRow.ytdValueEntries().get(j), true));
                }
            }
        }
        // Without difference accounts, months count as OK when YTD responses are set and
        // isPresent() holds, or when the month lies in the requested interval.
        if (hasNoDiffAccounts) {
            int counter = 0;
            MonthOfYear currentMonthOfYear = reportStartMonth;
            while (!currentMonthOfYear.isAfter(reportInterval.last())) {
                // Example: fiscal start in April, YTD interval February to March 2024 and no
                // responses; slots run from April 2023, only February and March become OK, and the
                // row is added as undefined.
                if ((ytdValueResponses != null && ytdValueResponses.isPresent()) || reportInterval.contains(currentMonthOfYear)) {
                    valueEntries.replaceAt(counter, ValueEntry.ofOK());
                    ytdValueEntries.replaceAt(counter, ValueEntry.ofOK());
                }

                counter++;
                currentMonthOfYear = currentMonthOfYear.next();
            }
        }

        // Any difference makes an error row; otherwise a remaining undefined month makes an
        // undefined row, and all OK gives a row with just the label.
        if (valueEntries.noneMatch(entry -> entry.getType() == ValueEntry.Type.DIFFERENCE)) {
            if (valueEntries.anyMatch(entry -> entry.getType() == ValueEntry.Type.UNDEFINED)) {
                tableBuilder.addUndefinedRelationRow(label, valueEntries.build(), ytdValueEntries.build(),
                        lineTotal);
            } else {
                tableBuilder.addOKRelationRow(label);
            }
        } else if (reportTimeframe == Timeframe.YTD) {
            tableBuilder.addErrorRelationRow(label, valueEntries.build(), ytdValueEntries.build());
        } else {
            // A non-difference total is replaced by a zero difference, so the error row always
            // carries a difference total.
            tableBuilder.addErrorRelationRow(label, valueEntries.build(),
                    lineTotal.getType() == ValueEntry.Type.DIFFERENCE ? lineTotal : ValueEntry.ofDifference(0d));
        }
    }

    /**
     * Shifts the decimal point exactly: 12345 with 2 digits gives 123.45, and 0 digits leaves the
     * number unchanged.
     */
    protected ValueEntry convertLongToValueEntry(final long longValue) {
        return ValueEntry.ofValue(BigDecimal.valueOf(longValue).movePointLeft(decimalDigits).doubleValue());
    }

    /**
     * Null until the consolidation unit lookup in prepareGeneralReportData has completed.
     */
    protected IMap<ConsolidationUnitRef, ConsolidationUnit> consolidationUnitMap() {
        return consolidationUnits;
    }

    /**
     * Returns the field itself, so later calls to differenceAccounts show up in it.
     */
    protected RList<AccountRef> differenceAccounts() {
        return differenceAccountRefs;
    }

    protected String description() {
        return reportDescription;
    }

    protected Timeframe timeframe() {
        return reportTimeframe;
    }

    /**
     * Must be called before validate and the prepare methods, since all of them branch on it.
     */
    protected ReportGenerator timeframe(final Timeframe timeframe) {
        this.reportTimeframe = timeframe;
        return this;
    }

    /**
     * prepareGeneralReportData overwrites this value, so a start set here holds only if it is set
     * after that call.
     */
    protected ReportGenerator startOfReportInterval(final MonthOfYear from) {
        this.reportStartMonth = from;
        return this;
    }

    protected void clear() {
        valueMap.clear();
        endBalanceMap.clear();
    }

    /**
     * Value keys followed by end-balance keys; a key present in both maps appears twice.
     */
    protected ObjectIterable<ReportDataKey> allKeys() {
        return valueMap.allKeys().followedBy(endBalanceMap.allKeys());
    }

    /**
     * Clears both accumulators, then for each line of each block looks up its account and adds its
     * value per month of the requested interval, plus its end balance for YTD.
     */
    private Promise<Void> loadPostingIntoDataMaps(final Posting posting) {
        this.clear();

        final IListBuilder<Promise<Void>> promises = IListBuilder.of();
        posting.blocks().values().forEach(block ->
                block.lineLookup().values().forEach(line -> {
                    // Units come from the map filled by prepareGeneralReportData, so that lookup
                    // must have completed.
                    final ConsolidationUnit unit = consolidationUnits.get((ConsolidationUnitRef) line.key.accountingUnitRef);
                    // Runs before the account lookup starts, so a partner with no unit throws here
                    // and stops the whole load at once.
                    final ConsolidationUnit otherUnit = resolveConsolidationUnit(consolidationUnits, line.key.partnerItemRef);
                    promises.inject(fiBasisActorApi.categoryApi().lookupAccount((AccountRef) line.key.categoryRef)
                            .thenDontWait(account ->
                                    reportInterval.forEach(month -> {
                                        if (reportTimeframe == Timeframe.YTD) {
                                            endBalanceMap.accumulate(
                                                    unit,
                                                    otherUnit,
                                                    account,
                                                    month,
                                                    line.key.partnerItemRef,
                                                    line.values.endBalance(month));
                                        }
                                        valueMap.accumulate(
                                                unit,
                                                otherUnit,
                                                account,
                                                month,
                                                line.key.partnerItemRef,
                                                line.values.value(month));
                                    })
                            ).comment(ReportGenerator.class, "lambda$loadPostingIntoDataMaps$15", "ReportGenerator.java", 769));
                })
        );

        return Promise.ofAll(promises.build()).asVoid();
    }

    /**
     * Turns accumulated amounts into one entry per month, sorted by month; keys of the same month,
     * such as different partner units, are summed.
     */
    private IList<ValueEntry> buildMonthlyValueEntries(final RMap<ReportDataKey, Long> values) {
        final IMapBuilder<MonthOfYear, ValueEntry> valueEntryBuilder = IMapBuilder.of();

        // YTD slots run from reportStartMonth up to but not including the interval's last month;
        // present adds a slot only where none exists, and the last month appears only when a value
        // exists for it.
        if (reportTimeframe == Timeframe.YTD) {
            MonthOfYear currentMonth = reportStartMonth;
            while (currentMonth.isBefore(reportInterval.last())) {
                valueEntryBuilder.present(currentMonth, ValueEntry::ofUndefined);

                currentMonth = currentMonth.next();
            }
        }

        for (final RMap.Entry<ReportDataKey, Long> entry : values) {
            final long signedValue;
            // Example: a credit account value of 500 with 2 decimal digits becomes -5.0.
            if (entry.key().account.debitCreditType() == Category.DebitCreditType.CREDIT) {
                signedValue = -entry.value();
            } else {
                signedValue = entry.value();
            }

            final MonthOfYear month = entry.key().monthOfYear;
            final ValueEntry nextValueEntry = convertLongToValueEntry(signedValue);

            valueEntryBuilder.force(month, mergeValueEntries(valueEntryBuilder.getOrDefault(month, ValueEntry.ofUndefined()),
                    nextValueEntry, false));
        }

        return IList.ofAll(valueEntryBuilder.sorted(Comparator.comparing(RMap.Entry::key)).map(RMap.Entry::value));
    }

    /**
     * Adds each YTD response's values and end balances for every month of the derived interval,
     * without clearing the accumulators first.
     */
    private Promise<Void> loadReportValuesIntoDataMaps() {
        final IListBuilder<Promise<Void>> promises = IListBuilder.of();
        for (final ValueResponse valueResponse : this.ytdValueResponses) {
            // The response's holder and partner refs are cast, so they must be a consolidation
            // unit ref and a partner item ref.
            final ConsolidationUnit unit = consolidationUnits.get((ConsolidationUnitRef) valueResponse.financialValueHolderRef);
            final ConsolidationUnit otherUnit = resolveConsolidationUnit(consolidationUnits, (PartnerItemRef) valueResponse.partnerRef);
            promises.inject(fiBasisActorApi.categoryApi().lookupAccount((AccountRef) valueResponse.categoryRef)
                    .thenDontWait(account ->
                        deriveReportInterval().forEach(month -> {
                            endBalanceMap.accumulate(
                                    unit,
                                    otherUnit,
                                    account,
                                    month,
                                    (PartnerItemRef) valueResponse.partnerRef,
                                    valueResponse.values.endBalance(month));
                            valueMap.accumulate(
                                    unit,
                                    otherUnit,
                                    account,
                                    month,
                                    (PartnerItemRef) valueResponse.partnerRef,
                                    valueResponse.values.value(month));
                        })
                    )
            .comment(ReportGenerator.class, "loadReportValuesIntoDataMaps", "ReportGenerator.java", 820));
        }

        return Promise.ofAll(promises.build()).asVoid();
    }

    /**
     * Maps a partner item to a consolidation unit through the scope's partner mapping, taking the
     * first ref when the partner maps to several units.
     */
    @NotNull
    private ConsolidationUnit resolveConsolidationUnit(final IMap<ConsolidationUnitRef, ConsolidationUnit> consolidationUnits,
                                                       final PartnerItemRef partnerItemRef) {
        final IList<ConsolidationUnitRef> consolidationUnitRefs = consolidationScope.partnerToConsolidationUnitRefs.getOrNull(partnerItemRef);
        // A missing or empty mapping throws IllegalStateException with the partner and scope ids.
        if (consolidationUnitRefs == null || consolidationUnitRefs.isEmpty()) {
            throw new IllegalStateException("snh: partner item [OID=" + partnerItemRef.oid + "] is not assigned to any " +
                    "consolidation unit in the consolidation area: " +
                    consolidationScope.name + " [OID=" + consolidationScope.ref().oid + "]!");
        }

        return consolidationUnits.get(consolidationUnitRefs.first());
    }
}
