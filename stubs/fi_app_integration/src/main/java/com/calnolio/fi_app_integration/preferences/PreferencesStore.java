// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.preferences;

/** The app's preferences store; only passed through by the callers. */
public interface PreferencesStore {
}
