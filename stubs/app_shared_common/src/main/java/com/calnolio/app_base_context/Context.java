// Stand-in for the platform module com.calnolio.app_shared_common, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.app_base_context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Context {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private Context() {
    }

    public static <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            throw new IllegalStateException("Nothing registered in the context for " + type.getName());
        }
        return type.cast(instance);
    }

    public static <T> void register(Class<T> type, T instance) {
        INSTANCES.put(type, type.cast(instance));
    }

    public static void clear() {
        INSTANCES.clear();
    }
}
