// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.accountinginfo;

public enum AccountingMethod {
    NONE, FULL, PROPORTIONAL, EQUITY;

    /** One constant per ordered pair of methods, named FROM_TO. */
    public enum Transition {
        NONE_NONE, NONE_FULL, NONE_PROPORTIONAL, NONE_EQUITY,
        FULL_NONE, FULL_FULL, FULL_PROPORTIONAL, FULL_EQUITY,
        PROPORTIONAL_NONE, PROPORTIONAL_FULL, PROPORTIONAL_PROPORTIONAL, PROPORTIONAL_EQUITY,
        EQUITY_NONE, EQUITY_FULL, EQUITY_PROPORTIONAL, EQUITY_EQUITY
    }
}
