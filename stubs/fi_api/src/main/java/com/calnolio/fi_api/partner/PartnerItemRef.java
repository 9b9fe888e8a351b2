// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.partner;

import com.calnolio.fi_api.common.Ref;

public final class PartnerItemRef extends Ref {
    private PartnerItemRef(long oid) {
        super(oid);
    }

    public static PartnerItemRef of(long oid) {
        return new PartnerItemRef(oid);
    }
}
