/*
 * Tests the installation and update components against an in-memory property store, which is
 * registered in Context before each test and cleared after it. Each anonymous component records
 * the model it is handed in handedIn and returns a fixed replacement. This lets the tests see
 * which stored model was handed in and whether the replacement was stored. Both paths store a
 * replacement only when its version is higher than the stored one.
 */
package com.calnolio.fi_app_shared.app;

import static com.calnolio.fi_app_shared.assistant.AssistantConstants.ASSISTANT_MODEL;
import static com.calnolio.fi_app_shared.assistant.AssistantConstants.INITIALIZATION_NAMESPACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.api.propertystore.MemoryPropertyStores;
import com.calnolio.api.propertystore.PropertyStore;
import com.calnolio.api.propertystore.PropertyStoreAccess;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.app_base_context.Context;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_app_shared.assistant.AssistantModel;
import com.calnolio.fi_app_shared.assistant.TestModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AssistantInitializationTest {
    /**
     * Store for INITIALIZATION_NAMESPACE; the components keep the model in it under
     * ASSISTANT_MODEL.
     */
    private PropertyStore store;
    /**
     * The last argument passed to updateAssistantModel; both anonymous components write to it.
     */
    private AssistantModel handedIn;

    @BeforeEach
    void registerStores() {
        var stores = new MemoryPropertyStores();
        Context.register(PropertyStoreAccess.class, stores);
        store = stores.getPropertyStore(INITIALIZATION_NAMESPACE);
    }

    @AfterEach
    void clearContext() {
        Context.clear();
    }

    @Test
    void installCreatesTheFirstModelThenStoresOnlyHigherVersions() {
        // With nothing stored, install stores the model from createNewAssistantModel, which equals
        // model("new", 1).
        assertTrue(install(null).run().isOk());
        var first = stored();
        assertEquals(model("new", 1), first);

        var v2 = model("v2", 2);
        assertTrue(install(v2).run().isOk());
        // The second install hands the stored model to updateAssistantModel and stores v2, because
        // 2 > 1.
        assertSame(first, handedIn);
        assertSame(v2, stored());

        // A replacement with the same version 2 leaves v2 in place.
        assertTrue(install(model("same version", 2)).run().isOk());
        assertSame(v2, stored());
    }

    @Test
    void updateFailsWithoutStoredModelElseStoresOnlyHigherVersions() {
        // Without a stored model the update fails with BAD_REQUEST and stores nothing.
        Promise<Void> missing = update(model("never", 1)).updateApp(AppVersion.of(2, 0, 0));
        assertEquals(Failure.BasicReason.BAD_REQUEST, missing.failure().reason());
        assertEquals("There was no assistant model provided via property store!", missing.failure().message());
        assertNull(stored());

        var v1 = model("v1", 1);
        store.setProperty(ASSISTANT_MODEL, v1);
        var v2 = model("v2", 2);
        assertTrue(update(v2).updateApp(AppVersion.of(2, 0, 0)).isOk());
        assertSame(v1, handedIn);
        assertSame(v2, stored());

        // A newer app version alone does not replace the model; an equal model version keeps v2.
        assertTrue(update(model("same version", 2)).updateApp(AppVersion.of(3, 0, 0)).isOk());
        assertSame(v2, stored());
    }

    /**
     * Yields null when nothing is stored under ASSISTANT_MODEL.
     */
    private Object stored() {
        return store.getProperty(ASSISTANT_MODEL).value();
    }

    /**
     * Every model uses AccountRef 1, so models built here differ only by name and version.
     */
    private static TestModel model(String name, long version) {
        return new TestModel(NamedRef.of(AccountRef.of(1), name), version);
    }

    private AbstractAssistantInstallationComponent install(AssistantModel updated) {
        return new AbstractAssistantInstallationComponent() {
            @Override
            protected Promise<AssistantModel> createNewAssistantModel() {
                return Promise.of(model("new", 1));
            }

            @Override
            protected AssistantModel updateAssistantModel(AssistantModel toUpdate) {
                handedIn = toUpdate;
                return updated;
            }
        };
    }

    private AbstractAssistantUpdateComponent update(AssistantModel updated) {
        return new AbstractAssistantUpdateComponent() {
            @Override
            protected AssistantModel updateAssistantModel(AssistantModel toUpdate) {
                handedIn = toUpdate;
                return updated;
            }
        };
    }
}
