// Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.actor.async;

import com.calnolio.actor.Actor;
import com.calnolio.actor.internal.ActorRuntime;
import com.calnolio.base.collection.list.IList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Synchronous promise: settles once; callbacks run when it settles (or at once if it already has), as the actor
 * that registered them. An exception in a callback fails the derived promise with Failure.error(e).
 */
public class Promise<T> {
    private boolean settled;
    private T value;
    private Failure failure;
    private List<Runnable> callbacks = new ArrayList<>();

    Promise() {
    }

    public static <T> Promise<T> of(T value) {
        Promise<T> promise = new Promise<>();
        promise.settle(value, null);
        return promise;
    }

    public static Promise<Void> okVoid() {
        return of(null);
    }

    public static <T> Promise<T> failed(Failure failure) {
        Promise<T> promise = new Promise<>();
        promise.settle(null, failure);
        return promise;
    }

    /** Host drive point: a promise settled later with ok/fail. */
    public static <T> AbortablePendingPromise<T> pending() {
        return new AbortablePendingPromise<>();
    }

    /** Settles when all inputs have settled: ok with the values in order, else with the first failure in order. */
    public static <T> Promise<IList<T>> ofAll(IList<? extends Promise<? extends T>> promises) {
        Promise<IList<T>> all = new Promise<>();
        List<Promise<? extends T>> inputs = new ArrayList<>();
        promises.forEach(inputs::add);
        AtomicInteger left = new AtomicInteger(inputs.size() + 1);
        Runnable arrived = () -> {
            if (left.decrementAndGet() > 0) {
                return;
            }
            List<T> values = new ArrayList<>();
            for (Promise<? extends T> input : inputs) {
                if (input.failure != null) {
                    all.settle(null, input.failure);
                    return;
                }
                values.add(input.value);
            }
            all.settle(IList.ofAll(values), null);
        };
        inputs.forEach(input -> input.whenSettled(arrived));
        arrived.run();
        return all;
    }

    public Promise<Void> asVoid() {
        return onOk(next -> next.settle(null, null));
    }

    public <R> Promise<R> thenAwait(Function<? super T, ? extends Promise<R>> step) {
        return onOk(next -> next.adopt(step.apply(value)));
    }

    public <R> Promise<R> thenAwait(Supplier<? extends Promise<R>> step) {
        return onOk(next -> next.adopt(step.get()));
    }

    public <R> Promise<R> thenMap(Function<? super T, ? extends R> mapper) {
        return onOk(next -> next.settle(mapper.apply(value), null));
    }

    public <R> Promise<R> thenMap(Supplier<? extends R> mapper) {
        return onOk(next -> next.settle(mapper.get(), null));
    }

    public Promise<Void> thenDontWait(Consumer<? super T> onOk) {
        return onOk(next -> {
            onOk.accept(value);
            next.settle(null, null);
        });
    }

    /** Hands either outcome to its consumer; the result succeeds once that consumer has run. */
    public Promise<Void> thenDontWait(Consumer<? super T> onOk, Consumer<? super Failure> onFail) {
        return derive(next -> {
            if (failure == null) {
                onOk.accept(value);
            } else {
                onFail.accept(failure);
            }
            next.settle(null, null);
        });
    }

    /** Runs the action on either outcome, then keeps the original outcome. */
    public Promise<T> always(Runnable action) {
        return derive(next -> {
            action.run();
            next.settle(value, failure);
        });
    }

    public Promise<T> catchThenAwait(Function<? super Failure, ? extends Promise<T>> handler) {
        return derive(next -> {
            if (failure == null) {
                next.settle(value, null);
            } else {
                next.adopt(handler.apply(failure));
            }
        });
    }

    /** Debug label: returns this same promise, retyped without a check. */
    @SuppressWarnings("unchecked")
    public <R> Promise<R> comment(Object owner, String label) {
        return (Promise<R>) (Promise<?>) this;
    }

    @SuppressWarnings("unchecked")
    public <R> Promise<R> comment(Class<?> owner, String method, String file, int line) {
        return (Promise<R>) (Promise<?>) this;
    }

    public synchronized boolean isOk() {
        return settled && failure == null;
    }

    public synchronized T value() {
        if (!settled || failure != null) {
            throw new IllegalStateException(settled ? "failed: " + failure : "still pending");
        }
        return value;
    }

    public synchronized Failure failure() {
        return failure;
    }

    final void settle(T value, Failure failure) {
        List<Runnable> waiting;
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.value = value;
            this.failure = failure;
            waiting = callbacks;
            callbacks = null;
        }
        waiting.forEach(Runnable::run);
    }

    private void whenSettled(Runnable callback) {
        Actor owner = ActorRuntime.CURRENT.get();
        Runnable asOwner = () -> ActorRuntime.runAs(owner, () -> {
            callback.run();
            return null;
        });
        synchronized (this) {
            if (!settled) {
                callbacks.add(asOwner);
                return;
            }
        }
        asOwner.run();
    }

    private void adopt(Promise<? extends T> source) {
        source.whenSettled(() -> settle(source.value, source.failure));
    }

    private <R> Promise<R> derive(Consumer<Promise<R>> step) {
        Promise<R> next = new Promise<>();
        whenSettled(() -> {
            try {
                step.accept(next);
            } catch (Exception e) {
                next.settle(null, Failure.error(e));
            }
        });
        return next;
    }

    private <R> Promise<R> onOk(Consumer<Promise<R>> step) {
        return derive(next -> {
            if (failure != null) {
                next.settle(null, failure);
            } else {
                step.accept(next);
            }
        });
    }
}
