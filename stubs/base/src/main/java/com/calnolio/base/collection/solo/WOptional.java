// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Mutable observable optional (null = empty); equal by value. Notifies like WObject. */
public final class WOptional<T> implements ROptional<T> {
    private final WObject<T> value;

    private WOptional(T value) {
        this.value = WObject.of(value);
    }

    public static <T> WOptional<T> of() {
        return new WOptional<>(null);
    }

    public static <T> WOptional<T> of(T value) {
        return new WOptional<>(value);
    }

    @Override
    public boolean isPresent() {
        return value.get() != null;
    }

    @Override
    public T get() {
        if (!isPresent()) {
            throw new NoSuchElementException("WOptional is empty");
        }
        return value.get();
    }

    public void set(T newValue) {
        value.set(newValue);
    }

    public void clear() {
        value.set(null);
    }

    public void onChanged(Consumer<? super Change<T>> listener) {
        value.onChanged(listener);
    }

    /** Takes the other's value now; from then on each follows the other. */
    public void syncWith(WOptional<T> other) {
        set(other.value.get());
        other.onChanged(change -> set(other.value.get()));
        onChanged(change -> other.set(value.get()));
    }

    /** A live boolean: the predicate on the value, or whenAbsent while empty. */
    public RBoolean mapToBoolean(Predicate<? super T> predicate, boolean whenAbsent) {
        return value.mapToBoolean(v -> v == null ? whenAbsent : predicate.test(v));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WOptional && Objects.equals(((WOptional<?>) o).value.get(), value.get());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value.get());
    }
}
