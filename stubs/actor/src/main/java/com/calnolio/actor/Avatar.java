// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor;

import java.util.HashMap;
import java.util.Map;

/** Immutable bag of per-user values; keys compare by identity. */
public final class Avatar {
    private final Map<Key<?>, Value<?>> values;

    private Avatar(Map<Key<?>, Value<?>> values) {
        this.values = values;
    }

    public static Avatar of() {
        return new Avatar(Map.of());
    }

    public <V> Avatar with(Key<V> key, V value) {
        Map<Key<?>, Value<?>> copy = new HashMap<>(values);
        copy.put(key, new Value<>(value));
        return new Avatar(copy);
    }

    public boolean has(Key<?> key) {
        return values.containsKey(key);
    }

    /** Null when the key is absent. */
    @SuppressWarnings("unchecked")
    public <V> Value<V> get(Key<V> key) {
        return (Value<V>) values.get(key);
    }

    public static final class Key<V> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <V> Key<V> of(String name) {
            return new Key<>(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final class Value<V> {
        public final V value;

        private Value(V value) {
            this.value = value;
        }
    }
}
