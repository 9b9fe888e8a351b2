// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control;

/** A projected component plus what to run when it goes away. */
public final class Projection<C> {
    public final C component;
    private final Runnable destroy;

    private Projection(C component, Runnable destroy) {
        this.component = component;
        this.destroy = destroy;
    }

    public static <C> Projection<C> of(C component, Runnable destroy) { return new Projection<>(component, destroy); }

    public void destroy() { destroy.run(); }
}
