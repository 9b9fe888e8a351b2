// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.io.ram;

import java.io.ByteArrayInputStream;

/** Readable bytes held in memory. */
public final class RamTunnel extends ByteArrayInputStream {
    RamTunnel(byte[] bytes) {
        super(bytes);
    }
}
