// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

/** A layout value; nothing is rendered, so style and thickness are not kept. */
public final class Separator {
    private Separator() { }

    public static Separator of(RectangleStyle style, Quantum thickness) { return new Separator(); }
}
