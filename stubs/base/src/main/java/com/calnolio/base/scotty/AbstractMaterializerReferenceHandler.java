// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Receives every materialized object; back-references are resolved from what it recorded. */
public abstract class AbstractMaterializerReferenceHandler {
    final Map<Integer, Beamable> objects = new HashMap<>();

    public void injectBeamable(Beamable beamable, int originalReferenceId) throws IOException {
        objects.put(originalReferenceId, beamable);
    }
}
