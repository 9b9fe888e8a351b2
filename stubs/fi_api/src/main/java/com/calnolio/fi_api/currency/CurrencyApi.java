// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.currency;

import com.calnolio.actor.async.Promise;

public interface CurrencyApi {
    Promise<Currency> lookupTransactionCurrency(CurrencyRef ref);

    Promise<Currency> lookupReportingCurrency(CurrencyRef ref);
}
