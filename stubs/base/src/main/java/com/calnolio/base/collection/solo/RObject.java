// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface RObject<T> {
    T get();

    void onChanged(Consumer<? super Change<T>> listener);

    /** A boolean that follows this value live. */
    default RBoolean mapToBoolean(Predicate<? super T> predicate) {
        WBoolean result = WBoolean.of(predicate.test(get()));
        onChanged(change -> result.set(predicate.test(get())));
        return result;
    }
}
