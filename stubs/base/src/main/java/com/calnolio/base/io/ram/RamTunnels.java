// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.io.ram;

import com.calnolio.base.collection.list.IByteList;

public final class RamTunnels {
    private RamTunnels() {
    }

    public static RamTunnel wrap(IByteList bytes) {
        return new RamTunnel(bytes.toArray());
    }
}
