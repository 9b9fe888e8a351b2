// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Mutable observable value. set notifies synchronously and only on a real change. A listener may set
 * the value again: that nested change reaches every listener at once, and the rest of the outer,
 * now stale round is dropped, so no listener ever gets an older value after a newer one.
 */
public final class WObject<T> implements RObject<T> {
    private final List<Consumer<? super Change<T>>> listeners = new ArrayList<>();
    private T value;

    private WObject(T value) {
        this.value = value;
    }

    public static <T> WObject<T> of(T value) {
        return new WObject<>(value);
    }

    @Override
    public T get() {
        return value;
    }

    public void set(T newValue) {
        if (Objects.equals(value, newValue)) {
            return;
        }
        Change<T> change = new Change<>(value, newValue);
        value = newValue;
        for (Consumer<? super Change<T>> listener : List.copyOf(listeners)) {
            if (!Objects.equals(value, newValue)) {
                return;
            }
            listener.accept(change);
        }
    }

    @Override
    public void onChanged(Consumer<? super Change<T>> listener) {
        listeners.add(listener);
    }
}
