// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.fi_api.common.Entity;
import com.calnolio.fi_api.partner.PartnerItemRef;

public final class ConsolidationUnit extends Entity<ConsolidationUnitRef> {
    public final PartnerItemRef partnerItemRef;
    public final ConsolidationDimensionElementRef consolidationDimensionElementRef;

    public ConsolidationUnit(ConsolidationUnitRef ref, String name, PartnerItemRef partnerItemRef,
                             ConsolidationDimensionElementRef consolidationDimensionElementRef) {
        super(ref, name);
        this.partnerItemRef = partnerItemRef;
        this.consolidationDimensionElementRef = consolidationDimensionElementRef;
    }
}
