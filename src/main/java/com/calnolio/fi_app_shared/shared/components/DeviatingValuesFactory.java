/*
 * Builds list editors for the deviating-value entries of a group scope. Each editor pairs a shared
 * WList of Entry rows with a projector that renders each row and a header row whose columns suit
 * the kind of entry. Each static factory picks the projector (extended, simple or percentage), the
 * relationship title and the partner labels, calls the private constructor, then appends its own
 * column headers to the base header. createDeviantValuesContainer is then called to wrap entries,
 * projector and header in a ListEditor whose add actions insert new Entry objects into the same
 * list the projector was given.
 */
package com.calnolio.fi_app_shared.shared.components;

import com.calnolio.base.collection.list.ListSelection;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.IObject;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.container.base.TabularHBox;
import com.calnolio.component.container.base.VBox;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.listview.ListViewElementIndex;
import com.calnolio.component.view.TextView;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.RectangleStyle;
import com.calnolio.document.attribute.Separator;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.locale.UIText;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.category.CategoryApi;
import com.calnolio.fi_api.category.LockApi;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_app_integration.AssistantUIContext;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.DeviatingValues;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.SimpleEntryLabelContainer;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.DeviationValuesDelegate;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.EntryProjector;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.ExtendedEntryProjector;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.PercentageEntryProjector;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.SimpleEntryProjector;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.listeditor.ListEditor;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.validators.ValidatorFactory;
import com.calnolio.fi_app_ui.format.NumberFormatSetting;
import com.calnolio.fi_app_ui.styling.PropertyDefaults;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class DeviatingValuesFactory {

    /**
     * The intercompany title with Company 1/Company 2 is used by most factories. The investment
     * trio is used only by the createSimpleEntry overload that takes workspace options but no
     * label container.
     */
    @UIText(UIText.Language.EN)
    private static final String INTERCOMPANY_RELATIONSHIP_TITLE = "Intercompany relationship";

    @UIText(UIText.Language.EN)
    private static final String COMPANY_1_LABEL = "Company 1";

    @UIText(UIText.Language.EN)
    private static final String COMPANY_2_LABEL = "Company 2";

    @UIText(UIText.Language.EN)
    private static final String INVESTOR_LABEL = "Investor";

    @UIText(UIText.Language.EN)
    private static final String INVESTMENT_LABEL = "Investment";

    @UIText(UIText.Language.EN)
    private static final String INVESTMENT_RELATIONSHIP_TITLE = "Investment relationship";

    /**
     * These rate header texts are used only by createPercentagesEntry. The reclassification label
     * appears there twice, told apart by the profit-or-loss and balance-sheet notes.
     */
    @UIText(UIText.Language.EN)
    private static final String INTERCOMPANY_PROFIT_SHARE_LABEL = "Share of intercompany profit or loss";

    @UIText(UIText.Language.EN)
    private static final String DEFERRED_TAX_RATE_LABEL = "Deferred tax rate";

    @UIText(UIText.Language.EN)
    private static final String RECLASSIFICATION_RATE_LABEL = "Reclassification rate";

    @UIText(UIText.Language.EN)
    private static final String PL_STATEMENT_NOTE = "(statement of profit or loss)";

    @UIText(UIText.Language.EN)
    private static final String BALANCE_SHEET_NOTE = "(balance sheet)";

    /**
     * Column headers appended by the account-based factories. The deconsolidation header is used
     * only by createExtendedEntry, where its visibility follows visibleFlag.
     */
    @UIText(UIText.Language.EN)
    private static final String ACCOUNT_LABEL = "Account";

    @UIText(UIText.Language.EN)
    private static final String TRANSACTION_TYPE_LABEL = "Transaction type";

    @UIText(UIText.Language.EN)
    private static final String DECONSOLIDATION_ACCOUNT_LABEL = "Deconsolidation account";

    /**
     * The same list is handed to the projector and later to the ListEditor, so rows added through
     * the editor are the rows the projector renders.
     */
    private final WList<Entry> entries;
    /**
     * Starts with the cells created in the constructor. Each factory then appends its own headers,
     * so the header's columns depend on which factory built the instance.
     */
    private final TabularHBox headerRow;
    private final EntryProjector projector;

    @NotNull
    private final ComponentFactory componentFactory;

    /**
     * Shared by all factories. relationLabel titles the header, while investorLabel and
     * investmentLabel go only to EntryProjector.of, not into the header.
     */
    private DeviatingValuesFactory(final FiCoActorApi fiCoActorApi,
                                   final Ref scopeRef,
                                   @NotNull final ComponentFactory componentFactory,
                                   final RObject<CombinationType> combinationType,
                                   final WList<Entry> entries,
                                   final DeviationValuesDelegate delegate,
                                   final String relationLabel,
                                   final String investorLabel,
                                   final String investmentLabel) {
        this.entries = entries;
        this.componentFactory = componentFactory;
        // The kind-specific delegate is passed into EntryProjector.of together with the scope, the
        // combination type and the same entries list.
        projector = EntryProjector.of(fiCoActorApi, scopeRef, combinationType, this.entries, delegate, componentFactory, investorLabel, investmentLabel);
        // The header index marks this row as the list header. After the relation title come two
        // empty TextViews, so those columns carry no header text.
        headerRow = TabularHBox.of(
                ListViewElementIndex.header(),
                componentFactory.createTextView(relationLabel),
                TextView.of(),
                TextView.of());
    }

    /**
     * Deprecated for removal. Builds the account-based variant with an extra deconsolidation
     * column. Unlike the other factories, it takes read-only and visibility flags and wires them
     * into the selection field and the header.
     */
    @Deprecated(since = "5.2.0", forRemoval = true)
    public static DeviatingValuesFactory createExtendedEntry(final FiCoActorApi fiCoActorApi,
                                                             final GroupRef scopeRef,
                                                             final RBoolean readOnly,
                                                             @NotNull final ComponentFactory componentFactory,
                                                             final RObject<CombinationType> combinationType,
                                                             final WList<Entry> entries,
                                                             final RBoolean visibleFlag,
                                                             @NotNull final AssistantUIContext context,
                                                             final LedgerApi ledgerApi,
                                                             final CategoryApi categoryApi,
                                                             final LockApi lockApi,
                                                             final NamedRefApi namedRefApi,
                                                             final TransactionTypeApi transactionTypeApi) {
        // Edit mode is the inverse of readOnly. It is seeded from readOnly's current value and
        // kept in step by the listener, which re-reads readOnly on every change. Example: readOnly
        // true gives editMode false, and switching readOnly to false sets editMode to true.
        final WBoolean editMode = WBoolean.of(!readOnly.get());
        readOnly.onChanged(change -> editMode.set(!readOnly.get()));
        // The account selection field searches workspaces including main ledgers and checks input
        // with the account validator.
        final CategorySelectionFieldBuilder categoryFieldBuilder = SelectionFieldBuilder.categorySelectionField(context, categoryApi, ledgerApi, transactionTypeApi, lockApi, namedRefApi, componentFactory)
                .editMode(editMode)
                .workspaceRetrievalOptions(WorkspaceRetrievalOptions.of().includeMainLedgers().build())
                .validator(ValidatorFactory.getAccountValidator());

        final ExtendedEntryProjector projector = new ExtendedEntryProjector(
                context,
                scopeRef,
                fiCoActorApi,
                ledgerApi,
                categoryApi,
                transactionTypeApi,
                namedRefApi,
                lockApi,
                categoryFieldBuilder,
                entries,
                visibleFlag);
        // Uses the intercompany title and the Company 1/Company 2 labels.
        final DeviatingValuesFactory obj =
                new DeviatingValuesFactory(fiCoActorApi, scopeRef, componentFactory, combinationType, entries, projector, INTERCOMPANY_RELATIONSHIP_TITLE, COMPANY_1_LABEL, COMPANY_2_LABEL);

        // The deconsolidation header is shown only while visibleFlag is true. The same flag object
        // is also handed to the projector above.
        final TextView closingPositionTextView = componentFactory.createTextView(DECONSOLIDATION_ACCOUNT_LABEL);
        closingPositionTextView.visible.bindTo(visibleFlag);

        // Appended after the cells created by the constructor, in this order: account, transaction
        // type, then the deconsolidation header.
        obj.headerRow.children().inject(
                componentFactory.createTextView(ACCOUNT_LABEL),
                componentFactory.createTextView(TRANSACTION_TYPE_LABEL),
                closingPositionTextView
        );
        return obj;
    }

    /**
     * Simple variant built without workspace retrieval options, so the projector is constructed
     * with the shorter argument list. allowExtendedAccountOnly and currencyDefaultSupplier are
     * passed through unchanged. The header uses the intercompany labels and gains account and
     * transaction-type columns.
     */
    public static DeviatingValuesFactory createSimpleEntry(final FiCoActorApi fiCoActorApi,
                                                           final GroupRef scopeRef,
                                                           @NotNull final ComponentFactory componentFactory,
                                                           final RObject<CombinationType> combinationType,
                                                           final WList<Entry> entries,
                                                           @NotNull final UIContext context,
                                                           final LedgerApi ledgerApi,
                                                           final CategoryApi categoryApi,
                                                           final TransactionTypeApi transactionTypeApi,
                                                           final LockApi lockApi,
                                                           final NamedRefApi namedRefApi,
                                                           final boolean allowExtendedAccountOnly,
                                                           final Supplier<Ref> currencyDefaultSupplier) {
        SimpleEntryProjector projector = new SimpleEntryProjector(
                context,
                scopeRef,
                fiCoActorApi,
                ledgerApi,
                categoryApi,
                lockApi,
                transactionTypeApi,
                namedRefApi,
                entries,
                allowExtendedAccountOnly,
                currencyDefaultSupplier);
        // Intercompany title and Company 1/Company 2 labels, the same as the extended variant.
        DeviatingValuesFactory obj =
                new DeviatingValuesFactory(fiCoActorApi, scopeRef, componentFactory, combinationType, entries, projector, INTERCOMPANY_RELATIONSHIP_TITLE, COMPANY_1_LABEL, COMPANY_2_LABEL);

        obj.headerRow.children().inject(
                componentFactory.createTextView(ACCOUNT_LABEL),
                componentFactory.createTextView(TRANSACTION_TYPE_LABEL)
        );
        return obj;

    }

    /**
     * Same as the overload above, but it passes workspaceRetrievalOptions to the projector. It
     * also switches the header and partner labels to the investment title with Investor and
     * Investment, so choosing this overload changes the labels as well as the workspace lookup.
     */
    public static DeviatingValuesFactory createSimpleEntry(final FiCoActorApi fiCoActorApi,
                                                           final GroupRef scopeRef,
                                                           @NotNull final ComponentFactory componentFactory,
                                                           final RObject<CombinationType> combinationType,
                                                           final WList<Entry> entries,
                                                           @NotNull final UIContext context,
                                                           final LedgerApi ledgerApi,
                                                           final CategoryApi categoryApi,
                                                           final TransactionTypeApi transactionTypeApi,
                                                           final LockApi lockApi,
                                                           final NamedRefApi namedRefApi,
                                                           final boolean allowExtendedAccountOnly,
                                                           final Supplier<Ref> currencyDefaultSupplier,
                                                           final WorkspaceRetrievalOptions workspaceRetrievalOptions) {
        SimpleEntryProjector projector = new SimpleEntryProjector(
                context,
                scopeRef,
                fiCoActorApi,
                ledgerApi,
                categoryApi,
                lockApi,
                transactionTypeApi,
                namedRefApi,
                entries,
                allowExtendedAccountOnly,
                currencyDefaultSupplier,
                workspaceRetrievalOptions);
        DeviatingValuesFactory obj =
                new DeviatingValuesFactory(fiCoActorApi, scopeRef, componentFactory, combinationType, entries, projector, INVESTMENT_RELATIONSHIP_TITLE, INVESTOR_LABEL, INVESTMENT_LABEL);

        obj.headerRow.children().inject(
                componentFactory.createTextView(ACCOUNT_LABEL),
                componentFactory.createTextView(TRANSACTION_TYPE_LABEL)
        );
        return obj;

    }

    /**
     * Like the previous overload, but every visible text comes from labels: the relation,
     * investor, investment, account and transaction-type labels. This lets callers set their own
     * wording.
     */
    public static DeviatingValuesFactory createSimpleEntry(final FiCoActorApi fiCoActorApi,
                                                           final GroupRef scopeRef,
                                                           @NotNull final ComponentFactory componentFactory,
                                                           final RObject<CombinationType> combinationType,
                                                           final WList<Entry> entries,
                                                           @NotNull final UIContext context,
                                                           final LedgerApi ledgerApi,
                                                           final CategoryApi categoryApi,
                                                           final TransactionTypeApi transactionTypeApi,
                                                           final LockApi lockApi,
                                                           final NamedRefApi namedRefApi,
                                                           final boolean allowExtendedAccountOnly,
                                                           final Supplier<Ref> currencyDefaultSupplier,
                                                           final WorkspaceRetrievalOptions workspaceRetrievalOptions,
                                                           final SimpleEntryLabelContainer labels) {
        SimpleEntryProjector projector = new SimpleEntryProjector(
                context,
                scopeRef,
                fiCoActorApi,
                ledgerApi,
                categoryApi,
                lockApi,
                transactionTypeApi,
                namedRefApi,
                entries,
                allowExtendedAccountOnly,
                currencyDefaultSupplier,
                workspaceRetrievalOptions);
        DeviatingValuesFactory obj =
                new DeviatingValuesFactory(fiCoActorApi, scopeRef, componentFactory, combinationType, entries, projector, labels.getRelationLabel(), labels.getInvestorLabel(), labels.getInvestmentLabel());

        obj.headerRow.children().inject(
                componentFactory.createTextView(labels.getAccountLabel()),
                componentFactory.createTextView(labels.getTransactionTypeLabel())
        );
        return obj;

    }

    /**
     * Percentage variant. Rows are edited with PercentageEntryProjector, which receives only the
     * formatting, the allowed decimals and the three rate flags. fiCoActorApi and scopeRef reach
     * only the shared constructor.
     */
    public static DeviatingValuesFactory createPercentagesEntry(FiCoActorApi fiCoActorApi,
                                                                NumberFormatSetting numberFormatSetting,
                                                                GroupRef scopeRef,
                                                                WList<Entry> entries,
                                                                int allowedDecimals,
                                                                @NotNull final ComponentFactory componentFactory,
                                                                @NotNull final RBoolean hasDeAssetsRate,
                                                                @NotNull final RBoolean hasPlRate,
                                                                @NotNull final RBoolean hasDeTaxRate) {
        PercentageEntryProjector projector = new PercentageEntryProjector(
                numberFormatSetting,
                allowedDecimals,
                hasDeAssetsRate,
                hasPlRate,
                hasDeTaxRate);
        // The combination type is fixed to intercompany relationship through a constant IObject,
        // since callers do not provide one here.
        DeviatingValuesFactory obj = new DeviatingValuesFactory(fiCoActorApi, scopeRef, componentFactory, IObject.of(CombinationType.INTERCOMPANY_RELATIONSHIP), entries, projector, INTERCOMPANY_RELATIONSHIP_TITLE, COMPANY_1_LABEL, COMPANY_2_LABEL);

        // Header for the profit-or-loss reclassification rate, shown only while hasPlRate is true.
        VBox plRate = VBox.of(
                componentFactory.createTextView(RECLASSIFICATION_RATE_LABEL),
                componentFactory.createTextView(PL_STATEMENT_NOTE));
        plRate.visible.bindTo(hasPlRate);

        // Deferred tax rate header, visible only while hasDeTaxRate is true.
        TextView deferredTaxRate = componentFactory.createTextView(DEFERRED_TAX_RATE_LABEL);
        deferredTaxRate.visible.bindTo(hasDeTaxRate);

        // Header for the balance-sheet reclassification rate, tied to hasDeAssetsRate.
        VBox rateVBox = VBox.of(
                componentFactory.createTextView(RECLASSIFICATION_RATE_LABEL),
                componentFactory.createTextView(BALANCE_SHEET_NOTE)
        );
        rateVBox.visible.bindTo(hasDeAssetsRate);

        // The order is profit share, balance-sheet rate, profit-or-loss rate, deferred tax rate,
        // then an empty VBox. Each rate header hides with its own flag, while the profit share
        // header has no flag.
        obj.headerRow.children()
                .inject(
                        VBox.of(componentFactory.createTextView(INTERCOMPANY_PROFIT_SHARE_LABEL)),
                        rateVBox,
                        plRate,
                        deferredTaxRate,
                        VBox.of() // empty trailing column
                );

        return obj;
    }

    /**
     * Each new row gets a fresh DeviatingValues from the supplier and null as its second argument,
     * whether it comes from the placeholder button, the empty-row supplier or the add action. The
     * editor works directly on the shared entries list, so changes show up wherever else that list
     * is held.
     */
    public ListEditor<Entry> createDeviantValuesContainer(@NotNull final Supplier<DeviatingValues> deviatingValuesSupplier) {
        // Used as the editor's placeholder. Clicking it appends a row at the end of the list and
        // moves focus to the editor root.
        Button addButton = componentFactory.createButton(Button.Type.COMPONENT_PRIMARY, "Add entry");
        final ListEditor<Entry> editor = new ListEditor<>(Entry.class, entries, projector).header(headerRow)
                .placeholder(addButton).setEmptyRowSupplier(() -> new Entry(deviatingValuesSupplier.get(), null));
        addButton.onFire(fe -> {
            entries.inject(new Entry(deviatingValuesSupplier.get(), null));
            editor.root().requestFocus();
        });
        // Body rows are spaced by one pixel and divided by a one-pixel separator in a brightened
        // gray.
        editor.listView().body.extras.set(extras -> extras.withAttributeValue(SystemAttributes.ATTRIBUTE_V_GAP, Quantum.PX_1).withAttributeValue(SystemAttributes.ATTRIBUTE_SEPARATOR, Separator.of(RectangleStyle.of(PropertyDefaults.COLOR_GRAY_SEPARATOR.brighter()), Quantum.PX_1)));
        // The add action inserts just below the leading selected row, or at the end when nothing
        // is selected. Example: with five entries and leading index 2, the new entry lands at
        // index 3. With no selection, it lands at index 5.
        return editor.setAddActionSupplier((ctf) -> {
            ListSelection selection = editor.listView().selection.get();
            entries.injectAt(selection.isEmpty() ? entries.size() : selection.leadingIndex() + 1, new Entry(deviatingValuesSupplier.get(), null));
        });
    }

}
