// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

public interface BeamableObjectReader {
    /** The reader is sequential: fields are read in write order, superclass fields first. */
    ValueReader position(String fieldName) throws IOException;

    void validate(Object obj, BeamInfo<?> info);
}
