// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

/** Immutable byte sequence. */
public final class IByteList {
    private final byte[] bytes;

    private IByteList(byte[] bytes) {
        this.bytes = bytes;
    }

    public static IByteList of(byte[] bytes) {
        return new IByteList(bytes.clone());
    }

    public byte[] toArray() {
        return bytes.clone();
    }
}
