// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components;

import com.calnolio.base.string.Qid;
import com.calnolio.component.container.base.VBox;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;

public final class Sections {
    private Sections() {
    }

    /** A VBox [title TextView, content, info] whose id is the message tag. */
    public static Component of(PreferencesComponentFactory factory, String title, Component content, MessageStrip info, Qid messageTag) {
        VBox section = VBox.of(factory.createTextView(title), content, info);
        section.setId(messageTag);
        return section;
    }
}
