// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.locale;

import java.util.Arrays;

/** A template with arguments; translate() formats it (%1$s ...), translating nested ones. */
public final class TranslatableString {
    private final String template;
    private final Object[] args;

    private TranslatableString(String template, Object[] args) {
        this.template = template;
        this.args = args;
    }

    public static TranslatableString of(String text) { return new TranslatableString(text, new Object[0]); }

    public static TranslatableString of(String template, Object... args) { return new TranslatableString(template, args); }

    public String translate() {
        if (args.length == 0) return template;
        return String.format(template, Arrays.stream(args).map(a -> a instanceof TranslatableString t ? t.translate() : a).toArray());
    }

    @Override
    public String toString() { return translate(); }
}
