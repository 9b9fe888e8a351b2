// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.Beamable;

import java.io.IOException;

public interface ValueWriter {
    /** Accepts null. */
    ValueWriter writeBeamable(Beamable value) throws IOException;

    ValueWriter writeLong(long value) throws IOException;

    ValueWriter writeDouble(double value) throws IOException;

    /** Accepts null. */
    ValueWriter writeString(String value) throws IOException;
}
