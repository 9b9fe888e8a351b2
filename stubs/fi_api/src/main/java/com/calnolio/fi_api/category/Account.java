// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.category;

import com.calnolio.fi_api.common.Entity;

public final class Account extends Entity<AccountRef> {
    private final Category.DebitCreditType debitCreditType;

    public Account(AccountRef ref, String name, Category.DebitCreditType debitCreditType) {
        super(ref, name);
        this.debitCreditType = debitCreditType;
    }

    public Category.DebitCreditType debitCreditType() {
        return debitCreditType;
    }
}
