// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.container.base;

import com.calnolio.document.element.component.Component;

public final class HBox extends Component {
    private HBox(Component... children) {
        super(children);
    }

    public static HBox of(Component... children) { return new HBox(children); }
}
