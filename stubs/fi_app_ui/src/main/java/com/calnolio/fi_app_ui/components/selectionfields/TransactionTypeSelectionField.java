// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import java.util.function.Supplier;

public final class TransactionTypeSelectionField extends NamedRefSelectionField {
    TransactionTypeSelectionField(WOptional<NamedRef> selectedCategory, Supplier<Ref> defaultValue) {
        super(null, null, null, null);
        if (selectedCategory != null && defaultValue != null) selectedCategory.onChanged(e -> ComboBox.afterCurrentChoice(() -> value().set(NamedRef.of(defaultValue.get(), null))));
    }
}
