// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.group;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.time.CalendarMonth;
import com.calnolio.fi_api.common.Entity;
import com.calnolio.fi_api.currency.CurrencyRef;
import com.calnolio.fi_api.partner.PartnerItemRef;

public final class ConsolidationScope extends Entity<ConsolidationScopeRef> {
    public final CurrencyRef defaultTransactionCurrencyRef;
    public final CurrencyRef defaultReportingCurrencyRef;
    public final CalendarMonth startOfFiscalYear;
    public final RMap<PartnerItemRef, IList<ConsolidationUnitRef>> partnerToConsolidationUnitRefs;
    public final ConsolidationDimensionRef consolidationDimensionRef;
    public final IList<ConsolidationUnitRef> allConsolidationUnitRefs;

    public ConsolidationScope(ConsolidationScopeRef ref, String name, CurrencyRef defaultTransactionCurrencyRef,
                              CurrencyRef defaultReportingCurrencyRef, CalendarMonth startOfFiscalYear,
                              RMap<PartnerItemRef, IList<ConsolidationUnitRef>> partnerToConsolidationUnitRefs,
                              ConsolidationDimensionRef consolidationDimensionRef, IList<ConsolidationUnitRef> allConsolidationUnitRefs) {
        super(ref, name);
        this.defaultTransactionCurrencyRef = defaultTransactionCurrencyRef;
        this.defaultReportingCurrencyRef = defaultReportingCurrencyRef;
        this.startOfFiscalYear = startOfFiscalYear;
        this.partnerToConsolidationUnitRefs = partnerToConsolidationUnitRefs;
        this.consolidationDimensionRef = consolidationDimensionRef;
        this.allConsolidationUnitRefs = allConsolidationUnitRefs;
    }
}
