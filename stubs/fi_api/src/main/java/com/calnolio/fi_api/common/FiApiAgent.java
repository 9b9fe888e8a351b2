// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.common;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.ItemRef;
import com.calnolio.fi_api.currency.CurrencyRef;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.ConsolidationDimensionElementRef;
import com.calnolio.fi_api.group.ConsolidationDimensionRef;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.partner.PartnerItemRef;
import com.calnolio.fi_api.transaction_type.TransactionTypeRef;

import java.io.IOException;

/** Registers NamedRef (780:1); the ref inside is written as its class name plus oid. */
public final class FiApiAgent implements ScottysAgent {
    @Override
    public long[] getManagedBeamIds() {
        return new long[] {NamedRef.BEAM_INFO.beamId().value()};
    }

    @Override
    public BeamableDef<?> load(long id) {
        if (id != NamedRef.BEAM_INFO.beamId().value()) {
            return null;
        }
        return ScottysAgent.register(NamedRef.BEAM_INFO, "NamedRef")
                .read(reader -> {
                    ValueReader in = reader.position("ref");
                    NamedRef<Ref> namedRef = NamedRef.of(ref(in.readString(), in.readLong()), in.readString());
                    namedRef.setIconSource(in.readString());
                    namedRef.setRowFormatID(in.readString());
                    reader.validate(namedRef, NamedRef.BEAM_INFO);
                    return namedRef;
                })
                .write((namedRef, out) -> out.writeString(namedRef.getRef().getClass().getSimpleName())
                        .writeLong(namedRef.getRef().oid).writeString(namedRef.name())
                        .writeString(namedRef.iconSource()).writeString(namedRef.rowFormatID()));
    }

    private static Ref ref(String kind, long oid) throws IOException {
        return switch (kind) {
            case "AccountRef" -> AccountRef.of(oid);
            case "ItemRef" -> ItemRef.of(oid);
            case "ConsolidationUnitRef" -> ConsolidationUnitRef.of(oid);
            case "ConsolidationScopeRef" -> ConsolidationScopeRef.of(oid);
            case "ConsolidationDimensionElementRef" -> ConsolidationDimensionElementRef.of(oid);
            case "ConsolidationDimensionRef" -> ConsolidationDimensionRef.of(oid);
            case "GroupRef" -> GroupRef.of(oid);
            case "PartnerItemRef" -> PartnerItemRef.of(oid);
            case "DataLevelRef" -> DataLevelRef.of(oid);
            case "AdjustmentLevelElementRef" -> AdjustmentLevelElementRef.of(oid);
            case "CurrencyRef" -> CurrencyRef.of(oid);
            case "TransactionTypeRef" -> TransactionTypeRef.of(oid);
            case "GenericIdentifiableRef" -> GenericIdentifiableRef.of(oid);
            default -> throw new IOException("Unknown ref kind " + kind);
        };
    }
}
