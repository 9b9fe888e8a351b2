// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.projectors;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.component.control.listview.ListViewElementIndex;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;
import com.calnolio.fi_app_ui.components.selectionfields.NamedRefSelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.validators.OptionalNamedRefValidator;

/** One row per filter entry: a field (refusing duplicates) that writes the choice back into the list. */
public final class ConsolidationUnitFilterProjector implements Projector<WOptional<NamedRef>, ListViewElement> {
    private final GroupRef group;
    private final FiCoActorApi api;
    private final WList<WOptional<NamedRef>> filterList;
    private final PreferencesComponentFactory factory;

    public ConsolidationUnitFilterProjector(GroupRef group, FiCoActorApi api, WList<WOptional<NamedRef>> filterList, PreferencesComponentFactory factory) {
        this.group = group;
        this.api = api;
        this.filterList = filterList;
        this.factory = factory;
    }

    @Override
    public Projection<ListViewElement> project(WOptional<NamedRef> row) {
        ProjectionComponentFactory rowFactory = factory.createProjectionComponentFactory();
        NamedRefSelectionField field = SelectionFieldBuilder.consolidationDimensionSelectionField(api, group, rowFactory)
                .validator(new OptionalNamedRefValidator(filterList, (rows, w) -> null))
                .build();
        field.value().set(row.isPresent() ? row.get() : null);
        field.value().onChanged(e -> filterList.update(row, w -> w.set(e.newValueOrNull())));
        return Projection.of(ListViewElement.of(true, ListViewElementIndex.of(), field.getContainer()), rowFactory::destroy);
    }
}
