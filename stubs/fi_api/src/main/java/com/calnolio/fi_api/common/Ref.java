// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

import java.util.concurrent.atomic.AtomicLong;

public abstract class Ref {
    private static final AtomicLong OIDS = new AtomicLong(1_000_000);
    public final long oid;

    protected Ref(long oid) {
        this.oid = oid;
    }

    /** Host helper: the next oid of the one global sequence (starts above 1,000,000). */
    public static long nextOid() {
        return OIDS.incrementAndGet();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Ref) o).oid == oid;
    }

    @Override
    public int hashCode() {
        return 31 * getClass().getName().hashCode() + Long.hashCode(oid);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[OID=" + oid + "]";
    }
}
