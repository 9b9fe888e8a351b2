// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

import java.io.IOException;
import java.io.InputStream;

public final class SafeMaterializer {
    private final InputStream in;
    private MaterializerSettings settings = MaterializerSettings.of();

    SafeMaterializer(InputStream in) {
        this.in = in;
    }

    public SafeMaterializer settings(MaterializerSettings settings) {
        this.settings = settings;
        return this;
    }

    public <T> T materializeObjectGraph(Class<T> cls) throws IOException {
        AbstractMaterializerReferenceHandler handler = settings.handlers == null
                ? new AbstractMaterializerReferenceHandler() { } : settings.handlers.get();
        return Scotty.materialize(in, handler, cls);
    }
}
