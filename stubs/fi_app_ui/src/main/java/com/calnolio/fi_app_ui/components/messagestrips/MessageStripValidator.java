// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.messagestrips;

import com.calnolio.base.collection.list.RList;
import com.calnolio.component.control.message.MessageStrip;

@FunctionalInterface
public interface MessageStripValidator<T> {
    /** null: value is valid among rows; else the strip saying why not. */
    MessageStrip validate(RList<T> rows, T value);
}
