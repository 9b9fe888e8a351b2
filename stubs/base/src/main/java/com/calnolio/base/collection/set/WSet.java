// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collector;

/** Mutable, insertion-ordered set. */
public final class WSet<T> implements ObjectIterable<T> {
    private final Set<T> items = new LinkedHashSet<>();

    private WSet() {
    }

    public static <T> Collector<T, ?, WSet<T>> collector() {
        return Collector.of(WSet::new, (s, t) -> s.items.add(t), (a, b) -> { a.items.addAll(b.items); return a; });
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }
}
