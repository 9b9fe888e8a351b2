// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.async;

import com.calnolio.actor.internal.ActorRuntime;

public class AbortablePromise<T> extends Promise<T> {
    AbortablePromise() {
    }

    /** Aborts the worker that made this promise, if any. */
    public void abort() {
        Runnable hook = ActorRuntime.ABORT_HOOKS.get(this);
        if (hook != null) {
            hook.run();
        }
    }
}
