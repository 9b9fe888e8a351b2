// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.format;

/** How a number is entered: allowed range (null: any). Nothing is rendered, so fractional digits are not kept. */
public record NumberFormatSetting(NumberRange range) {
    public static NumberFormatSetting of() { return new NumberFormatSetting(null); }

    public NumberFormatSetting withRangeAndFractionalDigits(NumberRange range, int fractionalDigits) { return new NumberFormatSetting(range); }

    public NumberFormatSetting withFractionalDigits(int fractionalDigits) { return this; }
}
