// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection.iterate.ObjectIterable;
import java.util.Optional;
import java.util.function.Supplier;

/** Read view of a map; iterates its entries in insertion order. */
public interface RMap<K, V> extends ObjectIterable<RMap.Entry<K, V>> {
    record Entry<K, V>(K key, V value) {
        public static <K, V> Entry<K, V> of(K key, V value) {
            return new Entry<>(key, value);
        }
    }

    /** Null when absent. */
    V get(K key);

    boolean containsKey(K key);

    int size();

    default boolean isEmpty() {
        return size() == 0;
    }

    default ObjectIterable<K> keys() {
        return map(Entry::key);
    }

    default ObjectIterable<V> values() {
        return map(Entry::value);
    }

    /** The stored value, else the supplier's value (which is not stored). */
    default V getOrDefault(K key, Supplier<? extends V> fallback) {
        return containsKey(key) ? get(key) : fallback.get();
    }

    default V getOrDefault(K key, V fallback) {
        return containsKey(key) ? get(key) : fallback;
    }

    default V getOrNull(K key) {
        return get(key);
    }

    default Optional<V> getAsOptional(K key) {
        return Optional.ofNullable(get(key));
    }
}
