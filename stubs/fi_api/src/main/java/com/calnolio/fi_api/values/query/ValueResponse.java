// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.query;

import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.values.MonthlyValues;

public final class ValueResponse {
    public final Ref financialValueHolderRef;
    public final Ref partnerRef;
    public final Ref categoryRef;
    public final MonthlyValues values;

    public ValueResponse(Ref financialValueHolderRef, Ref partnerRef, Ref categoryRef, MonthlyValues values) {
        this.financialValueHolderRef = financialValueHolderRef;
        this.partnerRef = partnerRef;
        this.categoryRef = categoryRef;
        this.values = values;
    }
}
