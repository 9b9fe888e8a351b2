// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.map;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** Mutable, insertion-ordered map. */
public final class WMap<K, V> implements RMap<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    private WMap() {
    }

    public static <K, V> WMap<K, V> of() {
        return new WMap<>();
    }

    public WMap<K, V> force(K key, V value) {
        map.put(key, value);
        return this;
    }

    /** Same as force: an existing key is overwritten, never an error. */
    public WMap<K, V> inject(K key, V value) {
        return force(key, value);
    }

    public V presentReturningValue(K key, Supplier<? extends V> value) {
        if (!map.containsKey(key)) {
            map.put(key, value.get());
        }
        return map.get(key);
    }

    public void clear() {
        map.clear();
    }

    @Override public V get(K key) { return map.get(key); }
    @Override public boolean containsKey(K key) { return map.containsKey(key); }
    @Override public int size() { return map.size(); }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        return map.entrySet().stream().map(e -> Entry.of(e.getKey(), e.getValue())).collect(Collectors.toList()).iterator();
    }
}
