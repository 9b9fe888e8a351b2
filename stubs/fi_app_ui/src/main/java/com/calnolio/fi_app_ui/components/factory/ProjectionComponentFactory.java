// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.factory;

/** A factory for one projected row; destroy() releases what it made. */
public interface ProjectionComponentFactory extends ComponentFactory {
    void destroy();

    boolean isDestroyed();
}
