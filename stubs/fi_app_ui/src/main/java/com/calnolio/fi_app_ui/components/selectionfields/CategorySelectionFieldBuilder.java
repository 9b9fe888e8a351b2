// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import java.util.function.Consumer;

/** Mutable and reusable: each build() gives a new field. Workspace options and group only steer the platform's server lookups and are not kept. */
public final class CategorySelectionFieldBuilder {
    private RBoolean editMode;
    private ComboBoxValidator<NamedRef> validator;
    private Consumer<RList<NamedRef>> additionalSelection;

    CategorySelectionFieldBuilder() {
    }

    public CategorySelectionFieldBuilder editMode(RBoolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public CategorySelectionFieldBuilder workspaceRetrievalOptions(WorkspaceRetrievalOptions options) {
        return this;
    }

    public CategorySelectionFieldBuilder validator(ComboBoxValidator<NamedRef> validator) {
        this.validator = validator;
        return this;
    }

    /** A person's picks after the first, when several are picked at once, go to additionalSelection. */
    public CategorySelectionFieldBuilder multiSelection(Consumer<RList<NamedRef>> additionalSelection) {
        this.additionalSelection = additionalSelection;
        return this;
    }

    public CategorySelectionFieldBuilder groupRef(GroupRef groupRef, FiCoActorApi api) {
        return this;
    }

    public CategorySelectionField build() { return new CategorySelectionField(validator, editMode, additionalSelection); }
}
