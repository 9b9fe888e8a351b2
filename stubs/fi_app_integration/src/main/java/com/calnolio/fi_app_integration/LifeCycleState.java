// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration;

/** The app's life-cycle state; only passed through by the callers. */
public interface LifeCycleState {
}
