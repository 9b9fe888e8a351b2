// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Immutable, insertion-ordered set. */
public interface ISet<T> extends ObjectIterable<T> {
    @SafeVarargs
    static <T> ISet<T> of(T... items) {
        Set<T> set = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
        class Frozen extends AbstractSet<T> implements ISet<T> {
            @Override public Iterator<T> iterator() { return set.iterator(); }
            @Override public int size() { return set.size(); }
            @Override public boolean contains(Object o) { return set.contains(o); }
        }
        return new Frozen();
    }

    boolean contains(Object o);

    int size();
}
