// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.validators;

import com.calnolio.base.string.Text;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.period.PeriodType;
import com.calnolio.fi_app_ui.UILocale;

/** Validators accepting one element type; another type gets an ERROR strip naming the expected one. */
public final class ValidatorFactory {
    private ValidatorFactory() {
    }

    public static ComboBoxValidator<NamedRef> getAdjustmentLevelGroupWithoutConsolidation() { return ofType(AdjustmentLevelElementRef.class, "Adjustment level group", ""); }

    public static ComboBoxValidator<NamedRef> getAdjustmentLevelForConsolidation() { return ofType(AdjustmentLevelElementRef.class, "Adjustment level", ""); }

    public static ComboBoxValidator<NamedRef> getAccountValidator() { return ofType(AccountRef.class, "Account", ""); }

    public static ComboBoxValidator<NamedRef> getTransactionFigureAccountValidator(PeriodType periodType) {
        return ofType(AccountRef.class, "Account", UILocale.translate_en(" with period type '%s'", periodType.nameEng));
    }

    private static ComboBoxValidator<NamedRef> ofType(Class<? extends Ref> type, String typeName, String suffix) {
        return (value, reason) -> type.isInstance(value.getRef()) ? ComboBoxValidator.Result.OK : ComboBoxValidator.Result.failed(() -> MessageStrip.of(MessageStrip.Type.ERROR,
                Text.of(UILocale.translate_en("Please choose an element of type '%s'%s!", typeName, suffix)), false));
    }
}
