// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.map;

import java.util.Iterator;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/** Immutable, insertion-ordered map; a duplicate key keeps the last value. */
public interface IMap<K, V> extends RMap<K, V> {
    static <K, V> IMap<K, V> of() {
        return IMapBuilder.<K, V>of().build();
    }

    static <K, V> Collector<RMap.Entry<K, V>, ?, IMap<K, V>> collector() {
        return Collector.<RMap.Entry<K, V>, WMap<K, V>, IMap<K, V>>of(WMap::of, (m, e) -> m.force(e.key(), e.value()),
                (a, b) -> { b.forEach(e -> a.force(e.key(), e.value())); return a; },
                m -> new IMap<K, V>() {
                    @Override public V get(K key) { return m.get(key); }
                    @Override public boolean containsKey(K key) { return m.containsKey(key); }
                    @Override public int size() { return m.size(); }
                    @Override public Iterator<Entry<K, V>> iterator() { return m.iterator(); }
                });
    }

    static <T, K, V> Collector<T, ?, IMap<K, V>> collector(Function<? super T, ? extends K> key, Function<? super T, ? extends V> value) {
        return Collectors.mapping(t -> RMap.Entry.<K, V>of(key.apply(t), value.apply(t)), collector());
    }
}
