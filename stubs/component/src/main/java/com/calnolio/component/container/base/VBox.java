// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.container.base;

import com.calnolio.document.element.component.Component;

public final class VBox extends Component {
    private VBox(Component... children) {
        super(children);
    }

    public static VBox of(Component... children) { return new VBox(children); }
}
