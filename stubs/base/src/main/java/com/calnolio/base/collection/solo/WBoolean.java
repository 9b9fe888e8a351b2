// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/** Mutable observable boolean; notifies like WObject. */
public final class WBoolean implements RBoolean {
    private final WObject<Boolean> value;

    private WBoolean(boolean value) {
        this.value = WObject.of(value);
    }

    public static WBoolean of(boolean value) {
        return new WBoolean(value);
    }

    @Override
    public boolean get() {
        return value.get();
    }

    public void set(boolean newValue) {
        value.set(newValue);
    }

    @Override
    public void onChanged(Consumer<? super Change<Boolean>> listener) {
        value.onChanged(listener);
    }

    /** Takes the source's value now and follows it. */
    public void bindTo(RBoolean source) {
        set(source.get());
        source.onChanged(change -> set(source.get()));
    }
}
