/*
 * Tells the serialization framework which four classes of this package it manages and builds a
 * definition for each on demand. load splits an id into two numbers, matches the first against 779
 * and the second against a class number, and registers that class with its superclass, field list,
 * reader constructor and $write method. Each field list names only that class's own fields, in the
 * order its reader constructor and $write use.
 */
package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.PersistentBeamableObject;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.fi_api.common.NamedRef;

/**
 * Generated. Provides access to generated serialization data for the Beamable classes of this package.
 */
@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        // Each id here has a matching case in load, which is how a listed id gets a definition.
        return new long[] {
            3345779528702L, // 779:5118
            3345779529122L, // 779:5538
            3345779529123L, // 779:5539
            3345779529172L // 779:5588
        };
    }

    @Override
    public BeamableDef<?> load(long id) {
        int[] _id = ScottysAgent.splitBeamId(id);
        switch(_id[0]) {
        case 779: {
            switch(_id[1]) {
            // All four cases return directly, so the break below is reached only for an unknown
            // second number.
            case 5118: return ScottysAgent.register(Entry.BEAM_INFO, "Entry") 
                .superClass(PersistentBeamableObject.BEAM_INFO.beamId())
                .field(0, "deviatingValues", Types.ofInterface("DeviatingValues"))
                .field(0, "company1", Types.nullable(NamedRef.BEAM_INFO.type))
                .field(0, "company2", Types.nullable(NamedRef.BEAM_INFO.type))
                .read(Entry::new)
                .write((component, out) -> Entry.$write((Entry) component, out));
            // ExtendedEntry names SimpleEntry as its superclass and so lists only
            // deconsolidationAccount, which its $write writes after the SimpleEntry fields.
            case 5538: return ScottysAgent.register(ExtendedEntry.BEAM_INFO, "ExtendedEntry") 
                .superClass(SimpleEntry.BEAM_INFO.beamId())
                .field(0, "deconsolidationAccount", Types.nullable(NamedRef.BEAM_INFO.type))
                .read(ExtendedEntry::new)
                .write((component, out) -> ExtendedEntry.$write((ExtendedEntry) component, out));
            case 5539: return ScottysAgent.register(SimpleEntry.BEAM_INFO, "SimpleEntry") 
                .superClass(PersistentBeamableObject.BEAM_INFO.beamId())
                .field(0, "differencesAccount", Types.nullable(NamedRef.BEAM_INFO.type))
                .field(0, "differencesTransactionType", Types.nullable(NamedRef.BEAM_INFO.type))
                .read(SimpleEntry::new)
                .write((component, out) -> SimpleEntry.$write((SimpleEntry) component, out));
            // The derived rate is declared as a transient field: it is neither read nor written,
            // yet it still takes one of PercentageEntry's five field indices.
            case 5588: return ScottysAgent.register(PercentageEntry.BEAM_INFO, "PercentageEntry") 
                .superClass(PersistentBeamableObject.BEAM_INFO.beamId())
                .field(0, "intercompanyPLRate", WDouble.BEAM_INFO.type)
                .field(0, "reclassBalanceRate", WDouble.BEAM_INFO.type)
                .field(0, "reclassPLRate", WDouble.BEAM_INFO.type)
                .field(0, "deferredTaxRate", WDouble.BEAM_INFO.type)
                .transientField("calculatedReclassBalanceRate")
                .read(PercentageEntry::new)
                .write((component, out) -> PercentageEntry.$write((PercentageEntry) component, out));
            }
            break;
        }
        }
        // An id outside group 779, or with an unknown class number, yields null.
        return null;
    }
}
