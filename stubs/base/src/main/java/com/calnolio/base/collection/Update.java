// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection;

@FunctionalInterface
public interface Update<T> {
    void apply(T target);
}
