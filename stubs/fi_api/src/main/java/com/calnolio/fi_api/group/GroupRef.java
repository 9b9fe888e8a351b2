// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.MasterCapableRef;

public final class GroupRef extends MasterCapableRef {
    private GroupRef(long oid) {
        super(oid);
    }

    public static GroupRef of(long oid) {
        return new GroupRef(oid);
    }
}
