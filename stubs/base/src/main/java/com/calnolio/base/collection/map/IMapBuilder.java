// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.map;

import com.calnolio.base.collection.iterate.ObjectIterable;
import java.util.Iterator;
import java.util.function.Supplier;

/** Insertion-ordered; iterates (and sorts) its entries. */
public final class IMapBuilder<K, V> implements ObjectIterable<RMap.Entry<K, V>> {
    private final WMap<K, V> map = WMap.of();

    private IMapBuilder() {
    }

    public static <K, V> IMapBuilder<K, V> of() {
        return new IMapBuilder<>();
    }

    public IMapBuilder<K, V> force(K key, V value) {
        map.force(key, value);
        return this;
    }

    public IMapBuilder<K, V> inject(K key, V value) {
        map.inject(key, value);
        return this;
    }

    public IMapBuilder<K, V> present(K key, Supplier<? extends V> value) {
        map.presentReturningValue(key, value);
        return this;
    }

    public V getOrDefault(K key, V fallback) {
        return map.getOrDefault(key, fallback);
    }

    @Override
    public Iterator<RMap.Entry<K, V>> iterator() {
        return map.iterator();
    }

    public IMap<K, V> build() {
        return collect(IMap.collector());
    }
}
