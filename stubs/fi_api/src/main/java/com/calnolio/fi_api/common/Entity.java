// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

/** Common shape of the looked-up entities: ref() plus a public name; equal by class and ref. */
public abstract class Entity<R extends Ref> {
    private final R ref;
    public final String name;

    protected Entity(R ref, String name) {
        this.ref = ref;
        this.name = name;
    }

    public R ref() {
        return ref;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Entity<?>) o).ref.equals(ref);
    }

    @Override
    public int hashCode() {
        return ref.hashCode();
    }

    @Override
    public String toString() {
        return name + " " + ref;
    }
}
