// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.async;

import java.util.Objects;

public final class AbortablePendingPromise<T> extends AbortablePromise<T> {
    AbortablePendingPromise() {
    }

    /** The first call of ok or fail settles the promise; later calls are ignored. */
    public void ok(T value) {
        settle(value, null);
    }

    public void fail(Failure failure) {
        settle(null, Objects.requireNonNull(failure));
    }
}
