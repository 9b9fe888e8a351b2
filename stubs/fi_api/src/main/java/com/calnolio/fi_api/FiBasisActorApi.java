// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.Avatar;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementApi;
import com.calnolio.fi_api.category.CategoryApi;
import com.calnolio.fi_api.category.LockApi;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.currency.CurrencyApi;
import com.calnolio.fi_api.datalevel.DataLevelApi;
import com.calnolio.fi_api.ledger.LedgerApi;
import com.calnolio.fi_api.partner.PartnerApi;
import com.calnolio.fi_api.transaction_type.TransactionTypeApi;
import com.calnolio.fi_api.values.posting.PostingApi;
import com.calnolio.fi_api.values.query.QueryApi;

public interface FiBasisActorApi {
    ActorAddress ADDRESS = ActorAddress.of("FiBasis");

    /** A view on the FiBasis stand-in registered at that address (see FiBasisStandIn.at). */
    static FiBasisActorApi of(ActorAddress address) {
        return FiBasisStandIn.at(address);
    }

    /** The Avatar key under which the current user's name is stored. */
    static Avatar.Key<String> currentUserName() {
        return FiBasisStandIn.USER_NAME;
    }

    PostingApi postingApi();

    QueryApi queryApi();

    NamedRefApi namedRefApi();

    CategoryApi categoryApi();

    LedgerApi ledgerApi();

    TransactionTypeApi transactionTypeApi();

    LockApi lockApi();

    CurrencyApi currencyApi();

    DataLevelApi dataLevelApi();

    AdjustmentLevelElementApi adjustmentLevelElementApi();

    PartnerApi partnerApi();
}
