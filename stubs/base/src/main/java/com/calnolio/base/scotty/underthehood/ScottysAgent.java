// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

/** Service: serves the defs of the packed beam ids it lists; load gives null for other ids. */
public interface ScottysAgent {
    long[] getManagedBeamIds();

    BeamableDef<?> load(long id);

    /** [0] = package id, [1] = item id. */
    static int[] splitBeamId(long id) {
        return new int[] {(int) (id >>> 32), (int) id};
    }

    static <T> BeamableDef<T> register(BeamInfo<T> info, String simpleName) {
        return new BeamableDef<>(simpleName);
    }
}
