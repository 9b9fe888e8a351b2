// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.projectors;

import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.view.TextView;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;

/** Shows a filter mode by its name. */
public final class GroupHistoryRetrievalProjector implements Projector<GroupHistoryRetrievalOptions.FilterMode, TextView> {
    private final PreferencesComponentFactory factory;

    public GroupHistoryRetrievalProjector(PreferencesComponentFactory factory) { this.factory = factory; }

    @Override
    public Projection<TextView> project(GroupHistoryRetrievalOptions.FilterMode mode) { return Projection.of(factory.createTextView(mode.name()), () -> { }); }
}
