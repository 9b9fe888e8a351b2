// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.message;

import com.calnolio.base.string.Text;
import com.calnolio.document.element.component.Component;

/** A message; an info strip shows its content (its only child) instead of a text. */
public final class MessageStrip extends Component {
    private final Text text;

    private MessageStrip(Text text) {
        this.text = text;
    }

    public static MessageStrip of(Type type, Text text, boolean closable) { return new MessageStrip(text); }

    public Text text() { return text; }

    public Component content() { return children().isEmpty() ? null : children().get(0); }

    public enum Type { ERROR, INFO }
}
