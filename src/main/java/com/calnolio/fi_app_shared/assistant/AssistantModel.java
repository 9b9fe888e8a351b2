package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.async.Promise;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.relation.PeriodShift;
import com.calnolio.fi_app_integration.AssistantConfigurationContext;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.ValidationMessageCallback;
import com.calnolio.fi_app_integration.dto.Settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The AssistantModel, which defines the configuration of an Assistant instance ;)
 * Should also be stored during installation of the assistant component via
 * Context.get(PropertyStoreAccess.class).getPropertyStore(AssistantConstants.INITIALIZATION_NAMESPACE).setProperty(AssistantConstants.ASSISTANT_MODEL, this)
 */
@EnhancedBySuperJava
public interface AssistantModel extends Beamable {

    /**
     * Encodes the instance into transport-format for sending it off to the cube.
     *
     * @return An IByteList containing the data of every property of the fi-component
     */
    IByteList toIByteList();

    /**
     * updates the fi-component's properties from a materialized assistant model.
     */
    void updateFrom(AssistantModel assistantModel);

    /**
     * Converts this AssistantModel into settings to be passed to the Assistants conclave
     */
    Promise<Settings> toSettings(AssistantExecutionContext executionContext);

    /**
     * Validates the AssistantModel, reporting errors using the validationMessageCallback
     *
     * @param assistantConfigurationContext the AssistantConfigurationContext, if available (because it is not available during update or installation)
     */
    Promise<Void> validate(@NotNull ValidationMessageCallback validationMessageCallback, @Nullable AssistantConfigurationContext assistantConfigurationContext);

    /**
     * @return A Set containing all FiEntities (aka Ref's with uuid) that are setup/configured inside the model.
     */
    ISet<GenericIdentifiableRef> collectSovereignRefs();

    /**
     * Drives AssistantConfigurationComponent.hasChanged.
     */
    boolean hasChanged();

    /**
     * @return refs for the leaves down to which the assistant should run.
     */
    ISet<Ref> getTargetAdjustmentLevelRefs();

    /**
     * @return the PeriodShift for the assistant.
     */
    PeriodShift getPeriodShift();

    /**
     * Gets called in case of setting a new group ref.
     * Impl may reset settings depending on the actual group.
     */
    default void groupChanged() {};
    
    /**
     * Installation and update persist a model only when this value is greater than the stored one.
     */
    AppVersion getModelVersion();
}
