/*
 * Sets up resource loading for com.calnolio.fi_app_shared, resolving resource names through this
 * class's getResourceAsStream.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.io.resource.ResourceLoader;
import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
@SuppressWarnings("unused")
public final class _ResourceLoader extends ResourceLoader {

    public _ResourceLoader() {
        super("com.calnolio.fi_app_shared", _ResourceLoader.class::getResourceAsStream);
    }

}
