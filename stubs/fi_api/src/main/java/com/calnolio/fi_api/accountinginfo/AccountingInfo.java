// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.accountinginfo;

public final class AccountingInfo {
    public static final AccountingInfo NONE = new AccountingInfo(AccountingMethod.NONE);
    public final AccountingMethod accountingMethod;

    private AccountingInfo(AccountingMethod accountingMethod) {
        this.accountingMethod = accountingMethod;
    }

    public static AccountingInfo of(AccountingMethod accountingMethod) {
        return accountingMethod == AccountingMethod.NONE ? NONE : new AccountingInfo(accountingMethod);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountingInfo && ((AccountingInfo) o).accountingMethod == accountingMethod;
    }

    @Override
    public int hashCode() {
        return accountingMethod.hashCode();
    }

    @Override
    public String toString() {
        return accountingMethod.toString();
    }
}
