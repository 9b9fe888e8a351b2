// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.translation;

import java.util.Locale;

/** Holds the UI locale. */
public final class TranslationSupport {
    private Locale locale = Locale.ENGLISH;

    public void localeChanged(Locale locale) { this.locale = locale; }

    public Locale locale() { return locale; }
}
