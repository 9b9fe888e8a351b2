/*
 * Checks the deviating-values part of Entry. A round trip through Scotty's binary encoding and
 * Scotty.replicate must both keep each kind of deviating values (extended, simple, percentage),
 * every field and the two companies, and the copy must change without touching the original.
 * updateWith is checked for what it copies across kinds, and the percentage entry for its derived
 * reclass balance rate. The static helpers build entries and do the round trip, and the tests
 * share only the five static refs.
 */
package com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.io.ram.RamTunnels;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings.Encoding;
import com.calnolio.base.scotty.TransporterSettings.Version;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.ConsolidationDimensionElementRef;
import com.calnolio.fi_api.transaction_type.TransactionTypeRef;
import org.junit.jupiter.api.Test;

class EntryTest {
    /**
     * Ids 1 to 5 and names all differ, so a field read back from the wrong ref fails its equality
     * check.
     */
    static final NamedRef<?> C1 = NamedRef.of(ConsolidationDimensionElementRef.of(1), "C1"), C2 = NamedRef.of(ConsolidationDimensionElementRef.of(2), "C2"),
            A = NamedRef.of(AccountRef.of(3), "A"), T = NamedRef.of(TransactionTypeRef.of(4), "T"), D = NamedRef.of(AccountRef.of(5), "D");

    /**
     * Encodes the entry as V9 binary, wraps the result as an in-memory tunnel and materializes an
     * Entry graph from it, so the assertions see only what survived the encoding.
     */
    static Entry beamBack(Entry e) throws Exception {
        return Scotty.newMaterializer(RamTunnels.wrap(Scotty.beam(Version.V9, Encoding.BINARY, e))).materializeObjectGraph(Entry.class);
    }

    static ExtendedEntry extended(NamedRef<?> account, NamedRef<?> type, NamedRef<?> deconsolidation) {
        ExtendedEntry x = new ExtendedEntry();
        x.setDifferencesAccount(account);
        x.setDifferencesTransactionType(type);
        x.setDeconsolidationAccount(deconsolidation);
        return x;
    }

    /**
     * Arguments go in the order intercompany P&L, reclass P&L, deferred tax, as the getters read
     * them back.
     */
    static PercentageEntry rates(double ic, double pl, double tax) {
        return new PercentageEntry(WDouble.of(ic), WDouble.of(pl), WDouble.of(tax));
    }

    @Test
    void everyKindBeamsBackWithEveryField() throws Exception {
        Entry x = beamBack(new Entry(extended(A, T, D), C1).company2(C2));
        assertEquals(C1, x.getCompany1());
        assertEquals(C2, x.getCompany2());
        ExtendedEntry xv = (ExtendedEntry) x.getDeviatingValues();
        assertEquals(A, xv.getDifferencesAccount());
        assertEquals(T, xv.getDifferencesTransactionType());
        assertEquals(D, xv.getDeconsolidationAccount());

        SimpleEntry s = new SimpleEntry();
        s.setDifferencesTransactionType(T);
        Entry sb = beamBack(new Entry(s, null));
        assertNull(sb.getCompany1());
        assertNull(sb.getCompany2());
        // An exact class check, since an ExtendedEntry also passes a SimpleEntry cast, as the
        // replicate test shows.
        assertEquals(SimpleEntry.class, sb.getDeviatingValues().getClass());
        assertNull(((SimpleEntry) sb.getDeviatingValues()).getDifferencesAccount());
        assertEquals(T, ((SimpleEntry) sb.getDeviatingValues()).getDifferencesTransactionType());

        Entry pb = beamBack(new Entry(rates(.3, -.2, .25), null).company2(C2));
        assertNull(pb.getCompany1());
        assertEquals(C2, pb.getCompany2());
        PercentageEntry p = (PercentageEntry) pb.getDeviatingValues();
        assertEquals(.3, p.getIntercompanyPLRate().get());
        assertEquals(-.2, p.getReclassPLRate().get());
        assertEquals(.25, p.getDeferredTaxRate().get());
        // Not passed in: it matches one minus the intercompany rate, 1 - .3 = .7, and is compared
        // with a tolerance.
        assertEquals(.7, p.getReclassBalanceRate().get(), 1e-9);
    }

    @Test
    void replicateGivesAnIndependentCopy() {
        Entry original = new Entry(extended(A, T, null), C1).company2(C2);
        Entry copy = Scotty.replicate(original);
        copy.company2(null);
        ((ExtendedEntry) copy.getDeviatingValues()).setDifferencesAccount(D);
        assertEquals(C2, original.getCompany2());
        assertEquals(A, ((SimpleEntry) original.getDeviatingValues()).getDifferencesAccount());
        assertEquals(C1, copy.getCompany1());

        Entry p = new Entry(rates(.3, 0, 0), null);
        ((PercentageEntry) Scotty.replicate(p).getDeviatingValues()).getIntercompanyPLRate().set(.9);
        // Had the replica shared the rate holder set to .9 above, this would read 1 - .9 = .1
        // instead of .7.
        assertEquals(.7, ((PercentageEntry) p.getDeviatingValues()).getReclassBalanceRate().get(), 1e-9);
    }

    @Test
    void updateWithCopiesWhatEachTypeCopies() {
        Entry target = new Entry(extended(A, T, D), C1);
        SimpleEntry plain = new SimpleEntry();
        plain.setDifferencesAccount(D);
        // Source: company1 C2, company2 C1 and a SimpleEntry with only the account D set; target:
        // ExtendedEntry A, T, D with company1 C1.
        target.updateWith(new Entry(plain, C2).company2(C1));
        assertEquals(C2, target.getCompany1());
        assertEquals(C1, target.getCompany2());
        ExtendedEntry x = (ExtendedEntry) target.getDeviatingValues();
        assertEquals(D, x.getDifferencesAccount());
        assertNull(x.getDifferencesTransactionType()); // an unset source clears
        assertEquals(D, x.getDeconsolidationAccount()); // kept: the source is no ExtendedEntry

        // From an ExtendedEntry all three fields are copied, the null deconsolidation account too,
        // which clears the D kept above.
        x.updateWith(extended(A, T, null));
        assertEquals(A, x.getDifferencesAccount());
        assertNull(x.getDeconsolidationAccount());
        x.updateWith(rates(.5, .5, .5)); // another kind supplies nothing
        assertEquals(T, x.getDifferencesTransactionType());

        PercentageEntry p = rates(0, 0, 0);
        p.updateWith(rates(.3, .4, .5));
        assertEquals(.4, p.getReclassPLRate().get());
        assertEquals(.5, p.getDeferredTaxRate().get());
        assertEquals(.7, p.getReclassBalanceRate().get(), 1e-9);
        // An ExtendedEntry source leaves the rates alone, so the .3 copied above remains.
        p.updateWith(x);
        assertEquals(.3, p.getIntercompanyPLRate().get());
    }

    @Test
    void reclassBalanceRateFollowsTheIntercompanyRate() {
        WDouble given = WDouble.of(.3);
        PercentageEntry p = new PercentageEntry(given, WDouble.of(0), WDouble.of(0));
        assertEquals(.7, p.getReclassBalanceRate().get(), 1e-9);
        // Setting the rate through the entry's own holder makes the reclass balance read 1 - .7 =
        // .3, so it follows later changes, not only the value at construction.
        p.getIntercompanyPLRate().set(.7);
        assertEquals(.3, p.getReclassBalanceRate().get(), 1e-9);
        given.set(0); // the caller's holder is not shared
        assertEquals(.7, p.getIntercompanyPLRate().get());
    }
}
