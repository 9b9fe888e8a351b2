/*
 * Tests the configuration sections built by ConfigurationBoxes. Each test builds a component tree
 * bound to observable model values (WObject, WOptional, WList, WBoolean), reaches controls by
 * child-index paths and drives them as a user would. It then asserts both the model and what is
 * visible. Static fixtures supply one preferences component factory, objects at a fixed address,
 * one group and named refs of several types. The helpers read a section's title from child 0 and
 * its info strip from child 2, and they decide visibility by walking only visible components. The
 * tests cover two-way binding, the emptying of dependent lists on mode changes, and type and
 * duplicate checks on choices and pastes with their exact messages.
 */
package com.calnolio.fi_app_shared.shared.components;

import static com.calnolio.fi_api.relation.CombinationType.INTERCOMPANY_RELATIONSHIP;
import static com.calnolio.fi_api.relation.CombinationType.PAIR_COMBINATION;
import static com.calnolio.fi_api.relation.PeriodShift.NO_SHIFT;
import static com.calnolio.fi_api.relation.PeriodShift.SHIFT_TO_LAST_PERIOD;
import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.ListSelection;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.component.container.book.paragraph.ParagraphView;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.button.OptionGroup;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.component.view.TextView;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementRef;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.ItemRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.ConsolidationScopeRef;
import com.calnolio.fi_api.group.ConsolidationScopeRetrievalOptions;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupHistoryRetrievalOptions.FilterMode;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.period.PeriodType;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_app_integration.preferences.AssistantPreferencesStore;
import com.calnolio.fi_app_integration.preferences.PreferencesComponentFactoryImplementation;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.ConsolidationScopeListViewFactory.ScopeList;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.components.listeditor.ListEditor;
import com.calnolio.fi_app_ui.translation.TranslatedComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslationSupport;
import java.util.List;

import org.junit.jupiter.api.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
class ConfigurationBoxesTest {
    static final PreferencesComponentFactory F = new PreferencesComponentFactoryImplementation(new TranslatedComponentFactory(new TranslationSupport()), new AssistantPreferencesStore(null, null));
    static final FiBasisStandIn BASIS = FiBasisStandIn.at(ActorAddress.of("boxes"));
    static final FiCoStandIn CO = FiCoStandIn.at(ActorAddress.of("boxes"));
    static final GroupRef GROUP = GroupRef.of(1);
    static final UIContext UI = new UIContext() { };
    // One named ref per element type: the account and the item are accepted by the account lists,
    // the unit is refused there, and the area is accepted by the unit-or-area filter.
    static final NamedRef A = NamedRef.of(AccountRef.of(1), "Cash"), I = NamedRef.of(ItemRef.of(2), "Sales"), U = NamedRef.of(ConsolidationUnitRef.of(3), "Unit"),
            AREA = NamedRef.of(ConsolidationScopeRef.of(4), "Area");
    // Base text of the account-list type message; editors with a period type add a period-type
    // clause, and every message ends in "!".
    static final String TYPE = "Please choose an element of type 'Account' or 'Item'";

    static WOptional<NamedRef> row(NamedRef r) { return WOptional.of(r); }

    // Follows child indices from c, so at(box, 1, 1, 0, 0) is child 0 of child 0 of child 1 of
    // child 1; the cast is unchecked, so a wrong path surfaces as a ClassCastException where the
    // result is assigned or used.
    static <T> T at(Component c, int... path) {
        for (int i : path) c = c.children().get(i);
        return (T) c;
    }

    // Null-tolerant, so a choice or paste that carries no message can be compared with null.
    static String text(MessageStrip m) { return m == null ? null : m.text().toString(); }

    static String title(Component section) { return ((TextView) at(section, 0)).text.get().toString(); }

    /** Every run text of the section's info strip, joined by "|". */
    static String info(Component section) {
        StringBuilder b = new StringBuilder();
        // Each run is followed by "|", so a bold label and the text after it read as "Per
        // month:|The app eliminates", which lets the asserts match across run boundaries.
        for (Component p : ((MessageStrip) at(section, 2)).content().children()) ((ParagraphView) p).runs().forEach(r -> b.append(r.text()).append('|'));
        return b.toString();
    }

    /** target is reached from from through visible components only. */
    static boolean shown(Component from, Component target) {
        // Visibility is checked before identity: a hidden ancestor hides its whole subtree even
        // when the target's own flag is true.
        if (!from.visible.get()) return false;
        if (from == target) return true;
        for (Component c : from.children()) if (shown(c, target)) return true;
        return false;
    }

    // Builds an account list editor with the shared fixtures and default workspace options; only
    // the rows and the period type vary, and the period type changes the wording of the type
    // message.
    static ListEditor<WOptional<NamedRef>> editor(WList<WOptional<NamedRef>> rows, PeriodType type) {
        return ConfigurationBoxes.createAccountListEditor(BASIS, CO, UI, GROUP, rows, WorkspaceRetrievalOptions.of().build(), type, F);
    }

    @Test
    void periodicityBoxFollowsTheModelBothWays() {
        WObject model = WObject.of(NO_SHIFT);
        Component box = ConfigurationBoxes.createPeriodicityBox(model, F);
        // The option group sits at child 1, below the title at child 0.
        OptionGroup group = at(box, 1);
        assertEquals(NO_SHIFT, group.value.get());
        group.value.set(SHIFT_TO_LAST_PERIOD);
        assertEquals(SHIFT_TO_LAST_PERIOD, model.get());
        // Clearing the group does not push an empty value into the model, which keeps the last
        // real choice.
        group.value.clear();
        assertEquals(SHIFT_TO_LAST_PERIOD, model.get());
        // The binding also runs from model to control.
        model.set(NO_SHIFT);
        assertEquals(NO_SHIFT, group.value.get());

        assertEquals("Posting", title(box));
        assertEquals(Qid.of("messageStrip.periodicity"), box.getId());
        // The info strip's paragraphs are read in order, so startsWith pins the first label and
        // its text.
        String info = info(box);
        assertTrue(info.startsWith("Per month:|The app eliminates"), info);
        assertTrue(info.contains("|Accumulated at the end of the period:|The app cumulatively") && info.contains("|Please note: For any"), info);
    }

    @Test
    void adjustmentLevelFieldsEditTheirModelsWithTheirOwnChecks() {
        WOptional<NamedRef> basis = WOptional.of(), target = WOptional.of();
        WBoolean edit = WBoolean.of(true);
        Component box = ConfigurationBoxes.createAdjustmentLevelElementBox(BASIS, basis, target, edit, F, UI);
        assertEquals("Adjustment levels", title(box));
        // Row 1 of the box holds both fields, basis at child 0 and target at child 1, and each
        // field keeps its combo box at child 0.
        Component b = at(box, 1, 0), t = at(box, 1, 1);
        assertEquals("Basis:", b.label());
        assertEquals("Target:", t.label());
        ComboBox<NamedRef> bc = at(b, 0), tc = at(t, 0);
        NamedRef level = NamedRef.of(AdjustmentLevelElementRef.of(5), "Level");
        assertTrue(bc.choose(level).isOk());
        assertEquals(level, basis.get());
        assertTrue(tc.choose(level).isOk());
        assertEquals(level, target.get());

        // Each field checks its own element type and names it in the message; a refused choice
        // leaves the model unchanged.
        assertEquals("Please choose an element of type 'Adjustment level group'!", text(bc.choose(A).message()));
        assertEquals("Please choose an element of type 'Adjustment level'!", text(tc.choose(A).message()));
        assertEquals(level, basis.get());
        // Clearing the model empties the bound combo box.
        target.clear();
        assertFalse(tc.value.isPresent());
        // Once edit is false, choosing throws IllegalStateException instead of returning a failed
        // result.
        edit.set(false);
        assertThrows(IllegalStateException.class, () -> bc.choose(level));
    }

    @Test
    void methodBoxShowsAndKeepsOnlyTheActiveMethodsLists() {
        WObject<CombinationType> type = WObject.of(PAIR_COMBINATION);
        WList<WOptional<NamedRef>> pairs = WList.of(row(A)), buyers = WList.of(), sellers = WList.of();
        Component box = ConfigurationBoxes.createMethodBox(BASIS, CO, type, pairs, buyers, sellers, WorkspaceRetrievalOptions.of().build(), PeriodType.NONE, Qid.of("m"), null, UI, GROUP, F);
        assertEquals("Accounts or items", title(box));
        OptionGroup<CombinationType> option = at(box, 1, 0);
        // Under the option group's content, the pair, seller and buyer lists sit at children 0, 1
        // and 2, each with its list view at child 0.
        Component pairView = at(box, 1, 1, 0, 0), sellerView = at(box, 1, 1, 1, 0), buyerView = at(box, 1, 1, 2, 0);
        assertEquals("Seller:", sellerView.label());
        assertEquals("Buyer:", buyerView.label());
        Button sellerAdd = at(sellerView, 2);
        assertEquals("Add entry", sellerAdd.text());
        // At first only the pair list is visible; the seller and buyer views and their add buttons
        // are hidden.
        assertTrue(shown(box, at(pairView, 1, 0)));
        assertFalse(shown(box, at(sellerView, 0)) || shown(box, sellerAdd) || shown(box, at(buyerView, 2)));

        // Filling sellers and buyers while they are hidden shows that the switch below keeps them
        // and empties only the list that becomes inactive.
        sellers.inject(row(A));
        buyers.inject(row(I));
        option.value.set(INTERCOMPANY_RELATIONSHIP);
        assertEquals(INTERCOMPANY_RELATIONSHIP, type.get());
        assertTrue(pairs.isEmpty());
        assertIterableEquals(List.of(row(A)), sellers);
        assertIterableEquals(List.of(row(I)), buyers);
        assertFalse(shown(box, at(pairView, 0)) || shown(box, at(pairView, 2)));
        assertTrue(shown(box, at(sellerView, 1, 0)) && shown(box, at(buyerView, 1, 0)));

        // Switching back empties sellers and buyers and keeps the new pair row.
        pairs.inject(row(A));
        option.value.set(PAIR_COMBINATION);
        assertTrue(sellers.isEmpty() && buyers.isEmpty());
        assertIterableEquals(List.of(row(A)), pairs);
        // A change made on the model reaches the option group and empties the pair list in the
        // same way.
        type.set(INTERCOMPANY_RELATIONSHIP);
        assertEquals(INTERCOMPANY_RELATIONSHIP, option.value.get());
        assertTrue(pairs.isEmpty());
    }

    @Test
    void accountEditorAddsEmptyRowsWhereAsked() {
        WList<WOptional<NamedRef>> rows = WList.of(row(A), row(I));
        ListEditor<WOptional<NamedRef>> ed = editor(rows, PeriodType.NONE);
        // With no selection the add action appends; with row 0 selected it inserts after it, so
        // [A, I] becomes [A, I, empty] and then [A, empty, I, empty].
        ed.fireAddAction();
        ed.listView().selection.set(ListSelection.of(0));
        ed.fireAddAction();
        assertIterableEquals(List.of(row(A), WOptional.of(), row(I), WOptional.of()), rows);

        rows.clear();
        // An empty list shows the placeholder add button; firing it adds one empty row, builds one
        // row view and requests focus.
        Button add = (Button) ed.placeholder();
        assertEquals("Add entry", add.text());
        add.fire();
        assertIterableEquals(List.of(WOptional.of()), rows);
        assertEquals(1, ed.listView().body.children().size());
        assertTrue(ed.root().focusRequested());
    }

    @Test
    void accountEditorPasteRefusesDuplicatesAndOtherTypes() {
        WList<WOptional<NamedRef>> rows = WList.of(row(A), WOptional.of());
        ListEditor<WOptional<NamedRef>> ed = editor(rows, PeriodType.NONE);
        // The duplicate check also counts empty rows, so pasting an empty row next to an existing
        // one is refused with an empty name.
        assertEquals("The element 'Cash' has already been chosen!", text(ed.paste(row(A))));
        assertEquals("The element '' has already been chosen!", text(ed.paste(WOptional.of())));
        assertEquals(TYPE + "!", text(ed.paste(row(U))));
        // A null result means the paste was accepted; the item is appended at the end.
        assertNull(ed.paste(row(I)));
        assertIterableEquals(List.of(row(A), WOptional.of(), row(I)), rows);

        // With a period type set, the type message names that period type.
        assertEquals(TYPE + " with period type 'Transaction figure'!", text(editor(WList.of(), PeriodType.TRANSACTION_FIGURE).paste(row(U))));
        assertEquals(TYPE + " with period type 'Balance with carry forward'!", text(editor(WList.of(), PeriodType.BALANCE_WITH_CARRY_FORWARD).paste(row(U))));
    }

    @Test
    void severalElementsPickedInOneRowBecomeOneRowEach() {
        WList<WOptional<NamedRef>> rows = WList.of(WOptional.of());
        ListEditor<WOptional<NamedRef>> ed = editor(rows, PeriodType.NONE);
        NamedRef bank = NamedRef.of(AccountRef.of(6), "Bank");
        // Row 0 of the body keeps its combo box at child 0 of child 1.
        ComboBox<NamedRef> first = at(ed.listView().body, 0, 1, 0);
        // Choosing several elements in one row puts the first into that row and inserts one new
        // row per further element, and each row's combo box is bound to its own row.
        assertTrue(first.chooseSeveral(A, I, bank).isOk());
        assertIterableEquals(List.of(row(A), row(I), row(bank)), rows);
        assertEquals(3, ed.listView().body.children().size());
        for (int i = 0; i < 3; i++) assertEquals(rows.get(i), ((ComboBox<NamedRef>) at(ed.listView().body, i, 1, 0)).value);
    }

    @Test
    void unitOrAreaFilterClearsItsListOnModeChangeAndChecksPastes() {
        WOptional<FilterMode> mode = WOptional.of(FilterMode.INDIVIDUAL);
        WList<WOptional<NamedRef>> list = WList.of(row(U));
        Component box = ConfigurationBoxes.createConsolidationUnitOrAreaFilter(mode, list, GROUP, Qid.of("f"), null, CO, F);
        // The mode dropdown sits at child 0 of child 0 of row 1, and the list editor at child 1 of
        // the same row.
        ComboBox<FilterMode> drop = at(box, 1, 0, 0);
        Component editor = at(box, 1, 1);
        assertEquals("Option:", drop.label());
        assertEquals(1, list.size());
        assertTrue(shown(box, editor));
        // Any mode change empties the list, even when the new mode still shows the editor.
        drop.choose(FilterMode.EXCLUDE);
        assertEquals(FilterMode.EXCLUDE, mode.get());
        assertTrue(list.isEmpty());
        assertTrue(shown(box, editor));
        list.inject(row(U));
        // Choosing null stores ALL, empties the list and hides the editor; setting the model back
        // to INDIVIDUAL shows it again.
        drop.choose(null);
        assertEquals(FilterMode.ALL, mode.get());
        assertTrue(list.isEmpty());
        assertFalse(shown(box, editor));
        mode.set(FilterMode.INDIVIDUAL);
        assertTrue(shown(box, editor));

        // The editor is reached through the list view at child 0 of the editor component.
        ListEditor<WOptional<NamedRef>> ed = (ListEditor) ((ListEditor.ListView) at(editor, 0)).editor();
        list.inject(row(U), WOptional.of());
        assertEquals("The element 'Unit' has already been chosen!", text(ed.paste(row(U))));
        // Unlike the account editor, this one accepts a second empty row, which gives [U, empty,
        // empty, AREA] after the area paste.
        assertNull(ed.paste(WOptional.of()));
        assertEquals("Please choose an element of type 'Consolidation area' or 'Consolidation unit'!", text(ed.paste(row(A))));
        assertNull(ed.paste(row(AREA)));
        assertIterableEquals(List.of(row(U), WOptional.of(), WOptional.of(), row(AREA)), list);

        assertTrue(info(box).contains("|All consolidation areas and consolidation units within") && info(box).contains("|If you choose 'Individual'"));
        // A strip passed in by the caller replaces the default info strip at child 2; with an
        // empty mode, the editor starts hidden.
        MessageStrip own = MessageStrip.of(MessageStrip.Type.INFO, Text.of("own"), false);
        Component other = ConfigurationBoxes.createConsolidationUnitOrAreaFilter(WOptional.of(), WList.of(), GROUP, Qid.of("f"), own, CO, F);
        assertSame(own, at(other, 2));
        assertFalse(shown(other, at(other, 1, 1)));
    }

    @Test
    void areaFilterClearsTheChosenAreasOnModeChange() {
        WOptional<ConsolidationScopeRetrievalOptions.FilterMode> mode = WOptional.of(ConsolidationScopeRetrievalOptions.FilterMode.INDIVIDUAL);
        WList<WOptional<NamedRef>> list = WList.of();
        Component box = ConfigurationBoxes.createConsolidationAreaFilter(mode, list, WBoolean.of(true), GROUP, Qid.of("a"), null, CO, F);
        assertEquals("Consolidation area", title(box));
        ComboBox<ConsolidationScopeRetrievalOptions.FilterMode> drop = at(box, 1, 0, 0);
        ScopeList scopes = at(box, 1, 1);
        assertTrue(shown(box, scopes));
        // A choice in the scope list followed by a mode change leaves the list empty.
        scopes.choose(AREA);
        drop.choose(ConsolidationScopeRetrievalOptions.FilterMode.EXCLUDE);
        assertEquals(ConsolidationScopeRetrievalOptions.FilterMode.EXCLUDE, mode.get());
        assertTrue(list.isEmpty());
        scopes.choose(AREA);
        // Clearing the mode writes ALL back into both the dropdown and the model, empties the list
        // and hides the scope list.
        mode.clear();
        assertEquals(ConsolidationScopeRetrievalOptions.FilterMode.ALL, drop.value.get());
        assertEquals(ConsolidationScopeRetrievalOptions.FilterMode.ALL, mode.get());
        assertTrue(list.isEmpty());
        assertFalse(shown(box, scopes));

        // The area-only filter shows no paragraph about the 'Individual' option.
        assertTrue(info(box).contains("|All consolidation areas within the group") && !info(box).contains("If you choose"));
        MessageStrip own = MessageStrip.of(MessageStrip.Type.INFO, Text.of("own"), false);
        assertSame(own, at(ConfigurationBoxes.createConsolidationAreaFilter(mode, list, WBoolean.of(true), GROUP, Qid.of("a"), own, CO, F), 2));
    }
}
