// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IListBuilder<T> implements ObjectIterable<T> {
    private final List<T> items = new ArrayList<>();

    private IListBuilder() {
    }

    public static <T> IListBuilder<T> of() {
        return new IListBuilder<>();
    }

    public IListBuilder<T> inject(T item) {
        items.add(item);
        return this;
    }

    public IListBuilder<T> injectAll(Iterable<? extends T> more) {
        more.forEach(items::add);
        return this;
    }

    public IListBuilder<T> replaceAt(int index, T item) {
        items.set(index, item);
        return this;
    }

    public T get(int index) {
        return items.get(index);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(items).iterator();
    }

    public IList<T> build() {
        return IList.ofAll(items);
    }
}
