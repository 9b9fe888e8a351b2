// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.partner;

public interface PartnerApi {
    /** The fixed "no partner" item (oid 4200; 4201 is the "unassigned" item). */
    static PartnerItemRef partnerItemDefaultRef() {
        return PartnerItemRef.of(4200L);
    }

    PartnerTreeHandle partnerTree();
}
