/*
 * Tests the list editors that DeviatingValuesFactory builds over Entry rows, where each row pairs
 * two consolidation dimension elements with deviating values. The simple editor holds an account
 * and a transaction type, the extended one adds a deconsolidation account, and the percentage
 * editor holds four rates. Each test builds an editor over the shared entries list, adds rows
 * through the placeholder or the add action and finds a row's combo boxes by Qid. It then checks
 * the entries, header texts, messages and column visibility. Header children and row cells share
 * column indices, so visibility is checked at the same index in both.
 */
package com.calnolio.fi_app_shared.shared.components;

import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.base.collection.list.ListSelection;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.string.Qid;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.combobox.ComboBoxValidator.Result;
import com.calnolio.component.view.TextView;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.ItemRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.ConsolidationDimensionElementRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_api.transaction_type.TransactionTypeRef;
import com.calnolio.fi_app_integration.AssistantConfigurationContext;
import com.calnolio.fi_app_integration.AssistantUIContext;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.*;
import com.calnolio.fi_app_shared.shared.projectors.deviating_values.EntryProjector.DeviatingValuesEntryUpdate;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.listeditor.ListEditor;
import com.calnolio.fi_app_ui.format.NumberFormatSetting;
import com.calnolio.fi_app_ui.input.PercentageInput;
import com.calnolio.fi_app_ui.translation.TranslatedComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslationSupport;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import org.junit.jupiter.api.Test;

class DeviatingValuesFactoryTest {
    /**
     * C1 to C3 are dimension elements accepted as companies; A and D are accounts and T a
     * transaction type, so they serve as valid or wrong-typed choices depending on the field.
     */
    static final NamedRef<?> C1 = c(1), C2 = c(2), C3 = c(3), A = NamedRef.of(AccountRef.of(4), "A"), T = NamedRef.of(TransactionTypeRef.of(5), "T"),
            D = NamedRef.of(AccountRef.of(6), "D");
    static final GroupRef G = GroupRef.of(9);
    /**
     * Instance fields are new for each test; entries is the list the editor writes to, and type
     * drives the delimiter shown between the companies.
     */
    final WList<Entry> entries = WList.of();
    final WObject<CombinationType> type = WObject.of(CombinationType.PAIR_COMBINATION);
    final ComponentFactory f = new TranslatedComponentFactory(new TranslationSupport());
    final AssistantUIContext ui = new AssistantUIContext(new AssistantConfigurationContext() { }, null);

    static NamedRef<?> c(long oid) { return NamedRef.of(ConsolidationDimensionElementRef.of(oid), "C" + oid); }

    static ExtendedEntry ext(NamedRef<?> account, NamedRef<?> deconsolidation) {
        ExtendedEntry x = new ExtendedEntry();
        x.setDifferencesAccount(account);
        x.setDeconsolidationAccount(deconsolidation);
        return x;
    }

    /**
     * Most optional arguments are null; typeDefault supplies the ref written as the transaction
     * type when an account is chosen, as the default-type test shows.
     */
    ListEditor<Entry> simple(Supplier<Ref> typeDefault) {
        return DeviatingValuesFactory.createSimpleEntry(null, G, f, type, entries, ui, null, null, null, null, null, false, typeDefault)
                .createDeviantValuesContainer(SimpleEntry::new);
    }

    ListEditor<Entry> extended(WBoolean visible, WBoolean readOnly) {
        return DeviatingValuesFactory.createExtendedEntry(null, G, readOnly, f, type, entries, visible, ui, null, null, null, null, null)
                .createDeviantValuesContainer(ExtendedEntry::new);
    }

    /**
     * Column i of a row, at the same index as the header child for that column.
     */
    static Component cell(ListEditor<Entry> e, int row, int i) { return e.projections().get(row).component.children().get(i); }

    @SuppressWarnings("unchecked")
    static ComboBox<NamedRef<?>> box(ListEditor<Entry> e, int row, String id) {
        return (ComboBox<NamedRef<?>>) e.projections().get(row).component.lookup(Qid.of(id));
    }

    /**
     * Flattens a component into text: a TextView gives its own text, and anything else joins its
     * children's text with spaces, so a cell without text children gives "".
     */
    static String text(Component c) {
        return c instanceof TextView ? ((TextView) c).text.get().toString()
                : StreamSupport.stream(c.children().spliterator(), false).map(DeviatingValuesFactoryTest::text).collect(Collectors.joining(" "));
    }

    static List<String> header(ListEditor<Entry> e) {
        return StreamSupport.stream(e.header().children().spliterator(), false).map(DeviatingValuesFactoryTest::text).toList();
    }

    static SimpleEntry values(Entry e) { return (SimpleEntry) e.getDeviatingValues(); }

    @Test
    void simpleEditorAddsRowsAndWritesChoices() {
        ListEditor<Entry> e = simple(null);
        // Only columns 1, 4 and 5 carry labels; the placeholder is shown while the list is empty.
        assertEquals(List.of("", "Intercompany relationship", "", "", "Account", "Transaction type"), header(e));
        assertTrue(e.placeholder().visible.get());
        ((Button) e.placeholder()).fire();
        assertFalse(e.placeholder().visible.get());
        assertTrue(e.root().focusRequested());
        Entry first = entries.get(0);
        e.fireAddAction();
        Entry last = entries.get(1);
        // With row 0 selected, the add action inserts at index 1, so the first entry stays in
        // place and the last moves to index 2.
        e.listView().selection.set(ListSelection.of(0));
        e.fireAddAction();
        assertSame(first, entries.get(0));
        assertSame(last, entries.get(2));
        // Each row gets its own deviating-values object from the supplier.
        assertNotSame(values(first), values(entries.get(1)));
        assertNull(first.getCompany1());

        box(e, 0, "company1").choose(C1);
        box(e, 0, "company2").choose(C2);
        box(e, 0, "differencesAccount").choose(A);
        box(e, 0, "differencesTransactionType").choose(T);
        // Company names are joined with "   <-->   ".
        assertEquals("C1   <-->   C2", first.toString());
        assertEquals(A, values(first).getDifferencesAccount());
        assertEquals(T, values(first).getDifferencesTransactionType());
        assertNull(values(last).getDifferencesAccount());

        // Clearing company 2 writes null, which toString shows as "Unknown".
        box(e, 0, "company2").choose(null);
        box(e, 0, "company1").choose(null); // a cleared company 1 is ignored
        assertEquals("C1   <-->   Unknown", first.toString());
    }

    @Test
    void companyChoicesAreCheckedAndTheDelimiterFollowsTheCombination() {
        ListEditor<Entry> e = simple(null);
        for (int i = 0; i < 3; i++) e.fireAddAction();
        box(e, 0, "company1").choose(C1);
        box(e, 0, "company2").choose(C2);
        box(e, 1, "company1").choose(C1);
        // Row 0 already holds C1 and C2, so completing row 1 with C1 and C2 would repeat that pair
        // and is refused; row 2 is refused the same way from the other side, and refused fields
        // stay null.
        assertEquals("The element 'C2' has already been chosen!", box(e, 1, "company2").choose(C2).message().text().toString());
        box(e, 2, "company2").choose(C2);
        assertEquals("The element 'C1' has already been chosen!", box(e, 2, "company1").choose(C1).message().text().toString());
        assertEquals("C1   <-->   Unknown", entries.get(1).toString());
        assertEquals("Unknown   <-->   C2", entries.get(2).toString());
        // A wrong element type is refused with a type message and leaves the company unset.
        Result wrong = box(e, 2, "company1").choose(A);
        assertEquals("Please choose an element of type 'Consolidation dimension element'!", wrong.message().text().toString());
        assertNull(entries.get(2).getCompany1());
        assertFalse(box(e, 1, "company2").choose(T).isOk());
        assertTrue(box(e, 0, "company1").choose(C1).isOk()); // the row's own pair is no duplicate
        assertTrue(box(e, 0, "company2").choose(C2).isOk());

        // The delimiter cell at column 2 follows the combination type, and a change reaches rows
        // already built.
        assertEquals("<->", text(cell(e, 0, 2)));
        type.set(CombinationType.INTERCOMPANY_RELATIONSHIP);
        assertEquals("->", text(cell(e, 2, 2)));
    }

    @Test
    void otherSimpleFormsTakeTheirLabelsAndAccountCheck() {
        // This overload, with workspace options, switches to investment wording, and its account
        // field refuses items with a plain type message.
        ListEditor<Entry> e = DeviatingValuesFactory.createSimpleEntry(null, G, f, type, entries, ui, null, null, null, null, null, false, null,
                WorkspaceRetrievalOptions.of().build()).createDeviantValuesContainer(SimpleEntry::new);
        e.fireAddAction();
        assertEquals("Investment relationship", header(e).get(1));
        assertEquals("Investor", box(e, 0, "company1").prompt());
        assertEquals("Investment", box(e, 0, "company2").prompt());
        assertEquals("Please choose an element of type 'Account'!",
                box(e, 0, "differencesAccount").choose(NamedRef.of(ItemRef.of(7), "I")).message().text().toString());

        // The labels are used in this order: relation header, company 1 prompt, company 2 prompt,
        // account header, type header.
        SimpleEntryLabelContainer labels = new SimpleEntryLabelContainer("Rel", "Inv", "Sub", "Acc", "Typ");
        ListEditor<Entry> l = DeviatingValuesFactory.createSimpleEntry(null, G, f, type, WList.of(new Entry(new SimpleEntry(), null)), ui, null, null,
                null, null, null, true, null, WorkspaceRetrievalOptions.of().build(), labels).createDeviantValuesContainer(SimpleEntry::new);
        assertEquals(List.of("", "Rel", "", "", "Acc", "Typ"), header(l));
        assertEquals("Inv", box(l, 0, "company1").prompt());
        assertEquals("Sub", box(l, 0, "company2").prompt());
        // With these arguments the account check also names the period type 'Transaction figure'.
        assertEquals("Please choose an element of type 'Account' with period type 'Transaction figure'!",
                box(l, 0, "differencesAccount").choose(NamedRef.of(ItemRef.of(7), "I")).message().text().toString());
    }

    @Test
    void choosingAnAccountKeepsItAndSetsTheDefaultType() {
        ListEditor<Entry> e = simple(() -> TransactionTypeRef.of(8));
        e.fireAddAction();
        box(e, 0, "differencesAccount").choose(A);
        assertEquals(A, values(entries.get(0)).getDifferencesAccount());
        // The default ref is written with a null name, and the chosen account stays shown in its
        // combo box.
        assertEquals(NamedRef.of(TransactionTypeRef.of(8), null), values(entries.get(0)).getDifferencesTransactionType());
        assertEquals(A, box(e, 0, "differencesAccount").value.get());
    }

    @Test
    void extendedEditorShowsTheDeconsolidationColumnWhileFlagged() {
        WBoolean visible = WBoolean.of(true), readOnly = WBoolean.of(false);
        ListEditor<Entry> e = extended(visible, readOnly);
        e.fireAddAction();
        assertEquals(List.of("", "Intercompany relationship", "", "", "Account", "Transaction type", "Deconsolidation account"), header(e));
        box(e, 0, "deconsolidationAccount").choose(D);
        box(e, 0, "differencesAccount").choose(A);
        ExtendedEntry x = (ExtendedEntry) entries.get(0).getDeviatingValues();
        assertEquals(D, x.getDeconsolidationAccount());
        assertEquals(A, x.getDifferencesAccount());
        // Once readOnly is true, choosing throws and the stored value is kept.
        readOnly.set(true);
        assertThrows(IllegalStateException.class, () -> box(e, 0, "deconsolidationAccount").choose(A));
        assertEquals(D, x.getDeconsolidationAccount());
        // Column 6 is the deconsolidation column; its header and row cells follow the visible
        // flag.
        Component headerCell = e.header().children().get(6), rowCell = cell(e, 0, 6);
        assertTrue(headerCell.visible.get() && rowCell.visible.get());
        visible.set(false);
        assertFalse(headerCell.visible.get() || rowCell.visible.get());
    }

    @Test
    void percentagesEditorBindsRatesAndShowsFlaggedColumns() {
        WBoolean balance = WBoolean.of(true), pl = WBoolean.of(true), tax = WBoolean.of(true);
        ListEditor<Entry> e = DeviatingValuesFactory.createPercentagesEntry(null, NumberFormatSetting.of(), G, entries, 2, f, balance, pl, tax)
                .createDeviantValuesContainer(() -> new PercentageEntry(WDouble.of(0), WDouble.of(0), WDouble.of(0)));
        ((Button) e.placeholder()).fire();
        assertEquals(List.of("", "Intercompany relationship", "", "", "Share of intercompany profit or loss", "Reclassification rate (balance sheet)",
                "Reclassification rate (statement of profit or loss)", "Deferred tax rate", ""), header(e));
        PercentageInput ic = (PercentageInput) cell(e, 0, 4), rb = (PercentageInput) cell(e, 0, 5), rp = (PercentageInput) cell(e, 0, 6),
                dt = (PercentageInput) cell(e, 0, 7);
        // Column 6 is also reachable by its Qid.
        assertSame(rp, e.projections().get(0).component.lookup(Qid.of("reclassPLRate")));
        PercentageEntry p = (PercentageEntry) entries.get(0).getDeviatingValues();
        // enter returns false for a value outside a field's range; traced here, the intercompany
        // share takes .3 but not -.5, the profit-or-loss reclass rate takes -.5 but not 2.5, and
        // the tax rate takes 1.5 but not -.1.
        assertTrue(ic.enter(.3) && rp.enter(-.5) && dt.enter(1.5));
        assertFalse(ic.enter(-.5) || dt.enter(-.1) || rp.enter(2.5));
        assertEquals(List.of(.3, -.5, 1.5), List.of(p.getIntercompanyPLRate().get(), p.getReclassPLRate().get(), p.getDeferredTaxRate().get()));
        // The balance-sheet rate shows .7 after these inputs and refuses input by throwing.
        assertEquals(.7, rb.shownValue(), 1e-9);
        assertThrows(IllegalStateException.class, () -> rb.enter(.5));

        // Each pattern turns one flag off in turn; columns 5, 6 and 7 follow balance, pl and tax
        // in both the header and the row.
        for (boolean[] flags : new boolean[][] {{false, true, true}, {true, false, true}, {true, true, false}}) {
            balance.set(flags[0]);
            pl.set(flags[1]);
            tax.set(flags[2]);
            for (int i = 0; i < 3; i++) {
                assertEquals(flags[i], e.header().children().get(5 + i).visible.get());
                assertEquals(flags[i], cell(e, 0, 5 + i).visible.get());
            }
        }
    }

    @Test
    void anUpdatedEntryShowsInItsExistingRow() {
        // Prefills one entry before the editor exists, so the row is built from existing values.
        entries.inject(new Entry(ext(A, null), C1).company2(C2));
        values(entries.get(0)).setDifferencesTransactionType(T);
        ListEditor<Entry> e = extended(WBoolean.of(true), WBoolean.of(false));
        Component row = e.projections().get(0).component;
        assertEquals(T, box(e, 0, "differencesTransactionType").value.get());
        // The update keeps the same row component and rewrites every combo box; the new values
        // have no transaction type, so that box becomes empty.
        entries.update(entries.get(0), new DeviatingValuesEntryUpdate(new Entry(ext(D, A), C2).company2(C3)));
        assertSame(row, e.projections().get(0).component);
        assertEquals(C2, box(e, 0, "company1").value.get());
        assertEquals(C3, box(e, 0, "company2").value.get());
        assertEquals(D, box(e, 0, "differencesAccount").value.get());
        assertFalse(box(e, 0, "differencesTransactionType").value.isPresent());
        assertEquals(A, box(e, 0, "deconsolidationAccount").value.get());
        assertEquals("C2   <-->   C3", entries.get(0).toString());
        assertEquals(D, values(entries.get(0)).getDifferencesAccount());
    }
}
