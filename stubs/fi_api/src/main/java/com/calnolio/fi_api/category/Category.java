// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.category;

public final class Category {
    private Category() {
    }

    public enum DebitCreditType { DEBIT, CREDIT }
}
