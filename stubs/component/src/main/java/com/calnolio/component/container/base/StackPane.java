// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.container.base;

import com.calnolio.document.element.component.Component;

public final class StackPane extends Component {
    private StackPane(Component... children) {
        super(children);
    }

    public static StackPane of(Component... children) { return new StackPane(children); }
}
