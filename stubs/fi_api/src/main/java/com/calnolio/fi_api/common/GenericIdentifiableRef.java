// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

public final class GenericIdentifiableRef extends Ref {
    private GenericIdentifiableRef(long oid) {
        super(oid);
    }

    public static GenericIdentifiableRef of(long oid) {
        return new GenericIdentifiableRef(oid);
    }
}
