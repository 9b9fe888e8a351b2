// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.format;

/** How a number is entered and shown: allowed range (null: any) and fractional digits. */
public record NumberFormatSetting(NumberRange range, int fractionalDigits) {
    public static NumberFormatSetting of() { return new NumberFormatSetting(null, 2); }

    public NumberFormatSetting withRangeAndFractionalDigits(NumberRange range, int fractionalDigits) { return new NumberFormatSetting(range, fractionalDigits); }

    public NumberFormatSetting withFractionalDigits(int fractionalDigits) { return new NumberFormatSetting(range, fractionalDigits); }
}
