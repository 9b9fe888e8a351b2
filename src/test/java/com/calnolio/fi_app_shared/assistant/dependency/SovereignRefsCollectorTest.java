/*
 * Checks that SovereignRefsCollector gathers refs from optionals, lists and nullable values, skips
 * empty and null input, and keys the result by oid alone.
 */
package com.calnolio.fi_app_shared.assistant.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.ConsolidationUnitRef;

import org.junit.jupiter.api.Test;

class SovereignRefsCollectorTest {

    @Test
    void collectsTheOidsOfPresentRefsOnce() {
        var collector = new SovereignRefsCollector();
        collector.addIfPresent(WOptional.of(NamedRef.of(AccountRef.of(11), "Cash")));
        collector.addIfPresent(WOptional.of());
        // An account and a consolidation unit that share oid 12 collapse into one entry, since
        // only GenericIdentifiableRef of the oid is kept.
        collector.addAll(WList.of(NamedRef.of(ConsolidationUnitRef.of(12), "Unit"), NamedRef.of(AccountRef.of(12), "Same oid")));
        collector.addNotNull(null);
        collector.addNotNull(NamedRef.of(ConsolidationUnitRef.of(13), "Other"));

        ISet<GenericIdentifiableRef> refs = collector.build();

        // Six inputs: one empty optional and one null are skipped, and the two oid-12 refs merge,
        // leaving 11, 12 and 13.
        assertEquals(3, refs.size());
        for (long oid : new long[] {11, 12, 13}) {
            assertTrue(refs.contains(GenericIdentifiableRef.of(oid)), "oid " + oid);
        }
    }
}
