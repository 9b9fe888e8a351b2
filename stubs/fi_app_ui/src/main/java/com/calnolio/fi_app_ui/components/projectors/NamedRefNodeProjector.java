// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.projectors;

import com.calnolio.fi_api.common.NamedRef;
import java.util.function.Predicate;

/** Which elements a selection field offers: those the filter accepts. The stand-in fields offer no list, so the filter is not kept. */
public final class NamedRefNodeProjector {
    public NamedRefNodeProjector(Predicate<NamedRef<?>> filter, boolean flag) { }
}
