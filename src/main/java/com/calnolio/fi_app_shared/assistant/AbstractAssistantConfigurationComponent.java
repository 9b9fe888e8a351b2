/*
 * Adapts an assistant model of type T to the AssistantConfigurationComponent contract. loadData
 * deserializes bytes into a fresh instance of the model's runtime class, refreshes the name, icon
 * source and row format of every NamedRef seen during deserialization through the NamedRefApi at
 * fiBasisAddress, and then copies the result into the held model. saveData and validateData run
 * the model's own validation against the configuration context, and saveData then serializes the
 * model. createUIComponent builds the widgets through the subclass's UI provider and feeds locale
 * changes to the translation support those widgets use.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.Actor;
import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.io.ram.RamTunnels;
import com.calnolio.base.scotty.AbstractMaterializerReferenceHandler;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.MaterializerSettings;
import com.calnolio.base.scotty.SafeMaterializer;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.container.base.StackPane;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.NamedRefApi;
import com.calnolio.fi_app_integration.AppContext;
import com.calnolio.fi_app_integration.AssistantConfigurationComponent;
import com.calnolio.fi_app_integration.AssistantConfigurationContext;
import com.calnolio.fi_app_integration.AssistantUIContext;
import com.calnolio.fi_app_integration.ValidationMessageCallback;
import com.calnolio.fi_app_integration.preferences.AssistantPreferencesStore;
import com.calnolio.fi_app_integration.preferences.PreferencesComponentFactoryImplementation;
import com.calnolio.fi_app_ui.translation.TranslatedComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslationSupport;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * This abstract class implements some of the generic {@link AssistantConfigurationComponent} methods
 * and factors them out to the implementations
 */
@EnhancedBySuperJava
public abstract class AbstractAssistantConfigurationComponent<T extends AssistantModel, K extends AssistantUIProvider<T>>
        implements AssistantConfigurationComponent {

    /**
     * Public sentinel of -1, available to subclasses and callers to mark that no choice is
     * selected.
     */
    public static final int NO_VALUE_SELECTED = -1;

    /**
     * The reference is fixed for the component's lifetime; loadData changes its contents through
     * updateFrom rather than replacing it, so the instance handed to the UI provider in
     * createUIComponent sees loaded data.
     */
    @NotNull
    private final T model;

    /**
     * Passed to the model's validation in saveData and validateData, and wrapped into the
     * AssistantUIContext for the UI.
     */
    @NotNull
    protected final AssistantConfigurationContext configurationContext;

    /**
     * Initializes the component with an initial model.
     *
     * @param model initial model instance
     */
    protected AbstractAssistantConfigurationComponent(@NotNull T model, @NotNull AssistantConfigurationContext configurationContext,
                                                      @NotNull ActorAddress fiBasisAddress, @NotNull ActorAddress fiCoAddress) {
        this.configurationContext = configurationContext;
        this.model = model;
        this.fiBasisAddress = fiBasisAddress;
        this.fiCoAddress = fiCoAddress;
    }

    @Override
    public Promise<Void> loadData(@NotNull IByteList data) {
        var tunnel = RamTunnels.wrap(data);
        NamedRefCollectingHandler namedRefCollectingHandler = new NamedRefCollectingHandler();
        // The supplier clears the collected list before handing out the single shared handler, so
        // if the materializer asks for a handler more than once, only refs seen after the last
        // request remain.
        SafeMaterializer m = Scotty.newMaterializer(tunnel).settings(MaterializerSettings.of().referenceHandlerSupplier(() -> {
            namedRefCollectingHandler.namedRefs.clear();
            return namedRefCollectingHandler;
        }));
        AssistantModel newModel;
        try {
            //noinspection unchecked
            newModel = m.materializeObjectGraph(model.getClass());
        } catch (IOException e) {
            // A read failure is logged as a bug and returned as a failed promise; the held model
            // is left untouched.
            return Promise.failed(Failure.error(Actor.current().logBug(e)))
                    .comment(this, "loadData");
        }
        NamedRefApi namedRefApi = FiBasisActorApi.of(fiBasisAddress).namedRefApi();
        NamedRefUpdater namedRefUpdater = new NamedRefUpdater(namedRefApi);
        // One update is registered per collected NamedRef, and its callback overwrites the fields
        // on the deserialized object itself, so refreshed values end up inside newModel before it
        // is copied.
        namedRefCollectingHandler.namedRefs.forEach(namedRef ->
                namedRefUpdater.addNamedRef(namedRef, update -> {
                            namedRef.setName(update.name());
                            namedRef.setIconSource(update.iconSource());
                            namedRef.setRowFormatID(update.rowFormatID());
                        }
                )
        );
        // always runs updateFrom whether or not the named-ref refresh succeeds, so loaded data is
        // applied even when the refresh fails, just with the names as they were serialized.
        return namedRefUpdater.executeUpdate()
                .always(() -> this.model.updateFrom(newModel));
    }

    @NotNull
    @Override
    public Promise<IByteList> saveData(@NotNull ValidationMessageCallback validationMessageCallback) {
        // Bytes are produced only after validation completes; a failed validation promise
        // propagates without serializing.
        return model.validate(validationMessageCallback, configurationContext)
                .thenMap(model::toIByteList);
    }

    @NotNull
    @Override
    public Promise<Void> validateData(@NotNull ValidationMessageCallback validationMessageCallback) {
        return model.validate(validationMessageCallback, configurationContext);
    }

    @Override
    public boolean hasChanged() {
        return model.hasChanged();
    }

    /**
     * Creates the UI containing the widgets in order to set everything the assistant needs before execution in the cube.
     * @return the newly created Component instance.
     */
    @NotNull
    @Override
    public Component createUIComponent(@NotNull AppContext appContext) {
        //use the provided UI provider to (re)build the visual UI.
        var uiProvider = getAssistantUIProvider();

        // One TranslationSupport instance is shared by the translated component factory and the
        // locale listener below, so the new locale reaches the same object the factory's
        // components use.
        TranslationSupport translationSupport = new TranslationSupport();

        var factory = new PreferencesComponentFactoryImplementation(
                new TranslatedComponentFactory(translationSupport),
                new AssistantPreferencesStore(appContext.lifeCycleState(), appContext.preferencesStore()));
        appContext.currentLocale()
                .onChanged(localeChangedEvent -> translationSupport.localeChanged(localeChangedEvent.newValue()));

        var uiContext = new AssistantUIContext(configurationContext, appContext);
        Component component = uiProvider.createAssistantUI(model, uiContext, factory);
        return StackPane.of(component);

    }

    /**
     * Should implement creating an assistant specific UI provider
     *
     * @return the provider, which is used by createUIComponent
     */
    @NotNull
    protected abstract K getAssistantUIProvider();

    /**
     * Read by loadData to reach the NamedRefApi.
     */
    @NotNull
    protected final ActorAddress fiBasisAddress;

    /**
     * Not read in this class; kept protected for subclasses.
     */
    protected final ActorAddress fiCoAddress;

    /**
     * Scotty handler implementation that collects loaded named refs during deserialization in order to handle them afterwards
     */
    @EnhancedBySuperJava
    private static final class NamedRefCollectingHandler extends AbstractMaterializerReferenceHandler {

        /**
         * Filled by injectBeamable during materialization and read by loadData once
         * materialization has returned.
         */
        private final WList<NamedRef> namedRefs = WList.of();

        @Override
        public void injectBeamable(@NotNull Beamable beamable, int originalReferenceId) throws IOException {
            // The base injection runs first so ordinary reference handling is unchanged; NamedRef
            // instances are then additionally recorded.
            super.injectBeamable(beamable, originalReferenceId);
            if (beamable instanceof NamedRef) {
                NamedRef namedRef = (NamedRef) beamable;
                namedRefs.inject(namedRef);
            }
        }
    }
}
