// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.currency;

import com.calnolio.fi_api.common.Ref;

public final class CurrencyRef extends Ref {
    private CurrencyRef(long oid) {
        super(oid);
    }

    public static CurrencyRef of(long oid) {
        return new CurrencyRef(oid);
    }
}
