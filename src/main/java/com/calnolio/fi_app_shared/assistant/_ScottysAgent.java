/*
 * Generated agent that reports the one beam id it manages. On load it splits an id into package
 * and item parts, and registers AbstractAssistantModel with the persistent beamable base as its
 * superclass.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        return new long[] {3345779529053L};
    }

    @Override
    public BeamableDef<?> load(final long id) {
        var parts = ScottysAgent.splitBeamId(id);
        var packageId = parts[0];
        var itemId = parts[1];
        if (packageId == 779) {
            switch (itemId) {
                case 5469:
                    return ScottysAgent.register(AbstractAssistantModel.BEAM_INFO, "AbstractAssistantModel")
                            .superClass(PersistentBeamableObject.BEAM_INFO.beamId());
                default:
                    break;
            }
        }
        // Any other package or item pair falls through to null rather than failing.
        return null;
    }
}
