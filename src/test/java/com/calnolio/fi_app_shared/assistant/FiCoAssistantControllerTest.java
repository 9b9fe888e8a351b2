/*
 * Tests the shared assistant-controller base through an anonymous subclass that reads and defaults
 * TestModel. The tests cover initial configuration, replacing saved dependencies, stage-alias
 * addresses and validation that runs only when a callback is given. Each test calls controller
 * methods directly and checks the returned result with isOk, value or failure. messages gathers
 * whatever text the validation callbacks pass on.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Failure;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_app_integration.ScriptConfig;
import com.calnolio.fi_dependency.DefaultVetoableOperationType;
import com.calnolio.fi_dependency.DependencyManagementStandIn;
import com.calnolio.fi_dependency.VetoableOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class FiCoAssistantControllerTest {
    /**
     * Collects the texts handed to validation callbacks; under JUnit Jupiter's default per-method
     * lifecycle each test starts with an empty list.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * The two overrides are the only model-specific hooks; the default model has a null ref and
     * version 4, which TestModel.validate rejects.
     */
    private final AbstractFiCoAssistantController<TestModel> controller = new AbstractFiCoAssistantController<>() {
        @Override
        protected TestModel materializeAssistantModel(IByteList configuration) throws IOException {
            return TestModel.read(configuration);
        }

        @Override
        protected TestModel getModelInitWithDefaults() {
            return new TestModel(null, 4);
        }
    };

    @Test
    void initialConfigurationIsValidatedAndHoldsTheDefaults() throws IOException {
        // The default model has no ref, so validation reports "no ref" once, and the returned
        // bytes still decode to ref null, version 4.
        IByteList bytes = controller.createInitialConfiguration(messages::add);

        assertEquals(List.of("no ref"), messages);
        assertEquals(new TestModel(null, 4), TestModel.read(bytes));
    }

    @Test
    void dependenciesOfAnAssistantAreReplacedBySaving() {
        var address = ActorAddress.of("dependencies-replace");
        // Query key for the dependency checks: the refs recorded for a DELETE of oid 42, the same
        // id passed to each update below.
        var veto = VetoableOperation.of(GenericIdentifiableRef.of(42), DefaultVetoableOperationType.DELETE);

        assertTrue(controller.updateConfigurationDependencies(configWithRef(11), 42, address).isOk());
        assertEquals(List.of(GenericIdentifiableRef.of(11)), DependencyManagementStandIn.at(address).sovereignsOf(veto));

        // Saving a configuration with ref 12 replaces the entry for 11 instead of adding to it, so
        // the list holds only 12.
        assertTrue(controller.updateConfigurationDependencies(configWithRef(12), 42, address).isOk());
        assertEquals(List.of(GenericIdentifiableRef.of(12)), DependencyManagementStandIn.at(address).sovereignsOf(veto));

        // A single byte is not a readable TestModel; the controller reports this as a result with
        // reason ERROR instead of throwing.
        var broken = controller.updateConfigurationDependencies(IByteList.of(new byte[] {1}), 42, address);
        assertEquals(Failure.BasicReason.ERROR, broken.failure().reason());
    }

    @Test
    void addressesFollowTheStageAlias() {
        // A null alias gives the plain API address, while "eu" gives the same address carrying
        // that remote stage alias.
        assertEquals(FiBasisActorApi.ADDRESS, controller.getFiBasisActorAddress(null));
        assertEquals(FiBasisActorApi.ADDRESS.withRemoteStageAlias("eu"), controller.getFiBasisActorAddress("eu"));
        assertEquals(FiCoActorApi.ADDRESS, controller.getFiCoActorAddress(null));
        assertEquals(FiCoActorApi.ADDRESS.withRemoteStageAlias("eu"), controller.getFiCoActorAddress("eu"));
    }

    @Test
    void configurationIsValidatedOnlyWithACallback() {
        // validate does nothing here; the assertSame checks below show the controller hands this
        // exact delegate back on success.
        ScriptConfig delegate = new AbstractDelegatingScriptConfig(null) {
            @Override
            public void validate(Supplier<String> errorMessageSupplier) {
            }
        };
        var invalid = new TestModel(null, 1);

        // Without a callback the invalid model (null ref) is not validated, and the delegate comes
        // back as is.
        assertSame(delegate, controller.validateConfiguration(invalid, null, delegate, null).value());

        // With a callback the same model fails, and its message reaches messages.
        assertFalse(controller.validateConfiguration(invalid, null, delegate, messages::add).isOk());
        assertEquals(List.of("no ref"), messages);
        var valid = new TestModel(NamedRef.of(AccountRef.of(3), "Cash"), 1);
        assertSame(delegate, controller.validateConfiguration(valid, null, delegate, messages::add).value());
    }

    /**
     * collectSovereignRefs turns this model into GenericIdentifiableRef.of(oid), which the
     * dependency assertions compare against.
     */
    private static IByteList configWithRef(long oid) {
        return new TestModel(NamedRef.of(AccountRef.of(oid), "Ref " + oid), 1).toIByteList();
    }
}
