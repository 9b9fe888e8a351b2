// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

public final class Font {
    private Font() {
    }

    public enum Weight { BOLD }
}
