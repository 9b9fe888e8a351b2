// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.listset;

import com.calnolio.base.collection.list.IList;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Immutable, ordered, duplicate-free list. */
public interface IListSet<T> extends IList<T> {
    @SafeVarargs
    static <T> IListSet<T> of(T... items) {
        return ofAll(Arrays.asList(items));
    }

    static <T> IListSet<T> ofAll(Iterable<? extends T> items) {
        Set<T> distinct = new LinkedHashSet<>();
        items.forEach(distinct::add);
        List<T> copy = new ArrayList<>(distinct);
        class Frozen extends AbstractList<T> implements IListSet<T> {
            @Override public T get(int index) { return copy.get(index); }
            @Override public int size() { return copy.size(); }
        }
        return new Frozen();
    }
}
