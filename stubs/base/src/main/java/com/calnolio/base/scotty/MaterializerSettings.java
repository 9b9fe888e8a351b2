// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty;

import java.util.function.Supplier;

public final class MaterializerSettings {
    Supplier<? extends AbstractMaterializerReferenceHandler> handlers;

    private MaterializerSettings() {
    }

    public static MaterializerSettings of() {
        return new MaterializerSettings();
    }

    public MaterializerSettings referenceHandlerSupplier(Supplier<? extends AbstractMaterializerReferenceHandler> handlers) {
        this.handlers = handlers;
        return this;
    }
}
