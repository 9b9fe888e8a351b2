// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.projectors;

import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.view.TextView;
import com.calnolio.fi_api.group.ConsolidationScopeRetrievalOptions;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;

/** Shows a filter mode by its name. */
public final class ConsolidationScopeRetrievalProjector implements Projector<ConsolidationScopeRetrievalOptions.FilterMode, TextView> {
    private final PreferencesComponentFactory factory;

    public ConsolidationScopeRetrievalProjector(PreferencesComponentFactory factory) { this.factory = factory; }

    @Override
    public Projection<TextView> project(ConsolidationScopeRetrievalOptions.FilterMode mode) { return Projection.of(factory.createTextView(mode.name()), () -> { }); }
}
