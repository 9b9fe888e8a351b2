/*
 * Holds one consolidation unit line of a report and writes it into a TableBuilder. Before writing,
 * every UNDEFINED value becomes zero. When year-to-date values are present, they are passed, also
 * corrected, instead of the total. When they are null or not present, the total is passed.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_report.TableBuilder;
import com.calnolio.fi_report.ValueEntry;

import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class ConsolidationRow {

    private final NamedRef ref;
    private final IList<ValueEntry> values;
    @Nullable
    private final IList<ValueEntry> ytdValues;
    @Nullable
    private final ValueEntry total;


    ConsolidationRow(NamedRef ref, IList<ValueEntry> values, @Nullable IList<ValueEntry> ytdValues, @Nullable ValueEntry total) {
        this.ref = ref;
        this.values = values;
        this.ytdValues = ytdValues;
        this.total = total;
    }

    public void addToTableBuilder(TableBuilder tableBuilder) {
        // For example, [UNDEFINED, 7.0] becomes [0.0, 7.0]. Every other entry keeps its place.
        IList<ValueEntry> emptyCorrectedValues = values.map(valueEntry -> {
            if (valueEntry.getType() == ValueEntry.Type.UNDEFINED) {
                return ValueEntry.ofValue(0.0);
            }
            return valueEntry;
        }).collect(IList.collector());
        // A null or non-present year-to-date list adds the row with the corrected values and the
        // total.
        if (ytdValues == null || !ytdValues.isPresent()) {
            tableBuilder.addConsolidationUnitRow(ref, emptyCorrectedValues, total);
            return;
        }
        IList<ValueEntry> emptyCorrectedYtdValues = ytdValues.map(valueEntry -> {
            if (valueEntry.getType() == ValueEntry.Type.UNDEFINED) {
                return ValueEntry.ofValue(0.0);
            }
            return valueEntry;
        }).collect(IList.collector());
        // The total is not written in this branch, because the corrected year-to-date list takes
        // its place.
        tableBuilder.addConsolidationUnitRow(ref, emptyCorrectedValues, emptyCorrectedYtdValues);
    }
}
