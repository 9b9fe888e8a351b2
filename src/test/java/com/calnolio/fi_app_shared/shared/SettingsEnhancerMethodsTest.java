/*
 * Tests SettingsEnhancerMethods.addAllConsolidationUnitsToSettings, which turns a list of optional
 * named refs into a list of consolidation unit refs stored under a key of a Settings object. Each
 * test makes refs with new oids from Ref.nextOid and puts scopes with their units at the test's
 * own address. It then runs the call through a minimal context and reads the stored list back.
 * Together the tests show that units keep first-seen order and scopes are expanded to their units.
 * Duplicates, empty rows and other ref types are dropped, and a scope absent at the address makes
 * the call fail without writing anything.
 */
package com.calnolio.fi_app_shared.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.ConsolidationScope;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.dto.Settings;

import org.junit.jupiter.api.Test;

class SettingsEnhancerMethodsTest {
    /**
     * The record component answers getFiCoActorAddress, so each call can pass a different FiCo
     * address, including null; the other two addresses are always null.
     */
    record Context(ActorAddress getFiCoActorAddress) implements AssistantExecutionContext {
        public ActorAddress getFiBasisActorAddress() { return null; }
        public ActorAddress getProcessLoggerActorAddress() { return null; }
    }

    /**
     * A new oid per instance keeps this address apart from the one of any other test, so scopes
     * put there by one test cannot be found by another.
     */
    final ActorAddress address = ActorAddress.of("fico-settings-" + Ref.nextOid());
    final Settings settings = new Settings();

    static ConsolidationUnitRef unit() {
        return ConsolidationUnitRef.of(Ref.nextOid());
    }

    ConsolidationScopeRef scope(ConsolidationUnitRef... units) {
        var ref = ConsolidationScopeRef.of(Ref.nextOid());
        // Puts the scope with its units at the test's address, where the call under test can find
        // it through the context; without this, a scope ref fails as in the second test.
        FiCoStandIn.at(address).put(new ConsolidationScope(ref, "S", null, null, null, null, null, IList.of(units)));
        return ref;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static WList<WOptional<NamedRef>> refs(Ref... refs) {
        WList<WOptional<NamedRef>> list = WList.of();
        // A null argument becomes an empty optional, which models an empty row in the list.
        for (Ref ref : refs) list.inject(WOptional.of(ref == null ? null : NamedRef.of(ref, "n")));
        return list;
    }

    Settings add(ActorAddress fiCo, WList<WOptional<NamedRef>> refs) {
        var promise = SettingsEnhancerMethods.addAllConsolidationUnitsToSettings(settings, "units", new Context(fiCo), refs);
        // A failed promise is mapped to null, so tests check failure with assertNull and success
        // with assertSame against the settings.
        return promise.isOk() ? promise.value() : null;
    }

    @Test
    void keepsUnitsAndExpandsScopesOnce() {
        var u1 = unit(); var u2 = unit(); var u3 = unit(); var u4 = unit();
        // Traced: u1 is kept; the first scope adds u2 and u3; the empty row and the account ref
        // are skipped; the second scope adds only u4 because u3 is already there; the trailing u2
        // is a duplicate, which gives u1, u2, u3, u4.
        var refs = refs(u1, scope(u2, u3), null, AccountRef.of(Ref.nextOid()), scope(u3, u4), u2);

        assertSame(settings, add(address, refs));
        assertEquals(IList.of(u1, u2, u3, u4), settings.get("units"));
    }

    @Test
    void withoutScopesNoFiCoCallAndUnknownScopeFails() {
        var u1 = unit();
        // This scope ref was never put at the address, so its lookup fails and the whole call
        // fails.
        assertNull(add(address, refs(u1, ConsolidationScopeRef.of(Ref.nextOid()))), "unknown scope fails");
        assertNull(settings.get("units"), "failed lookup leaves settings untouched");
        // no FiCo address at all: any FiCo call would throw
        assertSame(settings, add(null, refs(u1, null, u1)));
        // The repeated u1 and the empty row are dropped, leaving a single unit.
        assertEquals(IList.of(u1), settings.get("units"));
    }
}
