// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;

public interface RList<T> extends ObjectIterable<T> {
    boolean isEmpty();

    /** True iff the list has elements. */
    default boolean isPresent() {
        return !isEmpty();
    }

    boolean contains(Object o);

    int size();

    T get(int index);
}
