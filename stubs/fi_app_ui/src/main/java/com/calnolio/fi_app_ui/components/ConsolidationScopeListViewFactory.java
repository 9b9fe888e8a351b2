// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;

public final class ConsolidationScopeListViewFactory {
    private ConsolidationScopeListViewFactory() {
    }

    public static ScopeList createConsolidationScopeList(FiCoActorApi api, GroupRef group, RBoolean editMode, PreferencesComponentFactory factory) {
        return new ScopeList(editMode);
    }

    /** The table of consolidation areas; the areas a person chooses go into the list given to buildForList. */
    public static final class ScopeList extends Component {
        private final RBoolean editMode;
        private WList<WOptional<NamedRef>> selected;

        private ScopeList(RBoolean editMode) { this.editMode = editMode; }

        public Component buildForList(WList<WOptional<NamedRef>> selected) {
            this.selected = selected;
            return this;
        }

        /** A person ticks a scope: it is appended to the list unless already there. */
        public void choose(NamedRef scope) {
            if (!editMode.get()) throw new IllegalStateException("scope list is read-only");
            WOptional<NamedRef> row = WOptional.of(scope);
            if (!selected.contains(row)) selected.inject(row);
        }
    }
}
