// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

import com.calnolio.base.collection.list.IList;
import com.calnolio.fi_api.common.NamedRef;

import java.util.ArrayList;
import java.util.List;

/** Records every row with its arguments, in call order; rows() reads them back. */
public final class TableBuilder {
    public enum Kind { OK_RELATION, UNDEFINED_RELATION, ERROR_RELATION, ACCOUNT, DIFFERENCE_ACCOUNT, CONSOLIDATION_UNIT }

    /** subject is the account or unit; unused parts are null. */
    public record Row(Kind kind, RowLabel label, NamedRef<?> subject, NamedRef<?> counterpart,
                      IList<ValueEntry> months, IList<ValueEntry> ytd, ValueEntry total) {
    }

    private final List<Row> rows = new ArrayList<>();

    public IList<Row> rows() {
        return IList.ofAll(rows);
    }

    public void addOKRelationRow(RowLabel label) {
        rows.add(new Row(Kind.OK_RELATION, label, null, null, null, null, null));
    }

    public void addUndefinedRelationRow(RowLabel label, IList<ValueEntry> months, IList<ValueEntry> ytdMonths, ValueEntry lineTotal) {
        rows.add(new Row(Kind.UNDEFINED_RELATION, label, null, null, months, ytdMonths, lineTotal));
    }

    public void addErrorRelationRow(RowLabel label, IList<ValueEntry> months, IList<ValueEntry> ytdMonths) {
        rows.add(new Row(Kind.ERROR_RELATION, label, null, null, months, ytdMonths, null));
    }

    public void addErrorRelationRow(RowLabel label, IList<ValueEntry> months, ValueEntry total) {
        rows.add(new Row(Kind.ERROR_RELATION, label, null, null, months, null, total));
    }

    public void addAccountRow(NamedRef<?> account, NamedRef<?> counterpart, IList<ValueEntry> months, ValueEntry lineTotal) {
        rows.add(new Row(Kind.ACCOUNT, null, account, counterpart, months, null, lineTotal));
    }

    public void addAccountRow(NamedRef<?> account, NamedRef<?> counterpart, IList<ValueEntry> months, IList<ValueEntry> ytd) {
        rows.add(new Row(Kind.ACCOUNT, null, account, counterpart, months, ytd, null));
    }

    public void addDifferenceAccountRow(NamedRef<?> account, NamedRef<?> counterpart, IList<ValueEntry> months, ValueEntry lineTotal) {
        rows.add(new Row(Kind.DIFFERENCE_ACCOUNT, null, account, counterpart, months, null, lineTotal));
    }

    public void addDifferenceAccountRow(NamedRef<?> account, NamedRef<?> counterpart, IList<ValueEntry> months, IList<ValueEntry> ytd) {
        rows.add(new Row(Kind.DIFFERENCE_ACCOUNT, null, account, counterpart, months, ytd, null));
    }

    public void addConsolidationUnitRow(NamedRef<?> unit, IList<ValueEntry> months, ValueEntry total) {
        rows.add(new Row(Kind.CONSOLIDATION_UNIT, null, unit, null, months, null, total));
    }

    public void addConsolidationUnitRow(NamedRef<?> unit, IList<ValueEntry> months, IList<ValueEntry> ytd) {
        rows.add(new Row(Kind.CONSOLIDATION_UNIT, null, unit, null, months, ytd, null));
    }
}
