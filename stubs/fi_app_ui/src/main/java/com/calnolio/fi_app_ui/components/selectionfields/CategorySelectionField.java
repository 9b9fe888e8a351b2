// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import java.util.Arrays;
import java.util.function.Consumer;

/** A field for accounts and items; model follows value() both ways. */
public final class CategorySelectionField extends NamedRefSelectionField {
    public final WOptional<NamedRef> model = WOptional.of();
    private final WorkspaceRetrievalOptions options;
    private final GroupRef groupRef;
    private final Consumer<RList<NamedRef>> additionalSelection;

    CategorySelectionField(ComboBoxValidator<NamedRef> validator, RBoolean editMode, WorkspaceRetrievalOptions options, GroupRef groupRef,
            Consumer<RList<NamedRef>> additionalSelection) {
        super(validator, editMode, null, null, null);
        this.options = options;
        this.groupRef = groupRef;
        this.additionalSelection = additionalSelection;
        model.syncWith(value());
    }

    public WorkspaceRetrievalOptions workspaceRetrievalOptions() { return options; }

    public GroupRef groupRef() { return groupRef; }

    /** A person picks several elements at once: the first is chosen here, the others go to the multi-selection consumer (if any). */
    public ComboBoxValidator.Result chooseSeveral(NamedRef... picks) {
        ComboBoxValidator.Result result = comboBox.choose(picks[0]);
        if (additionalSelection != null) additionalSelection.accept(IList.of(Arrays.copyOfRange(picks, 1, picks.length)));
        return result;
    }
}
