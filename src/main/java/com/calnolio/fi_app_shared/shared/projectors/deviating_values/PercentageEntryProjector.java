/*
 * Builds the input components shown for an entry whose deviating values are a PercentageEntry:
 * four percentage inputs for the intercompany P&L, reclass balance, reclass P&L and deferred tax
 * rates, all formatted with the number format and fractional digits given at construction. Three
 * of the inputs are editable and carry a value range and an id. The reclass balance input is
 * read-only and has no range. The three visibility flags given at construction are bound into the
 * matching components. Entries of any other kind get an empty list, and updates are not mapped
 * back into the inputs.
 */
package com.calnolio.fi_app_shared.shared.projectors.deviating_values;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.Open;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.PercentageEntry;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.format.NumberFormatSetting;
import com.calnolio.fi_app_ui.format.NumberRange;
import com.calnolio.fi_app_ui.input.PercentageInput;

import org.jetbrains.annotations.NotNull;

@Open
@EnhancedBySuperJava
public class PercentageEntryProjector implements DeviationValuesDelegate {
    /**
     * Ids for the three editable inputs; the read-only reclass balance input is given no id.
     */
    private static final Qid intercompanyPLRateId = Qid.of("intercompanyPLRate");
    private static final Qid reclassPLRateId = Qid.of("reclassPLRate");
    private static final Qid deferredTaxRateId = Qid.of("deferredTaxRate");

    private final NumberFormatSetting numberFormat;
    private final int fractionalDigits;
    /**
     * Visibility flags shared by every component list this projector builds; each built input's
     * visible property is bound to one of them, and the intercompany input has no flag at all.
     */
    private final RBoolean reclassPLRateVisible;
    private final RBoolean reclassBalanceRateVisible;
    private final RBoolean deferredTaxRateVisible;

    public PercentageEntryProjector(NumberFormatSetting numberFormat, int fractionalDigits,
                                    @NotNull RBoolean reclassBalanceRateVisible,
                                    @NotNull RBoolean reclassPLRateVisible, RBoolean deferredTaxRateVisible) {
        this.numberFormat = numberFormat;
        this.fractionalDigits = fractionalDigits;
        this.reclassBalanceRateVisible = reclassBalanceRateVisible;
        this.reclassPLRateVisible = reclassPLRateVisible;
        this.deferredTaxRateVisible = deferredTaxRateVisible;
    }

    /**
     * Intentionally left empty: updated entry values are never written back into the inputs built
     * by getComponents.
     */
    @Override
    public void mapUpdate(EntryProjector.DeviatingValuesEntryUpdate update, Projection<ListViewElement> projection) {
        // not needed
    }

    @Override
    public RList<Component> getComponents(@NotNull ComponentFactory factory, @NotNull Entry entry) {

        // Only PercentageEntry values produce inputs; any other kind of deviating value falls
        // through to the empty list below.
        if (entry.getDeviatingValues() instanceof PercentageEntry) {
            PercentageEntry deviatingValues = (PercentageEntry) entry.getDeviatingValues();
            // The editable inputs differ only in their range: the full percentage range here, the
            // negative-double-positive range for reclass P&L and the positive range for deferred
            // tax, each with the same 0.0 second argument.
            PercentageInput ip = PercentageInput.of(deviatingValues.getIntercompanyPLRate(), 0.0,
                    numberFormat.withRangeAndFractionalDigits(NumberRange.FULL_PERCENTAGE_RANGE, fractionalDigits));
            ip.component().setId(intercompanyPLRateId);

            // Built with ofNotEditable and a format that sets fractional digits only, so no value
            // range is applied to this input.
            PercentageInput rb = PercentageInput.ofNotEditable(deviatingValues.getReclassBalanceRate(),
                    numberFormat.withFractionalDigits(fractionalDigits));
            rb.component().visible.bindTo(this.reclassBalanceRateVisible);

            PercentageInput rp = PercentageInput.of(deviatingValues.getReclassPLRate(), 0.0,
                    numberFormat.withRangeAndFractionalDigits(NumberRange.NEGATIVE_DOUBLE_POSITIVE_PERCENTAGE_RANGE, fractionalDigits));
            rp.component().setId(reclassPLRateId);
            rp.component().visible.bindTo(this.reclassPLRateVisible);

            PercentageInput dt = PercentageInput.of(deviatingValues.getDeferredTaxRate(), 0.0,
                    numberFormat.withRangeAndFractionalDigits(NumberRange.POSITIVE_PERCENTAGE_RANGE, fractionalDigits));
            dt.component().setId(deferredTaxRateId);
            dt.component().visible.bindTo(this.deferredTaxRateVisible);

            // The list order is fixed: intercompany, reclass balance, reclass P&L, deferred tax.
            return WList.of(ip.component(), rb.component(), rp.component(), dt.component());
        } else {
            return IList.of();
        }
    }
}
