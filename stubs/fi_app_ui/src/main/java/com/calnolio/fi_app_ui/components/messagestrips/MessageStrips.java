// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.messagestrips;

import com.calnolio.base.string.Text;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.UILocale;

public final class MessageStrips {
    private MessageStrips() {
    }

    public static MessageStrip noDuplicate(String name) {
        return MessageStrip.of(MessageStrip.Type.ERROR, Text.of(UILocale.translate_en("The element '%s' has already been chosen!", name)), false);
    }

    public static MessageStrip buildInfo(Component content) {
        MessageStrip info = MessageStrip.of(MessageStrip.Type.INFO, null, false);
        info.children().inject(content);
        return info;
    }

    public static ComboBoxValidator.Result validate(MessageStrip message) {
        return message == null ? ComboBoxValidator.Result.OK : ComboBoxValidator.Result.failed(() -> message);
    }
}
