/*
 * Tests that ConsolidationScript.start looks up the configured group and that group's history at
 * the configured data level, both served by FiCoStandIn at a test address. Cfg and Script are the
 * smallest subclasses that can be instantiated. ConsolidationWorkerTest reuses Cfg.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.string.Name;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.datalevel.DataLevelRef;
import com.calnolio.fi_api.group.Group;
import com.calnolio.fi_api.group.GroupHistory;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_app_integration.dto.AssistantScriptConfig;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class ConsolidationScriptTest {

    static final class Cfg extends AbstractDelegatingScriptConfig {
        Cfg(AssistantScriptConfig delegate) {
            super(delegate);
        }

        /**
         * Accepts every config, so validation never stops a script.
         */
        @Override
        public void validate(Supplier<String> errorMessageSupplier) {
        }
    }

    static final class Script extends ConsolidationScript<Cfg> {
        Script(ActorAddress basis, ActorAddress fiCo, Cfg config) {
            super(ActorAddress.of("script"), "script", basis, fiCo, config);
        }
    }

    /**
     * Returns a new empty history on each call, so assertSame can tell the wanted one from the
     * others.
     */
    static GroupHistory history() {
        return new GroupHistory(IMap.of(), IMap.of());
    }

    @Test
    void startLooksUpTheConfiguredGroupAndItsHistoryAtTheDataLevel() {
        GroupRef groupRef = GroupRef.of(1);
        GroupRef otherGroup = GroupRef.of(2);
        DataLevelRef level = DataLevelRef.of(3);
        DataLevelRef otherLevel = DataLevelRef.of(4);
        ActorAddress fiCo = ActorAddress.of("ScriptTest.fiCo");
        Group group = new Group(groupRef, "Group");
        GroupHistory wanted = history();
        // Besides the wanted history, FiCoStandIn holds one for the same group at another level
        // and one for another group at the configured level. Only a lookup by both group and level
        // finds the wanted one.
        FiCoStandIn.at(fiCo).put(group).put(new Group(otherGroup, "Other"))
                .put(groupRef, otherLevel, history()).put(otherGroup, level, history()).put(groupRef, level, wanted);
        // Arguments in order: the group, the data level, no period interval, the master-capable
        // ref, the node name and no values.
        Cfg config = new Cfg(new AssistantScriptConfig(groupRef, level, null, groupRef, Name.of("Node"), Map.of()));
        Script script = new Script(ActorAddress.of("ScriptTest.basis"), fiCo, config);

        assertTrue(script.start().isOk());

        assertSame(group, script.groupPromise.value());
        assertSame(wanted, script.historyPromise.value());
    }
}
