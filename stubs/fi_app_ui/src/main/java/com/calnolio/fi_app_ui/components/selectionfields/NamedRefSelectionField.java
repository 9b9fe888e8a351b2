// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.string.Qid;
import com.calnolio.component.container.base.HBox;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.common.NamedRef;

/** A ComboBox of NamedRefs inside a container; value() is the ComboBox's value, setId tags the ComboBox. */
public class NamedRefSelectionField {
    final ComboBox<NamedRef> comboBox;
    private final Component container;

    NamedRefSelectionField(ComboBoxValidator<NamedRef> validator, RBoolean editMode, String prompt, WOptional<NamedRef> model) {
        comboBox = new ComboBox<>(IList.of(), validator, prompt, editMode);
        container = HBox.of(comboBox);
        if (model != null) comboBox.value.syncWith(model);
    }

    public WOptional<NamedRef> value() { return comboBox.value; }

    public Component getContainer() { return container; }

    public void setId(Qid id) { comboBox.setId(id); }
}
