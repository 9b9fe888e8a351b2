// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.solo;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** Mutable double; beamable through BaseAgent. */
public final class WDouble implements RDouble, Beamable {
    public static final BeamInfo<WDouble> BEAM_INFO = BeamInfo.of(WDouble.class, 1, 2);
    private double value;

    private WDouble(double value) {
        this.value = value;
    }

    public static WDouble of(double value) {
        return new WDouble(value);
    }

    @Override
    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
}
