// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.elementfilter;

import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.common.NamedRef;
import java.util.function.Predicate;

/** Accepts adjustment level elements (the stand-in refs carry no finer kind). */
public final class ConsolidatedAdjustmentLevelFilter implements Predicate<NamedRef<?>> {
    public static final ConsolidatedAdjustmentLevelFilter INSTANCE = new ConsolidatedAdjustmentLevelFilter();

    private ConsolidatedAdjustmentLevelFilter() {
    }

    @Override
    public boolean test(NamedRef<?> element) { return element.getRef() instanceof AdjustmentLevelElementRef; }
}
