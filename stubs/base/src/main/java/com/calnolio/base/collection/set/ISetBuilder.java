// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.set;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ISetBuilder<T> {
    private final Set<T> items = new LinkedHashSet<>();

    private ISetBuilder() {
    }

    public static <T> ISetBuilder<T> of() {
        return new ISetBuilder<>();
    }

    /** Adds the item unless an equal one is already there. */
    public ISetBuilder<T> present(T item) {
        items.add(item);
        return this;
    }

    public ISetBuilder<T> presentAll(Iterable<? extends T> more) {
        more.forEach(items::add);
        return this;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public ISet<T> build() {
        return ISet.of((T[]) items.toArray());
    }
}
