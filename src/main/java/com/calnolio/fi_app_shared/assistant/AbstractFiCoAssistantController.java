/*
 * Base controller for assistants whose configuration is a model of type T stored as bytes. The
 * initial configuration comes from subclass defaults, validated with a null configuration context
 * and serialized. When a configuration is saved, the dependency registrations for the assistant's
 * id are rebuilt: existing sovereign registrations are removed first, then the sovereign refs
 * collected from the freshly materialized model are registered with a DELETE vetoable operation.
 * Helpers resolve actor addresses locally or on a remote stage and optionally validate a model
 * before handing back a ScriptConfig.
 */
package com.calnolio.fi_app_shared.assistant;

import com.calnolio.actor.Actor;
import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Failure;
import com.calnolio.actor.async.Promise;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.base.collection.list.IByteList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.GenericIdentifiableRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_app_integration.AbstractAssistantController;
import com.calnolio.fi_app_integration.AssistantConfigurationComponent;
import com.calnolio.fi_app_integration.AssistantExecutionContext;
import com.calnolio.fi_app_integration.ScriptConfig;
import com.calnolio.fi_app_integration.ValidationMessageCallback;
import com.calnolio.fi_dependency.DefaultVetoableOperationType;
import com.calnolio.fi_dependency.DependencyManagementActorApi;
import com.calnolio.fi_dependency.VetoableOperation;

import java.io.IOException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class AbstractFiCoAssistantController<T extends AssistantModel> extends AbstractAssistantController {

    protected AbstractFiCoAssistantController(AppVersion appVersion) {
        super(appVersion);
    }

    protected AbstractFiCoAssistantController() {
    }

    @Nullable
    @Override
    public AssistantConfigurationComponent createExecutionComponent() {
        // Assistants built on this base supply no separate execution component.
        return null;
    }

    @NotNull
    @Override
    public final IByteList createInitialConfiguration(@NotNull ValidationMessageCallback validationMessageCallback) {
        T defaultModel = getModelInitWithDefaults();
        // A null context is accepted by AssistantModel.validate; validation messages go to the
        // given callback.
        defaultModel.validate(validationMessageCallback, null);
        return defaultModel.toIByteList();
    }

    @Override
    public final Promise<Void> updateConfigurationDependencies(@NotNull IByteList configuration,
            long assistantId, @NotNull ActorAddress dependencyManagementActorAddress) {
        var ref = GenericIdentifiableRef.of(assistantId);
        // Built once and reused for every registration below: a DELETE operation on the
        // assistant's own ref.
        var operation = VetoableOperation.of(ref, DefaultVetoableOperationType.DELETE);
        var dependencyManagementActorApi = DependencyManagementActorApi.of(dependencyManagementActorAddress);
        // Deregistration only runs when something is already registered, so a brand-new assistant
        // goes straight to registration.
        var del = dependencyManagementActorApi.isDependentRegistered(ref).thenAwait(isRegistered -> {
            if (isRegistered) {
                return dependencyManagementActorApi.deregisterAllSovereignsFor(ref);
            } else {
                return Promise.okVoid();
            }
        });
        return del.comment(this, "del")
        .thenAwait(() -> {
            try {
                // Materializing inside the chain turns an IOException into a logged, failed
                // promise, and registration is then skipped.
                ISet<GenericIdentifiableRef> sovereignRefs = materializeAssistantModel(configuration).collectSovereignRefs();
                return dependencyManagementActorApi.registerAll(sovereignRefs, operation);
            } catch (IOException e) {
                return Promise.failed(Failure.error(Actor.current().logBug(e)))
                        .comment(this, "run");
            }
        }).comment(this, "run");
    }

    @NotNull
    protected abstract T materializeAssistantModel(@NotNull IByteList assistantConfiguration) throws IOException;

    @NotNull
    protected abstract T getModelInitWithDefaults();

    @NotNull
    protected final ActorAddress getFiBasisActorAddress(@Nullable String stageAlias) {
        // A null alias addresses the local actor; otherwise the same address is pointed at the
        // named remote stage.
        return stageAlias == null ?
                FiBasisActorApi.ADDRESS :
                FiBasisActorApi.ADDRESS.withRemoteStageAlias(stageAlias);
    }

    @NotNull
    protected final ActorAddress getFiCoActorAddress(@Nullable String stageAlias) {
        return stageAlias == null ?
                FiCoActorApi.ADDRESS :
                FiCoActorApi.ADDRESS.withRemoteStageAlias(stageAlias);
    }

    @NotNull
    protected <S extends AssistantModel> Promise<ScriptConfig> validateConfiguration(@NotNull S model,
            @NotNull AssistantExecutionContext executionContext, @NotNull ScriptConfig delegate,
            @Nullable ValidationMessageCallback validationMessageCallback) {
        // Without a callback validation is skipped and the delegate is returned as is; with one,
        // the delegate is passed on only after validate completes.
        if (validationMessageCallback != null) {
            return model.validate(validationMessageCallback, executionContext)
                    .thenMap(v -> delegate);
        } else {
            return Promise.of(delegate).comment(this, "validateConfiguration");
        }
    }


    /**
     * Maps any Ref to a GenericIdentifiableRef carrying the same oid.
     */
    private Function<Ref, GenericIdentifiableRef> toGenericIdentifiableRef() {
        return ref -> GenericIdentifiableRef.of(ref.oid);
    }

}
