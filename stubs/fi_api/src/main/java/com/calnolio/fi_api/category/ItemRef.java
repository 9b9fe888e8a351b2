// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.category;

import com.calnolio.fi_api.common.Ref;

public final class ItemRef extends Ref {
    private ItemRef(long oid) {
        super(oid);
    }

    public static ItemRef of(long oid) {
        return new ItemRef(oid);
    }
}
