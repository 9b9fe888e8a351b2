// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

public interface AssistantActorAPI {
}
