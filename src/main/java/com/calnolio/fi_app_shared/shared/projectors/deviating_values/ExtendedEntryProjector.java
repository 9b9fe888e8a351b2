/*
 * Adds a deconsolidation account field to SimpleEntryProjector's row components for rows whose
 * deviating values are an ExtendedEntry. getComponents appends a category selection field, built
 * from the shared builder, whose edits are written back as a DeviatingValuesEntryUpdate and whose
 * visibility follows visibleFlag. mapUpdate lets the superclass handle the update first and then
 * refreshes that field. Both methods check for ExtendedEntry, and the lookup in mapUpdate relies
 * on getComponents having added the field for that row.
 */
package com.calnolio.fi_app_shared.shared.projectors.deviating_values;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RBoolean;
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
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.DeviatingValues;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.ExtendedEntry;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionFieldBuilder;

import org.jetbrains.annotations.NotNull;

@Open
@EnhancedBySuperJava
public class ExtendedEntryProjector extends SimpleEntryProjector {

    /**
     * Id set on the field in getComponents and used by the lookup in mapUpdate.
     */
    private static final Qid DECONSOLIDATION_ACCOUNT_ID = Qid.of("deconsolidationAccount");

    /**
     * Shared builder; build() is called once for each extended row, which gives each row its own
     * field.
     */
    private final CategorySelectionFieldBuilder categoryFieldBuilder;
    /**
     * Bound to the container visibility of every deconsolidation field this projector builds.
     */
    private final RBoolean visibleFlag;

    public ExtendedEntryProjector(@NotNull UIContext uiContext,
                                  @NotNull GroupRef groupRef,
                                  FiCoActorApi coActorApi,
                                  LedgerApi ledgerApi,
                                  CategoryApi categoryApi,
                                  TransactionTypeApi transactionTypeApi,
                                  NamedRefApi namedRefApi,
                                  LockApi lockApi,
                                  CategorySelectionFieldBuilder categoryFieldBuilder,
                                  WList<Entry> entries,
                                  RBoolean visibleFlag) {
        super(uiContext, groupRef, coActorApi, ledgerApi, categoryApi, lockApi, transactionTypeApi, namedRefApi, entries);
        this.categoryFieldBuilder = categoryFieldBuilder;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public void mapUpdate(EntryProjector.DeviatingValuesEntryUpdate update, Projection<ListViewElement> projection) {
        // Reads the deviating values from the update before delegating, then sets the account
        // combo only for extended entries.
        DeviatingValues deviatingValues = update.getEntry().getDeviatingValues();
        super.mapUpdate(update, projection);

        if (deviatingValues instanceof ExtendedEntry) {
            ListViewElement element = projection.component;
            ComboBox deconsolidationAccount = (ComboBox) element.lookup(DECONSOLIDATION_ACCOUNT_ID);
            deconsolidationAccount.value.set(((ExtendedEntry) deviatingValues).getDeconsolidationAccount());
        }
    }

    @Override
    public RList<Component> getComponents(@NotNull ComponentFactory factory, @NotNull Entry entry) {
        // Copied into a writable list so the extra field can be injected after the superclass's
        // components.
        WList<Component> components = WList.ofAll(super.getComponents(factory, entry));

        if (entry.getDeviatingValues() instanceof ExtendedEntry) {
            ExtendedEntry extendedEntry = (ExtendedEntry) entry.getDeviatingValues();
            CategorySelectionField deconsolidationAccount = categoryFieldBuilder.build();
            deconsolidationAccount.setId(DECONSOLIDATION_ACCOUNT_ID);
            deconsolidationAccount.value().set(extendedEntry.getDeconsolidationAccount());
            // Each change replicates the row's Entry, sets the new account or null, and pushes the
            // replacement into model(), keyed by the original entry; the instanceof check on the
            // copy guards the cast.
            deconsolidationAccount.model.onChanged(event -> {
                Entry e = Scotty.replicate(entry);
                if (e.getDeviatingValues() instanceof ExtendedEntry) {
                    ((ExtendedEntry) e.getDeviatingValues()).setDeconsolidationAccount(event.newValueOrNull());
                    this.model().update(entry, new EntryProjector.DeviatingValuesEntryUpdate(e));
                }
            });
            // Visibility is bound rather than set once, so later changes of visibleFlag carry over
            // to rows already built.
            deconsolidationAccount.getContainer()
                    .visible.bindTo(visibleFlag);
            return components.inject(deconsolidationAccount.getContainer());
        }
        return components;
    }
}
