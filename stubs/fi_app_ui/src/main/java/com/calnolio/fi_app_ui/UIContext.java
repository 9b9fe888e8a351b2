// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui;

/** What a UI runs in; nothing of it is called here. */
public interface UIContext {
}
