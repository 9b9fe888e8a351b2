// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.worker;

import com.calnolio.actor.Actor;
import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.AbortablePendingPromise;
import com.calnolio.actor.async.Promise;
import com.calnolio.actor.internal.ActorRuntime;

public abstract class Worker extends Actor {
    private volatile boolean aborted;

    protected Worker(ActorAddress me, String key) {
        super(me, key);
    }

    /** A settable promise whose abort() aborts this worker. */
    protected <T> AbortablePendingPromise<T> abortablePendingPromise() {
        AbortablePendingPromise<T> promise = Promise.pending();
        ActorRuntime.ABORT_HOOKS.put(promise, this::abort);
        return promise;
    }

    protected boolean aborted() {
        return aborted;
    }

    public void abort() {
        aborted = true;
    }
}
