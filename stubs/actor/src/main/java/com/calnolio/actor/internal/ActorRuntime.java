// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.internal;

import com.calnolio.actor.Actor;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/** Not exported: which actor runs on this thread, and which worker an abortable promise aborts. */
public final class ActorRuntime {
    public static final ThreadLocal<Actor> CURRENT = new ThreadLocal<>();
    public static final Map<Object, Runnable> ABORT_HOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    private ActorRuntime() {
    }

    public static <R> R runAs(Actor actor, Supplier<R> body) {
        Actor previous = CURRENT.get();
        CURRENT.set(actor);
        try {
            return body.get();
        } finally {
            CURRENT.set(previous);
        }
    }
}
