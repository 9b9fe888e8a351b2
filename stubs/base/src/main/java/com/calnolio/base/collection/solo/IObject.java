// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/** Constant value; never notifies. */
public final class IObject<T> implements RObject<T> {
    private final T value;

    private IObject(T value) {
        this.value = value;
    }

    public static <T> IObject<T> of(T value) {
        return new IObject<>(value);
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void onChanged(Consumer<? super Change<T>> listener) {
    }
}
