// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementApi;
import com.calnolio.fi_api.category.CategoryApi;
import com.calnolio.fi_api.category.LockApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.components.projectors.NamedRefNodeProjector;
import java.util.function.Consumer;

/** Entry to the selection-field builders; itself the builder of NamedRefSelectionFields. */
public final class SelectionFieldBuilder {
    private ComboBoxValidator<NamedRef> validator;
    private RBoolean editMode;
    private WOptional<NamedRef> model;
    private String prompt;

    private SelectionFieldBuilder() {
    }

    public static SelectionFieldBuilder adjustmentLevelElementSelectionField(AdjustmentLevelElementApi api, PreferencesComponentFactory factory) {
        return new SelectionFieldBuilder();
    }

    public static SelectionFieldBuilder consolidationDimensionSelectionField(FiCoActorApi api, Ref scope, ComponentFactory factory) {
        return new SelectionFieldBuilder();
    }

    public static CategorySelectionFieldBuilder categorySelectionField(UIContext context, CategoryApi categoryApi, LedgerApi ledgerApi, TransactionTypeApi transactionTypeApi,
            LockApi lockApi, NamedRefApi namedRefApi, ComponentFactory factory) {
        return new CategorySelectionFieldBuilder();
    }

    public static TransactionTypeSelectionFieldBuilder transactionTypeForPostingSelectionFieldBuilder(TransactionTypeApi api, CategoryApi categoryApi, boolean flag,
            ComponentFactory factory) {
        return new TransactionTypeSelectionFieldBuilder();
    }

    /** Takes the extra picks of a multi-selection and appends each to selected as a new row. */
    public static Consumer<RList<NamedRef>> createAdditionalSelectionConsumer(WList<WOptional<NamedRef>> selected) {
        return picks -> picks.forEach(pick -> selected.inject(WOptional.of(pick)));
    }

    public SelectionFieldBuilder validator(ComboBoxValidator<NamedRef> validator) {
        this.validator = validator;
        return this;
    }

    public SelectionFieldBuilder nodeProjector(NamedRefNodeProjector nodeProjector) {
        return this;
    }

    /** Editable while editMode is true. */
    public SelectionFieldBuilder editMode(RBoolean editMode) {
        this.editMode = editMode;
        return this;
    }

    /** Two-way binding of the field value with model. */
    public SelectionFieldBuilder model(WOptional<NamedRef> model) {
        this.model = model;
        return this;
    }

    public SelectionFieldBuilder promptText_en(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public NamedRefSelectionField build() { return new NamedRefSelectionField(validator, editMode, prompt, model); }
}
