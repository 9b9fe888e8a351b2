// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.io.resource;

import java.io.InputStream;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.function.Function;

/** Service type: a module provides one to open its resources by name. */
public class ResourceLoader {
    private final String name;
    private final Function<String, InputStream> opener;

    protected ResourceLoader(String name, Function<String, InputStream> opener) {
        this.name = name;
        this.opener = opener;
    }

    public static Optional<ResourceLoader> find(String name) {
        return ServiceLoader.load(ResourceLoader.class).stream().map(ServiceLoader.Provider::get)
                .filter(loader -> loader.name.equals(name)).findFirst();
    }

    /** Null when the resource does not exist. */
    public InputStream open(String resource) {
        return opener.apply(resource);
    }
}
