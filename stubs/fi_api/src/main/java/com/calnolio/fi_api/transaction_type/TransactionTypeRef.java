// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.transaction_type;

import com.calnolio.fi_api.common.Ref;

public final class TransactionTypeRef extends Ref {
    private TransactionTypeRef(long oid) {
        super(oid);
    }

    public static TransactionTypeRef of(long oid) {
        return new TransactionTypeRef(oid);
    }
}
