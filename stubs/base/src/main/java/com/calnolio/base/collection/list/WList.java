// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.Update;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collector;

/** Mutable list that tells its listeners about every change, synchronously. */
public class WList<T> implements RList<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Listener<T>> listeners = new ArrayList<>();

    public interface Listener<T> {
        void inserted(int index, T element);

        void cleared();

        void updated(int index, T element, Update<? super T> update);
    }

    private WList() {
    }

    public static <T> WList<T> of() {
        return new WList<>();
    }

    @SafeVarargs
    public static <T> WList<T> of(T... items) {
        return new WList<T>().inject(items);
    }

    public static <T> WList<T> ofAll(Iterable<? extends T> items) {
        WList<T> list = new WList<>();
        list.injectAll(items);
        return list;
    }

    public static <T> Collector<T, ?, WList<T>> collector() {
        return Collector.of(WList::new, (l, t) -> l.inject(t), (a, b) -> { a.injectAll(b); return a; });
    }

    public void addListener(Listener<T> listener) {
        listeners.add(listener);
    }

    public WList<T> inject(T item) {
        injectAt(items.size(), item);
        return this;
    }

    @SafeVarargs
    public final WList<T> inject(T... items) {
        injectAll(Arrays.asList(items));
        return this;
    }

    public void injectAll(Iterable<? extends T> more) {
        IList.ofAll(more).forEach(this::inject);
    }

    public void injectAt(int index, T item) {
        items.add(index, item);
        fire(l -> l.inserted(index, item));
    }

    public void clear() {
        if (!items.isEmpty()) {
            items.clear();
            fire(Listener::cleared);
        }
    }

    /** Applies the update to the slot holding this very object (found by ==) and passes the same update on. */
    public void update(T element, Update<? super T> update) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == element) {
                int index = i;
                update.apply(element);
                fire(l -> l.updated(index, element, update));
                return;
            }
        }
        throw new IllegalArgumentException("Element not in list: " + element);
    }

    @Override public int size() { return items.size(); }
    @Override public T get(int index) { return items.get(index); }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public boolean contains(Object o) { return items.contains(o); }
    @Override public Iterator<T> iterator() { return Collections.unmodifiableList(items).iterator(); }

    private void fire(Consumer<Listener<T>> event) {
        List.copyOf(listeners).forEach(event);
    }
}
