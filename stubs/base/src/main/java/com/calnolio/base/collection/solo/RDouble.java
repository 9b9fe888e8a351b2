// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

public interface RDouble {
    double get();

    /** Live: reads both values at every get(). */
    default RDouble minus(RDouble other) {
        return () -> get() - other.get();
    }
}
