// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui;

import com.calnolio.base.collection.list.IList;
import java.util.ArrayList;
import java.util.List;

/** English texts: the stand-in translation keeps the English text and fills in the arguments. */
public final class UILocale {
    private UILocale() {
    }

    public static String translate_en(String text) { return text; }

    public static String translate_en(String template, IList<?> args) {
        List<Object> list = new ArrayList<>();
        args.forEach(list::add);
        return String.format(template, list.toArray());
    }

    public static String translate_en(String template, Object... args) { return String.format(template, args); }
}
