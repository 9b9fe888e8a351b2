// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.posting;

import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.partner.PartnerItemRef;
import com.calnolio.fi_api.values.MonthlyValues;

import java.util.Objects;

public final class PostingLine {
    public final Key key;
    public final MonthlyValues values;

    public PostingLine(Key key, MonthlyValues values) {
        this.key = key;
        this.values = values;
    }

    public static final class Key {
        public final Ref accountingUnitRef;
        public final PartnerItemRef partnerItemRef;
        public final Ref categoryRef;

        public Key(Ref accountingUnitRef, PartnerItemRef partnerItemRef, Ref categoryRef) {
            this.accountingUnitRef = accountingUnitRef;
            this.partnerItemRef = partnerItemRef;
            this.categoryRef = categoryRef;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.accountingUnitRef.equals(accountingUnitRef)
                    && k.partnerItemRef.equals(partnerItemRef) && k.categoryRef.equals(categoryRef);
        }

        @Override
        public int hashCode() {
            return Objects.hash(accountingUnitRef, partnerItemRef, categoryRef);
        }
    }
}
