// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.fi_api.common.NamedRef;
import java.util.function.Consumer;

/** A field for accounts and items; model follows value() both ways; a person's further picks go to the multi-selection consumer. */
public final class CategorySelectionField extends NamedRefSelectionField {
    public final WOptional<NamedRef> model = WOptional.of();

    CategorySelectionField(ComboBoxValidator<NamedRef> validator, RBoolean editMode, Consumer<RList<NamedRef>> additionalSelection) {
        super(validator, editMode, null, null);
        comboBox.multiSelection(additionalSelection);
        model.syncWith(value());
    }
}
