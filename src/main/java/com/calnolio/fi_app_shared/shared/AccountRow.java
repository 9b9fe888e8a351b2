/*
 * Holds one account line of a report: the account, its counterpart, per-column values, optional
 * year-to-date values and an optional line total. It writes itself into a TableBuilder as a normal
 * or a difference account row. Before writing, every UNDEFINED value entry is replaced with a zero
 * value. The getters hand back the stored lists and total without this replacement.
 */
package com.calnolio.fi_app_shared.shared;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_report.TableBuilder;
import com.calnolio.fi_report.ValueEntry;

import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class AccountRow {

    /**
     * Chooses which TableBuilder method addToTableBuilder calls: addDifferenceAccountRow when
     * true, addAccountRow when false.
     */
    private final boolean difference;
    private final NamedRef account;
    private final NamedRef counterpart;
    private final IList<ValueEntry> valueEntries;
    @Nullable
    private final IList<ValueEntry> ytdValueEntries;
    @Nullable
    private final ValueEntry lineTotalEntry;


    AccountRow(boolean difference, NamedRef account, NamedRef counterpart, IList<ValueEntry> valueEntries, @Nullable IList<ValueEntry> ytdValueEntries, @Nullable ValueEntry lineTotalEntry) {
        this.difference = difference;
        this.account = account;
        this.counterpart = counterpart;
        this.valueEntries = valueEntries;
        this.ytdValueEntries = ytdValueEntries;
        this.lineTotalEntry = lineTotalEntry;
    }

    public boolean isDifferenceAccountRow() {
        return difference;
    }

    public void addToTableBuilder(TableBuilder tableBuilder) {

        // Each UNDEFINED entry becomes ValueEntry.ofValue(0.0) and every other entry is kept in
        // its place. For example, [5.0, UNDEFINED, 3.0] becomes [5.0, 0.0, 3.0].
        IList<ValueEntry> emptyCorrectedValueEntries = valueEntries.map(valueEntry -> {
            if (valueEntry.getType() == ValueEntry.Type.UNDEFINED) {
                return ValueEntry.ofValue(0.0);
            }
            return valueEntry;
        }).collect(IList.collector());
        // A null year-to-date list and a non-present one are handled the same way. The row is then
        // added with the corrected value entries and the line total.
        if (ytdValueEntries == null || !ytdValueEntries.isPresent()) {
            if (difference) {
                tableBuilder.addDifferenceAccountRow(account, counterpart, emptyCorrectedValueEntries, lineTotalEntry);
            } else {
                tableBuilder.addAccountRow(account, counterpart, emptyCorrectedValueEntries, lineTotalEntry);
            }
            return;
        }
        // In this branch year-to-date values are present, so they get the same UNDEFINED-to-zero
        // replacement. They are passed in the position the line total takes in the other branch,
        // and lineTotalEntry is not written at all.
        IList<ValueEntry> emptyCorrectedYtdValueEntries = ytdValueEntries.map(valueEntry -> {
            if (valueEntry.getType() == ValueEntry.Type.UNDEFINED) {
                return ValueEntry.ofValue(0.0);
            }
            return valueEntry;
        }).collect(IList.collector());
        if (difference) {
            tableBuilder.addDifferenceAccountRow(account, counterpart, emptyCorrectedValueEntries, emptyCorrectedYtdValueEntries);
        } else {
            tableBuilder.addAccountRow(account, counterpart, emptyCorrectedValueEntries, emptyCorrectedYtdValueEntries);
        }
    }

    /**
     * May return null, because the line total is nullable and is stored as given.
     */
    public ValueEntry lineTotal() {
        return lineTotalEntry;
    }

    public IList<ValueEntry> valueEntries() {
        return valueEntries;
    }

    /**
     * Returns the uncorrected list, which may be null or may still hold UNDEFINED entries.
     */
    public IList<ValueEntry> ytdValueEntries(){
            return ytdValueEntries;
    }
}
