// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.selectionfields;

import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import java.util.function.Supplier;

/** Mutable: settings apply to the next build(). */
public final class TransactionTypeSelectionFieldBuilder {
    private WOptional<NamedRef> selectedCategory;
    private Supplier<Ref> defaultValue;

    TransactionTypeSelectionFieldBuilder() {
    }

    /** The type field follows this category value. */
    public TransactionTypeSelectionFieldBuilder selectedCategory(WOptional<NamedRef> selectedCategory) {
        this.selectedCategory = selectedCategory;
        return this;
    }

    /** Whenever the selected category changes, the type becomes NamedRef.of(supplied ref, null), once the current choice is handled. */
    public TransactionTypeSelectionFieldBuilder defaultValueForChanges(Supplier<Ref> defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public TransactionTypeSelectionField build() { return new TransactionTypeSelectionField(selectedCategory, defaultValue); }
}
