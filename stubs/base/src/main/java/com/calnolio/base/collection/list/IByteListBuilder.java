// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

import java.io.ByteArrayOutputStream;

public final class IByteListBuilder {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private IByteListBuilder() {
    }

    public static IByteListBuilder of() {
        return new IByteListBuilder();
    }

    public IByteListBuilder inject(IByteList list) {
        bytes.writeBytes(list.toArray());
        return this;
    }

    public IByteList build() {
        return IByteList.of(bytes.toByteArray());
    }
}
