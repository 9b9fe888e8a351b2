/*
 * Checks CategoryListProjector, which turns each slot of the shared selected list into a list-view
 * row whose combo box shows that slot's ref and writes choices back into it. The factory subclass
 * records every ProjectionComponentFactory it creates, so a test can see which one a destroyed row
 * took down. One test covers binding and teardown. The other covers the refusal messages for a
 * duplicate pick and for a ref of the wrong type, whose wording follows the period type.
 */
package com.calnolio.fi_app_shared.shared.projectors;

import static org.junit.jupiter.api.Assertions.*;

import com.calnolio.actor.ActorAddress;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.fi_api.FiBasisStandIn;
import com.calnolio.fi_api.FiCoStandIn;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.ItemRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.ConsolidationUnitRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.period.PeriodType;
import com.calnolio.fi_app_integration.preferences.PreferencesComponentFactoryImplementation;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslatedComponentFactory;
import com.calnolio.fi_app_ui.translation.TranslationSupport;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
class CategoryListProjectorTest {
    static final FiBasisStandIn BASIS = FiBasisStandIn.at(ActorAddress.of("categories"));
    static final FiCoStandIn CO = FiCoStandIn.at(ActorAddress.of("categories"));
    static final WorkspaceRetrievalOptions OPTIONS = WorkspaceRetrievalOptions.of().build();
    static final UIContext UI = new UIContext() { };
    static final NamedRef A = NamedRef.of(AccountRef.of(1), "Cash"), I = NamedRef.of(ItemRef.of(2), "Sales"), U = NamedRef.of(ConsolidationUnitRef.of(3), "Unit");
    // Shared start of the wrong-type message; the tests append the period-type clause, if any, and
    // the '!'.
    static final String TYPE = "Please choose an element of type 'Account' or 'Item'";

    /** The row factories the projector made, in order. */
    final List<ProjectionComponentFactory> made = new ArrayList<>();
    // Delegates to the real method and only adds the result to made.
    final PreferencesComponentFactoryImplementation factory = new PreferencesComponentFactoryImplementation(new TranslatedComponentFactory(new TranslationSupport()), null) {
        @Override
        public ProjectionComponentFactory createProjectionComponentFactory() {
            ProjectionComponentFactory f = super.createProjectionComponentFactory();
            made.add(f);
            return f;
        }
    };
    // JUnit makes a fresh instance for each test, so made and selected start empty every time.
    final WList<WOptional<NamedRef>> selected = WList.of();

    CategoryListProjector projector(PeriodType type) {
        return new CategoryListProjector(BASIS, CO, OPTIONS, selected, type, UI, GroupRef.of(1), factory);
    }

    // Reaches the combo box as the first child of the row's second child, so it breaks if the row
    // layout changes.
    static ComboBox<NamedRef> field(Projection<ListViewElement> row) { return (ComboBox) row.component.children().get(1).children().get(0); }

    /** The message a person gets picking a consolidation unit in a new row. */
    static String wrongType(CategoryListProjector projector) { return field(projector.project(WOptional.of())).choose(U).message().text().toString(); }

    @Test
    void rowFieldShowsAndWritesItsOwnSlot() {
        WOptional<NamedRef> first = WOptional.of(A), second = WOptional.of();
        selected.inject(first, second);
        CategoryListProjector projector = projector(PeriodType.NONE);
        Projection<ListViewElement> row = projector.project(first), other = projector.project(second);
        assertEquals(A, field(row).value.get());
        assertFalse(field(other).value.isPresent());

        assertTrue(field(other).choose(I).isOk());
        assertIterableEquals(List.of(WOptional.of(A), WOptional.of(I)), selected);
        // Choosing null empties the slot but keeps it, so the list still has two entries.
        field(row).choose(null);
        assertIterableEquals(List.of(WOptional.of(), WOptional.of(I)), selected);
        // A is accepted again because no slot holds it any more.
        assertTrue(field(row).choose(A).isOk());
        assertIterableEquals(List.of(WOptional.of(A), WOptional.of(I)), selected);

        row.destroy();
        // The factory made while projecting row is destroyed with it; the one made for other stays
        // alive.
        assertTrue(made.get(0).isDestroyed());
        assertFalse(made.get(1).isDestroyed());
    }

    @Test
    void fieldRefusesDuplicatesAndNamesThePeriodTypeInItsTypeMessage() {
        selected.inject(WOptional.of(A));
        // A already fills a slot, so picking it in a new row is refused with a message naming it.
        assertEquals("The element 'Cash' has already been chosen!", field(projector(PeriodType.NONE).project(WOptional.of())).choose(A).message().text().toString());
        assertEquals(TYPE + "!", wrongType(projector(PeriodType.NONE)));
        assertEquals(TYPE + " with period type 'Transaction figure'!", wrongType(projector(PeriodType.TRANSACTION_FIGURE)));
        assertEquals(TYPE + " with period type 'Balance with carry forward'!", wrongType(projector(PeriodType.BALANCE_WITH_CARRY_FORWARD)));
        // The boolean constructor chooses the clause too: true words it like TRANSACTION_FIGURE,
        // false like NONE.
        assertEquals(TYPE + " with period type 'Transaction figure'!", wrongType(new CategoryListProjector(BASIS, CO, OPTIONS, selected, true, UI, factory)));
        assertEquals(TYPE + "!", wrongType(new CategoryListProjector(BASIS, CO, OPTIONS, selected, false, UI, factory)));
    }
}
