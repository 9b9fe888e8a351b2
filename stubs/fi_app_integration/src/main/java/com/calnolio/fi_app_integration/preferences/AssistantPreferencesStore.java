// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.preferences;

import com.calnolio.fi_app_integration.LifeCycleState;

/** The app's preferences store tied to the app's life-cycle state. */
public class AssistantPreferencesStore {
    private final LifeCycleState lifeCycleState;
    private final PreferencesStore preferencesStore;

    public AssistantPreferencesStore(LifeCycleState lifeCycleState, PreferencesStore preferencesStore) {
        this.lifeCycleState = lifeCycleState;
        this.preferencesStore = preferencesStore;
    }
}
