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

/** Mutable and reusable: each build() gives a new field. */
public final class CategorySelectionFieldBuilder {
    private RBoolean editMode;
    private WorkspaceRetrievalOptions options;
    private ComboBoxValidator<NamedRef> validator;
    private Consumer<RList<NamedRef>> additionalSelection;
    private GroupRef groupRef;

    CategorySelectionFieldBuilder() {
    }

    public CategorySelectionFieldBuilder editMode(RBoolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public CategorySelectionFieldBuilder workspaceRetrievalOptions(WorkspaceRetrievalOptions options) {
        this.options = options;
        return this;
    }

    public CategorySelectionFieldBuilder validator(ComboBoxValidator<NamedRef> validator) {
        this.validator = validator;
        return this;
    }

    public CategorySelectionFieldBuilder multiSelection(Consumer<RList<NamedRef>> additionalSelection) {
        this.additionalSelection = additionalSelection;
        return this;
    }

    public CategorySelectionFieldBuilder groupRef(GroupRef groupRef, FiCoActorApi api) {
        this.groupRef = groupRef;
        return this;
    }

    public CategorySelectionField build() { return new CategorySelectionField(validator, editMode, options, groupRef, additionalSelection); }
}
