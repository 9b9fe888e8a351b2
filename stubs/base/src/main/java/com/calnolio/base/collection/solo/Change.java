// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

/** One change of an observable value; a value is present when it is not null. */
public final class Change<T> {
    private final T oldValue;
    private final T newValue;

    Change(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public T oldValue() { return oldValue; }
    public T newValue() { return newValue; }
    public T oldValueOrNull() { return oldValue; }
    public T newValueOrNull() { return newValue; }
    public boolean isNewValuePresent() { return newValue != null; }
    public boolean isNewValueNull() { return newValue == null; }
    public boolean isOldValueNull() { return oldValue == null; }
}
