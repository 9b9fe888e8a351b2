/*
 * Builds two selection fields for an entry whose deviating values are a SimpleEntry: a differences
 * account and a transaction type whose builder is given the account field's value as its selected
 * category. Each field is loaded from the entry. A change in either field copies the entry with
 * Scotty.replicate, sets the new value on the copy, and passes the copy to the shared entries list
 * as a DeviatingValuesEntryUpdate that replaces the original entry. mapUpdate goes the other way
 * and writes an update's values into the two combo boxes, which it finds by the ids assigned here.
 * Constructor options decide the account validator, an optional default for the transaction type
 * and the workspace retrieval options.
 */
package com.calnolio.fi_app_shared.shared.projectors.deviating_values;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.Open;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.category.CategoryApi;
import com.calnolio.fi_api.category.LockApi;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.CrossProductFilter;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.period.PeriodType;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.DeviatingValues;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.SimpleEntry;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.selectionfields.TransactionTypeSelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.TransactionTypeSelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.validators.ValidatorFactory;

import java.util.Objects;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

@Open
@EnhancedBySuperJava
public class SimpleEntryProjector implements DeviationValuesDelegate {
    /**
     * Set on the fields in getComponents and used by mapUpdate to look the combo boxes up again,
     * so both methods must use these same ids.
     */
    private static final Qid differencesAccountId = Qid.of("differencesAccount");
    private static final Qid differencesTransactionTypeId = Qid.of("differencesTransactionType");

    private final UIContext uiContext;
    private final GroupRef groupRef;
    private final FiCoActorApi coActorApi;
    private final CategoryApi categoryApi;
    private final LedgerApi ledgerApi;
    private final LockApi lockApi;
    private final TransactionTypeApi transactionTypeApi;
    private final NamedRefApi namedRefApi;

    /**
     * Shared entry list; every field edit replaces the edited entry here through update, and
     * subclasses reach the same list through model().
     */
    private final WList<Entry> entries;
    /**
     * When true, the account field uses the transaction-figure account validator instead of the
     * plain account validator; it stays false with the nine-argument constructor.
     */
    private boolean transactionFigureOnly;
    /**
     * Optional; when null, as with the nine-argument constructor, the transaction type builder
     * gets no default value for changes.
     */
    private Supplier<Ref> defaultValueSupplier;
    /**
     * Default kept by the first two constructors and replaced only by the twelve-argument one: it
     * includes subledgers and filters to the transaction-figure period type.
     */
    private WorkspaceRetrievalOptions workspaceRetrievalOptions = WorkspaceRetrievalOptions.of()
            .includeSubledgers()
            .includeCrossProductFilter(CrossProductFilter.builder()
                    .setPeriodTypeFilter(PeriodType.TRANSACTION_FIGURE)
                    .build())
            .build();

    public SimpleEntryProjector(@NotNull UIContext uiContext, @NotNull GroupRef groupRef, FiCoActorApi coActorApi,
                                LedgerApi ledgerApi, CategoryApi categoryApi, LockApi lockApi,
                                TransactionTypeApi transactionTypeApi,
                                NamedRefApi namedRefApi, WList<Entry> entries, boolean transactionFigureOnly,
                                Supplier<Ref> defaultValueSupplier) {
        this.uiContext = uiContext;
        this.groupRef = groupRef;
        this.coActorApi = coActorApi;
        this.categoryApi = categoryApi;
        this.ledgerApi = ledgerApi;
        this.lockApi = lockApi;
        this.transactionTypeApi = transactionTypeApi;
        this.namedRefApi = namedRefApi;
        this.entries = entries;
        this.transactionFigureOnly = transactionFigureOnly;
        this.defaultValueSupplier = defaultValueSupplier;
    }

    /**
     * Leaves transactionFigureOnly false, defaultValueSupplier null and the default workspace
     * retrieval options.
     */
    public SimpleEntryProjector(@NotNull UIContext uiContext, GroupRef groupRef, FiCoActorApi coActorApi,
                                LedgerApi ledgerApi, CategoryApi categoryApi, LockApi lockApi,
                                TransactionTypeApi transactionTypeApi,
                                NamedRefApi namedRefApi, WList<Entry> entries) {
        this.uiContext = uiContext;
        this.groupRef = groupRef;
        this.coActorApi = coActorApi;
        this.categoryApi = categoryApi;
        this.ledgerApi = ledgerApi;
        this.lockApi = lockApi;
        this.transactionTypeApi = transactionTypeApi;
        this.namedRefApi = namedRefApi;
        this.entries = entries;
    }

    /**
     * Same as the eleven-argument constructor, but it also replaces the default workspace
     * retrieval options with the ones passed in.
     */
    public SimpleEntryProjector(@NotNull UIContext uiContext, @NotNull GroupRef groupRef, FiCoActorApi coActorApi,
                                LedgerApi ledgerApi, CategoryApi categoryApi, LockApi lockApi,
                                TransactionTypeApi transactionTypeApi,
                                NamedRefApi namedRefApi, WList<Entry> entries, boolean transactionFigureOnly,
                                Supplier<Ref> defaultValueSupplier, WorkspaceRetrievalOptions workspaceRetrievalOptions) {
        this.uiContext = uiContext;
        this.groupRef = groupRef;
        this.coActorApi = coActorApi;
        this.categoryApi = categoryApi;
        this.ledgerApi = ledgerApi;
        this.lockApi = lockApi;
        this.transactionTypeApi = transactionTypeApi;
        this.namedRefApi = namedRefApi;
        this.entries = entries;
        this.transactionFigureOnly = transactionFigureOnly;
        this.defaultValueSupplier = defaultValueSupplier;
        this.workspaceRetrievalOptions = workspaceRetrievalOptions;
    }

    /**
     * Only SimpleEntry updates are applied. The looked-up components are cast to ComboBox, so both
     * ids must resolve to combo boxes inside the projected component.
     */
    @Override
    public void mapUpdate(EntryProjector.DeviatingValuesEntryUpdate update, Projection<ListViewElement> projection) {
        DeviatingValues deviatingValues = update.getEntry().getDeviatingValues();
        if (deviatingValues instanceof SimpleEntry) {
            ((ComboBox) projection.component.lookup(differencesAccountId)).value
                    .set(((SimpleEntry) deviatingValues).getDifferencesAccount());
            ((ComboBox) projection.component.lookup(differencesTransactionTypeId)).value
                    .set(((SimpleEntry) deviatingValues).getDifferencesTransactionType());
        }
    }

    @Override
    public RList<Component> getComponents(@NotNull ComponentFactory factory, @NotNull Entry entry) {
        if (entry.getDeviatingValues() instanceof SimpleEntry) {
            SimpleEntry deviatingValues = (SimpleEntry) entry.getDeviatingValues();
            CategorySelectionField differencesAccount;

            // Builder shared by both validator branches; the workspace retrieval options are set
            // on it before either branch adds its validator and group ref.
            final CategorySelectionFieldBuilder categorySelectionFieldBuilder = SelectionFieldBuilder
                    .categorySelectionField(uiContext, categoryApi, ledgerApi, transactionTypeApi, lockApi, namedRefApi,
                            factory)
                    .workspaceRetrievalOptions(workspaceRetrievalOptions);

            // Only the validator differs between the branches; both then set the same group ref
            // and co-actor API before building.
            if (this.transactionFigureOnly) {
                differencesAccount = categorySelectionFieldBuilder.validator(ValidatorFactory.getTransactionFigureAccountValidator(
                        PeriodType.TRANSACTION_FIGURE)).groupRef(this.groupRef, this.coActorApi).build();
            } else {
                differencesAccount = categorySelectionFieldBuilder.validator(ValidatorFactory.getAccountValidator())
                        .groupRef(this.groupRef, this.coActorApi).build();
            }

            differencesAccount.setId(differencesAccountId);

            // The account field's value object is handed over as the selected category, linking
            // this builder to the differences account field.
            final TransactionTypeSelectionFieldBuilder differencesTransactionTypeBuilder =
                    SelectionFieldBuilder.transactionTypeForPostingSelectionFieldBuilder(transactionTypeApi, categoryApi,
                            true, factory).selectedCategory(differencesAccount.value());

            // A null supplier skips this call, so the builder keeps its own behaviour for changes.
            if (this.defaultValueSupplier != null) {
                differencesTransactionTypeBuilder.defaultValueForChanges(this.defaultValueSupplier);

            }

            TransactionTypeSelectionField differencesTransactionType = differencesTransactionTypeBuilder.build();

            differencesTransactionType.setId(differencesTransactionTypeId);

            // Differences Account

            differencesAccount.value().set(deviatingValues.getDifferencesAccount());
            // The stored account is set before this listener is attached. Objects.equals copes
            // with null on either side, so re-setting the same account sends no update, while a
            // change from account A to B, or from A to null, sends one.
            differencesAccount.value().onChanged(event -> {
                if (!Objects.equals(event.oldValueOrNull(), event.newValueOrNull())) {
                    // The entry is copied rather than changed in place. The cast relies on the
                    // copy still holding a SimpleEntry, and the original entry is passed to update
                    // as the element to replace.
                    Entry bookingEntry = Scotty.replicate(entry);
                    ((SimpleEntry) bookingEntry.getDeviatingValues()).setDifferencesAccount(event.newValueOrNull());
                    entries.update(entry, new EntryProjector.DeviatingValuesEntryUpdate(bookingEntry));
                }
            });

            // Differences Transaction Type
            differencesTransactionType.value().set(deviatingValues.getDifferencesTransactionType());
            // Unlike the account field, values are compared by ref. A change from null to X, or
            // from X to null, always sends an update. Two different values that share the same ref
            // count as unchanged and send nothing.
            differencesTransactionType.value().onChanged(transactionTypeEvent -> {
                if (transactionTypeEvent.isOldValueNull() || transactionTypeEvent.isNewValueNull() ||
                        !transactionTypeEvent.newValue().getRef().equals(transactionTypeEvent.oldValue().getRef())) {
                    Entry replicatedEntry = Scotty.replicate(entry);
                    ((SimpleEntry) replicatedEntry.getDeviatingValues())
                            .setDifferencesTransactionType(transactionTypeEvent.newValueOrNull());
                    entries.update(entry, new EntryProjector.DeviatingValuesEntryUpdate(replicatedEntry));
                }
            });

            // Returns the fields' containers, not the fields themselves, in account then
            // transaction type order.
            return WList.of(differencesAccount.getContainer(), differencesTransactionType.getContainer());
        }

        // Entries of any other kind get an empty list, and no fields or listeners are created for
        // them.
        return WList.of();
    }

    /**
     * Final accessor giving subclasses the same list that the field listeners update.
     */
    protected final WList<Entry> model() {
        return entries;
    }
}
