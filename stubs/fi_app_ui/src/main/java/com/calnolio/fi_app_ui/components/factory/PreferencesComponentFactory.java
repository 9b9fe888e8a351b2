// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.factory;

/** The factory an assistant's preferences UI is built with. */
public interface PreferencesComponentFactory extends ComponentFactory {
}
