// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.attribute;

/** A layout value; nothing is rendered, so the fill is not kept. */
public final class RectangleStyle {
    private RectangleStyle() { }

    public static RectangleStyle of(Color fill) { return new RectangleStyle(); }

    public record Color(int red, int green, int blue) {
        public Color brighter() { return new Color(up(red), up(green), up(blue)); }

        private static int up(int c) { return Math.min(255, Math.max(3, c) * 10 / 7); }
    }
}
