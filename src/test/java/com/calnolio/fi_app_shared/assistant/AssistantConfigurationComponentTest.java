/*
 * Tests AbstractAssistantConfigurationComponent with TestModel: loading saved bytes into the
 * component's own model, saving and validating that model, and building its UI. component() wires
 * a model, the shared empty configuration context, the fiBasis address and a FiCo address. Its UI
 * provider records the model, UI context and factory it receives. The named refs that a load
 * refreshes are served by FiBasisStandIn at fiBasis.
 */
package com.calnolio.fi_app_shared.assistant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.component.container.base.StackPane;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_app_integration.AppContext;
import com.calnolio.fi_app_integration.AssistantConfigurationContext;
import com.calnolio.fi_app_integration.AssistantUIContext;
import com.calnolio.fi_app_integration.LifeCycleState;
import com.calnolio.fi_app_integration.preferences.PreferencesComponentFactoryImplementation;
import com.calnolio.fi_app_integration.preferences.PreferencesStore;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslatedComponentFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class AssistantConfigurationComponentTest {
    /**
     * An anonymous instance with no overrides; the assertions compare it by identity.
     */
    private final AssistantConfigurationContext context = new AssistantConfigurationContext() { };
    private final ActorAddress fiBasis = ActorAddress.of("configuration-component");
    /**
     * Collects the error messages that saveData and validateData report.
     */
    private final List<String> messages = new ArrayList<>();
    private TestModel uiModel;
    private AssistantUIContext uiContext;
    private PreferencesComponentFactory uiFactory;
    private Component ui;

    @Test
    void loadRefreshesNamedRefsFromTheServerIntoTheOwnModel() {
        // On the server ref 5 is "Bank" with an icon and a row format, while the saved bytes hold
        // ref 5 as "Cash". After loading, the own model takes version 2 from the bytes but its
        // name, icon and row format from the server, and the component reports a change.
        var current = NamedRef.of(AccountRef.of(5), "Bank");
        current.setIconSource("bank.png");
        current.setRowFormatID("bold");
        FiBasisStandIn.at(fiBasis).put(current);
        var saved = new TestModel(NamedRef.of(AccountRef.of(5), "Cash"), 2).toIByteList();
        var own = new TestModel(null, 1);
        var component = component(own);

        assertTrue(component.loadData(saved).isOk());

        assertEquals(2, own.version);
        assertEquals(List.of("Bank", "bank.png", "bold"), List.of(own.ref.name(), own.ref.iconSource(), own.ref.rowFormatID()));
        assertTrue(component.hasChanged());
    }

    @Test
    void bytesThatDoNotMaterializeFailAndLeaveTheModel() {
        var own = new TestModel(null, 1);
        var component = component(own);

        // Three arbitrary bytes do not form a model, so the load fails and neither the model nor
        // the changed flag moves.
        assertFalse(component.loadData(IByteList.of(new byte[] {1, 2, 3})).isOk());

        assertEquals(new TestModel(null, 1), own);
        assertFalse(component.hasChanged());
    }

    @Test
    void saveGivesBytesOnlyForAValidModel() throws IOException {
        var invalid = component(new TestModel(null, 1));
        // A model without a ref fails both save and validate, and each call reports "no ref" once.
        assertFalse(invalid.saveData(messages::add).isOk());
        assertFalse(invalid.validateData(messages::add).isOk());
        assertEquals(List.of("no ref", "no ref"), messages);

        var valid = new TestModel(NamedRef.of(AccountRef.of(3), "Cash"), 1);
        // The saved bytes read back to an equal model, and validation received this component's
        // context.
        assertEquals(valid, TestModel.read(component(valid).saveData(messages::add).value()));
        assertSame(context, valid.validatedWith);
    }

    @Test
    void uiIsBuiltByTheProviderWrappedAndFollowsTheLocale() {
        var own = new TestModel(null, 1);
        WObject<Locale> locale = WObject.of(Locale.ENGLISH);
        var app = appContext(locale);

        Component shown = component(own).createUIComponent(app);

        // The provider's component comes back wrapped as the single child of a StackPane.
        assertTrue(shown instanceof StackPane);
        assertEquals(1, shown.children().size());
        assertSame(ui, shown.children().get(0));
        assertSame(own, uiModel);
        assertSame(context, uiContext.configurationContext());
        assertSame(app, uiContext.appContext());
        // The factory handed to the provider is a PreferencesComponentFactoryImplementation that
        // delegates to a TranslatedComponentFactory. Changing the app's locale afterwards changes
        // the translation locale, so the factory follows the RObject.
        var translated = (TranslatedComponentFactory) ((PreferencesComponentFactoryImplementation) uiFactory).delegate();
        locale.set(Locale.GERMAN);
        assertEquals(Locale.GERMAN, translated.translationSupport().locale());
    }

    private AbstractAssistantConfigurationComponent<TestModel, AssistantUIProvider<TestModel>> component(TestModel model) {
        return new AbstractAssistantConfigurationComponent<>(model, context, fiBasis, ActorAddress.of("FiCo")) {
            @Override
            protected AssistantUIProvider<TestModel> getAssistantUIProvider() {
                // Records what the component passes in and returns a text view made by the given
                // factory, so the tests can check identities.
                return (m, c, factory) -> {
                    uiModel = m;
                    uiContext = c;
                    uiFactory = factory;
                    ui = factory.createTextView("Settings");
                    return ui;
                };
            }
        };
    }

    /**
     * Only currentLocale matters for the UI test; the other accessors return null.
     */
    private static AppContext appContext(RObject<Locale> locale) {
        return new AppContext() {
            @Override
            public LifeCycleState lifeCycleState() {
                return null;
            }

            @Override
            public PreferencesStore preferencesStore() {
                return null;
            }

            @Override
            public RObject<Locale> currentLocale() {
                return locale;
            }
        };
    }
}
