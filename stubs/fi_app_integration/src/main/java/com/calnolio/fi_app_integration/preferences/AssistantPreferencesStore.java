// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.preferences;

import com.calnolio.fi_app_integration.LifeCycleState;

/** The app's preferences store tied to the app's life-cycle state. */
public class AssistantPreferencesStore {
    public AssistantPreferencesStore(LifeCycleState lifeCycleState, PreferencesStore preferencesStore) {
    }
}
