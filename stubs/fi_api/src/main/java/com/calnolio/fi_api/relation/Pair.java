// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.relation;

import java.util.Objects;

public final class Pair<T> {
    public final T a;
    public final T b;

    private Pair(T a, T b) {
        this.a = a;
        this.b = b;
    }

    public static <T> Pair<T> of(T a, T b) {
        return new Pair<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair<?> p && Objects.equals(p.a, a) && Objects.equals(p.b, b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
