// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.period;

public enum PeriodType {
    TRANSACTION_FIGURE("Transaction figure"), BALANCE_WITH_CARRY_FORWARD("Balance with carry forward"), NONE("None");

    public final String nameEng;

    PeriodType(String nameEng) {
        this.nameEng = nameEng;
    }

    @Override
    public String toString() {
        return nameEng;
    }
}
