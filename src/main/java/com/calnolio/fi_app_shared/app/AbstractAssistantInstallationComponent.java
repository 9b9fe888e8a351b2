package com.calnolio.fi_app_shared.app;

import static com.calnolio.fi_app_shared.assistant.AssistantConstants.ASSISTANT_MODEL;
import static com.calnolio.fi_app_shared.assistant.AssistantConstants.INITIALIZATION_NAMESPACE;

import com.calnolio.actor.async.Promise;
import com.calnolio.api.propertystore.PropertyStore;
import com.calnolio.api.propertystore.PropertyStoreAccess;
import com.calnolio.app_base.entrypoint.ScriptEntryPoint;
import com.calnolio.app_base_context.Context;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_app_shared.assistant.AssistantModel;

/**
 * Implements a script entry point for assistants that stores an initial assistant model
 * or updates the already stored one.
 */
@EnhancedBySuperJava
public abstract class AbstractAssistantInstallationComponent implements ScriptEntryPoint {

    /**
     * Runs at installation. A missing model means the assistant was never installed, so a fresh
     * one is created. Otherwise the stored model goes through the same update path as an app
     * upgrade.
     */
    @Override
    public Promise<Void> run() {
        //get a property store with the specified namespace
        PropertyStore store = Context.get(PropertyStoreAccess.class).getPropertyStore(INITIALIZATION_NAMESPACE);
        // Both branches share the same namespace and key as the update component, so the two
        // components always act on one stored model.
        return store.getProperty(ASSISTANT_MODEL)
                .thenAwait(assistantModel -> {
                    //model == null means that this assistant is completely new (it was never installed
                    if (assistantModel == null) {
                        //just create and save an assistant model as an initial one
                        return createNewAssistantModel()
                                .thenAwait(model -> store.setProperty(ASSISTANT_MODEL, model))
                                .comment(this, "createAssistantModel");
                    }
                    //das model ist schon da, also aktualisieren
                    //update the assistant model to the current version
                    AssistantModel updatedModel = this.updateAssistantModel((AssistantModel) assistantModel);
                    //only save the model if it was changed(this makes updates more efficient when the app is updated)
                    if (updatedModel.getModelVersion().compareTo(((AssistantModel) assistantModel).getModelVersion()) > 0) {
                        // Writes back only when the model version rose. An update that changes
                        // content but keeps the version is not persisted.
                        return store.setProperty(ASSISTANT_MODEL, updatedModel);
                    }
                    //no updates applied -> just return void
                    return Promise.okVoid();
                }).comment(this, "run");
    }

    /**
     * Asynchronous, so implementations may query other actors before the first model is stored.
     */
    protected abstract Promise<AssistantModel> createNewAssistantModel();


    /**
     * Applies updates to the assistants model after the app is upgraded to a new version.
     * After this method is called, it is the responsibility of the caller to store the model using the property store if necessary.
     *
     * @param assistantModelToUpdate the assistant model that is to be updated
     * @return the updated assistant model
     */
    protected abstract AssistantModel updateAssistantModel(AssistantModel assistantModelToUpdate);
}
