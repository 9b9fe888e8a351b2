// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.actor.ActorAddress;
import com.calnolio.actor.async.Promise;
import com.calnolio.app_base.context_provider.AppVersion;
import com.calnolio.base.collection.list.IByteList;

public abstract class AbstractAssistantController {
    protected AbstractAssistantController() {
    }

    protected AbstractAssistantController(AppVersion appVersion) {
    }

    public abstract AssistantConfigurationComponent createExecutionComponent();

    public abstract IByteList createInitialConfiguration(ValidationMessageCallback validationMessageCallback);

    public abstract Promise<Void> updateConfigurationDependencies(IByteList configuration, long assistantId,
            ActorAddress dependencyManagementActorAddress);
}
