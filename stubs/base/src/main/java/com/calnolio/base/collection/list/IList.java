// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/** Immutable list; equals/hashCode by elements. */
public interface IList<T> extends RList<T> {
    @SafeVarargs
    static <T> IList<T> of(T... items) {
        return ofAll(Arrays.asList(items));
    }

    static <T> IList<T> ofAll(Iterable<? extends T> items) {
        List<T> copy = new ArrayList<>();
        items.forEach(copy::add);
        class Frozen extends AbstractList<T> implements IList<T> {
            @Override public T get(int index) { return copy.get(index); }
            @Override public int size() { return copy.size(); }
        }
        return new Frozen();
    }

    static <T> Collector<T, ?, IList<T>> collector() {
        return Collectors.collectingAndThen(Collectors.toList(), IList::ofAll);
    }

    default T first() {
        return get(0);
    }
}
