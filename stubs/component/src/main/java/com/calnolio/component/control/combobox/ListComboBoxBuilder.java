// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.combobox;

import com.calnolio.base.collection.list.IList;
import com.calnolio.component.control.Projector;

public final class ListComboBoxBuilder<T> {
    private final IList<T> items;

    private ListComboBoxBuilder(IList<T> items) { this.items = items; }

    public static <T> ListComboBoxBuilder<T> of(IList<T> items) { return new ListComboBoxBuilder<>(items); }

    /** Item rendering: nothing is rendered here, so the projector is not kept. */
    public ListComboBoxBuilder<T> projector(Projector<T, ?> itemProjector) { return this; }

    public ComboBox<T> build() { return new ComboBox<>(items, null, null, null); }
}
