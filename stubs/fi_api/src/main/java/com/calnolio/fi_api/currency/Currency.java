// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.currency;

import com.calnolio.fi_api.common.Entity;

public final class Currency extends Entity<CurrencyRef> {
    private final int decimalDigits;

    public Currency(CurrencyRef ref, String name, int decimalDigits) {
        super(ref, name);
        this.decimalDigits = decimalDigits;
    }

    public int decimalDigits() {
        return decimalDigits;
    }
}
