// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

public record Separator(RectangleStyle style, Quantum thickness) {
    public static Separator of(RectangleStyle style, Quantum thickness) { return new Separator(style, thickness); }
}
