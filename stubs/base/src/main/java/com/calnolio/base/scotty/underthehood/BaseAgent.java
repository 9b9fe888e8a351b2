// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.collection.solo.WDouble;

/** Agent of base's own beamables: WDouble. */
public final class BaseAgent implements ScottysAgent {
    @Override
    public long[] getManagedBeamIds() {
        return new long[] {WDouble.BEAM_INFO.beamId().value()};
    }

    @Override
    public BeamableDef<?> load(long id) {
        return id != WDouble.BEAM_INFO.beamId().value() ? null : ScottysAgent.register(WDouble.BEAM_INFO, "WDouble")
                .field(0, "value", new BeamType("double"))
                .read(reader -> WDouble.of(reader.position("value").readDouble()))
                .write((value, out) -> out.writeDouble(value.get()));
    }
}
