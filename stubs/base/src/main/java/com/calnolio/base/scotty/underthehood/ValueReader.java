// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

public interface ValueReader {
    interface NullableRead<R> {
        R read(ValueReader nested) throws IOException;
    }

    /** Null for a written null, else the object (a back-reference gives the same instance). */
    <T> T readBeamable(Class<T> cls) throws IOException;

    /** Nulls are encoded by the value itself (writeBeamable(null), writeString(null)). */
    default <R> R readNullable(NullableRead<R> read) throws IOException {
        return read.read(this);
    }

    long readLong() throws IOException;

    double readDouble() throws IOException;

    String readString() throws IOException;
}
