// Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.api.propertystore;

import com.calnolio.actor.async.Promise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One in-memory store per namespace; values are kept as the objects themselves. */
public final class MemoryPropertyStores implements PropertyStoreAccess {
    private final Map<String, PropertyStore> stores = new ConcurrentHashMap<>();

    @Override
    public PropertyStore getPropertyStore(String namespace) {
        return stores.computeIfAbsent(namespace, n -> new PropertyStore() {
            private final Map<String, Object> values = new ConcurrentHashMap<>();

            @Override
            public Promise<Object> getProperty(String key) {
                return Promise.of(values.get(key));
            }

            @Override
            public Promise<Void> setProperty(String key, Object value) {
                if (value == null) {
                    values.remove(key);
                } else {
                    values.put(key, value);
                }
                return Promise.okVoid();
            }
        });
    }
}
