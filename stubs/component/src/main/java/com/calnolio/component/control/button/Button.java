// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.button;

import com.calnolio.document.element.component.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Button extends Component {
    private final String text;
    private final List<Consumer<Button>> listeners = new ArrayList<>();

    public Button(String text) { this.text = text; }

    public void onFire(Consumer<Button> listener) { listeners.add(listener); }

    /** A click: runs every onFire listener. */
    public void fire() { List.copyOf(listeners).forEach(l -> l.accept(this)); }

    public String text() { return text; }

    public enum Type { COMPONENT_PRIMARY }
}
