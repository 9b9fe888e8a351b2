package com.calnolio.fi_app_shared.assistant;

import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_integration.AssistantUIContext;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Main facade between every assistant and the app
 *
 * @param <M> Model instance used by the assistant
 */
@EnhancedBySuperJava
public interface AssistantUIProvider<M extends AssistantModel> {


    /**
     * Sets up the UI elements and their event-bindings using the factory to be able to create the wanted UI widgets
     *
     * @param model      the initial model instance used for configuring; can be flushed asynchronously.
     * @param uiFactory  the factory used for creating the widgets.
     * @return the newly created Component instance.
     */

    @NotNull
    Component createAssistantUI(@NotNull M model, @NotNull AssistantUIContext context, @NotNull PreferencesComponentFactory uiFactory);
}
