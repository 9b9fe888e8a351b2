// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

import com.calnolio.base.collection.solo.RObject;
import com.calnolio.fi_app_integration.preferences.PreferencesStore;

import java.util.Locale;

public interface AppContext {
    LifeCycleState lifeCycleState();

    PreferencesStore preferencesStore();

    RObject<Locale> currentLocale();
}
