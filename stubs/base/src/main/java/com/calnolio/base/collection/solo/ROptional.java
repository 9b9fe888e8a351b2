// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.Optional;

public interface ROptional<T> {
    boolean isPresent();

    /** Throws when empty. */
    T get();

    default Optional<T> getAsOptional() {
        return isPresent() ? Optional.of(get()) : Optional.empty();
    }
}
