/*
 * Contract for the type-specific part of an EntryProjector row: getComponents supplies extra
 * components built for an Entry, and mapUpdate pushes a DeviatingValuesEntryUpdate onto those
 * components in an existing projection.
 */
package com.calnolio.fi_app_shared.shared.projectors.deviating_values;

import com.calnolio.base.collection.list.RList;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public interface DeviationValuesDelegate {

    void mapUpdate(EntryProjector.DeviatingValuesEntryUpdate update, Projection<ListViewElement> projection);

    RList<Component> getComponents(@NotNull ComponentFactory factory, @NotNull Entry entry);
}
