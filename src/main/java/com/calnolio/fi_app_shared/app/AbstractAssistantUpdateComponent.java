package com.calnolio.fi_app_shared.app;

import static com.calnolio.fi_app_shared.assistant.AssistantConstants.ASSISTANT_MODEL;
import static com.calnolio.fi_app_shared.assistant.AssistantConstants.INITIALIZATION_NAMESPACE;

import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.api.propertystore.PropertyStore;
import com.calnolio.api.propertystore.PropertyStoreAccess;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.app_base.entrypoint.UpdateEntryPoint;
import com.calnolio.app_base_context.Context;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_app_shared.assistant.AssistantModel;

/**
 * Implements UpdateEntryPoint for assistants.
 */
@EnhancedBySuperJava
public abstract class AbstractAssistantUpdateComponent implements UpdateEntryPoint {

    /**
     * Unlike installation, a missing model is an error here, because installation must already
     * have stored one.
     */
    @Override
    public Promise<Void> updateApp(AppVersion newAppVersion) {
        //get a property store with the specified namespace
        PropertyStore store = Context.get(PropertyStoreAccess.class).getPropertyStore(INITIALIZATION_NAMESPACE);
        //retrieve the current assistant model from the property store with the specified key
        return store.getProperty(ASSISTANT_MODEL)
                .thenAwait(assistantModel ->  {
                    // Returns a badRequest failure rather than creating a model, so a broken
                    // installation surfaces instead of being masked.
                    if (assistantModel == null) {
                        //model == null means that the installation component must have failed -> fail
                        return Promise
                                .failed(Failure.badRequest("There was no assistant model provided via property store!"))
                                .comment(this, "run");
                    } else {
                        //update the assistant model to the current version
                        AssistantModel updatedModel = this.updateAssistantModel((AssistantModel) assistantModel);
                        //only save the model if it was changed (this makes updates more efficient when the app is updated)
                        if (updatedModel.getModelVersion().compareTo(((AssistantModel) assistantModel).getModelVersion()) > 0) {
                            // Persists only when the updated version compares strictly greater
                            // than the stored one. Equal versions leave the store untouched.
                            return store.setProperty(ASSISTANT_MODEL, updatedModel);
                        }
                        //no updates applied -> just return void
                        return Promise.okVoid();
                    }
                })
                .comment(this, "updateApp");
    }

    /**
     * Applies updates to the assistants model after the app is upgraded to a new version.
     * After this method is called, it is the responsibility of the caller to store the model using the property store if necessary.
     *
     * @param assistantModelToUpdate the assistant model that is to be updated
     * @return the updated assistant model
     */
    protected abstract AssistantModel updateAssistantModel(AssistantModel assistantModelToUpdate);
}
