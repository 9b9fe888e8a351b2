/*
 * Checks that NamedRefUpdater collects refs with callbacks, then resolves them in one
 * executeUpdate through a NamedRefApi. That API records each request before delegating to
 * FiBasisStandIn. The names stored there ("Bank", "Unit B") differ from the names registered, so
 * each callback shows the name fetched at update time.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.IList;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.ConsolidationUnitRef;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NamedRefUpdaterTest {

    @Test
    void asksOnceForTheDistinctRefsAndCallsBackInOrder() {
        var server = FiBasisStandIn.at(ActorAddress.of("named-ref-updater"))
                .put(NamedRef.of(AccountRef.of(1), "Bank"))
                .put(NamedRef.of(ConsolidationUnitRef.of(2), "Unit B"));
        List<IList<Ref>> asked = new ArrayList<>();
        // Records every list of refs requested, so the test can count round trips and see their
        // content.
        NamedRefApi api = refs -> {
            asked.add(refs);
            return server.namedRefList(refs);
        };
        List<String> calls = new ArrayList<>();
        // A null ref is accepted, but its callback never runs, as the final call list shows.
        var updater = new NamedRefUpdater(api).addNamedRef(null, current -> calls.add("null"));

        assertTrue(updater.executeUpdate().isOk());
        // With only the null entry pending, the update asks the API nothing.
        assertEquals(List.of(), asked);

        updater.addNamedRef(NamedRef.of(AccountRef.of(1), "Cash"), current -> calls.add("1 " + current.name()))
                .addNamedRef(NamedRef.of(ConsolidationUnitRef.of(2), "Unit"), current -> calls.add("2 " + current.name()))
                .addNamedRef(NamedRef.of(AccountRef.of(1), "Cash"), current -> calls.add("3 " + current.name()));
        assertTrue(updater.executeUpdate().isOk());

        // AccountRef 1 is registered twice but requested once, in first-seen order, in a single
        // batch; all three callbacks still run in registration order with the fetched names.
        assertEquals(List.of(List.of(AccountRef.of(1), ConsolidationUnitRef.of(2))), asked);
        assertEquals(List.of("1 Bank", "2 Unit B", "3 Bank"), calls);
    }
}
