// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.actor.ActorAddress;

public interface AssistantExecutionContext extends AssistantConfigurationContext {
    ActorAddress getFiBasisActorAddress();

    ActorAddress getFiCoActorAddress();

    ActorAddress getProcessLoggerActorAddress();
}
