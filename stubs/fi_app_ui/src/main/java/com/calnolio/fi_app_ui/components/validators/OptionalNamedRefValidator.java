// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.validators;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStripValidator;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStrips;

/** A new value already among the selected rows is a duplicate; otherwise the given validator decides. */
public final class OptionalNamedRefValidator implements ComboBoxValidator<NamedRef> {
    private final WList<WOptional<NamedRef>> selected;
    private final MessageStripValidator<WOptional<NamedRef>> validator;

    public OptionalNamedRefValidator(WList<WOptional<NamedRef>> selected, MessageStripValidator<WOptional<NamedRef>> validator) {
        this.selected = selected;
        this.validator = validator;
    }

    @Override
    public Result validate(NamedRef value, Reason reason) {
        WOptional<NamedRef> row = WOptional.of(value);
        if (reason == Reason.NEW_VALUE && selected.contains(row)) return MessageStrips.validate(MessageStrips.noDuplicate(value.name()));
        return MessageStrips.validate(validator.validate(selected, row));
    }
}
