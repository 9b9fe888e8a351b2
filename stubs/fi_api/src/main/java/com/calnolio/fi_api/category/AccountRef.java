// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.category;

import com.calnolio.fi_api.common.Ref;

public final class AccountRef extends Ref {
    private AccountRef(long oid) {
        super(oid);
    }

    public static AccountRef of(long oid) {
        return new AccountRef(oid);
    }
}
