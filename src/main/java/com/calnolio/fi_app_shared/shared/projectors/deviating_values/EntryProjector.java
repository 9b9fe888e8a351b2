/*
 * Projects each deviating-values Entry into a list row with two consolidation-dimension selection
 * fields separated by the combination type's delimiter, followed by components from the
 * DeviationValuesDelegate. An edit to either field builds a replacement Entry and pushes it into
 * the shared entries list as a DeviatingValuesEntryUpdate, keyed by the row's original Entry.
 * updateMapper turns such list updates back into projection updates: it resets both fields, which
 * it finds by their Qids, and then lets the delegate refresh its own components. Both fields check
 * the element type and reject a company pair already used by another row.
 */
package com.calnolio.fi_app_shared.shared.projectors.deviating_values;

import com.calnolio.base.collection.Update;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.component.control.listview.ListViewElementIndex;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.component.view.TextView;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.common.Ref;
import com.calnolio.fi_api.group.ConsolidationDimensionElementRef;
import com.calnolio.fi_api.relation.CombinationType;
import com.calnolio.fi_app_shared.shared.datamodel.deviating_values.Entry;
import com.calnolio.fi_app_ui.UILocale;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStrips;
import com.calnolio.fi_app_ui.components.selectionfields.NamedRefSelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;

import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class EntryProjector implements Projector<Entry, ListViewElement> {

    /**
     * Ids given to the two fields in project so that updateMapper can find them again with
     * element.lookup; both places must use these same constants.
     */
    private static final Qid COMPANY1_ID = Qid.of("company1");
    private static final Qid COMPANY2_ID = Qid.of("company2");

    private final FiCoActorApi api;
    private final Ref ref;
    /**
     * Read for the current delimiter and watched, so the delimiter text of each row follows later
     * changes.
     */
    private final RObject<CombinationType> combinationType;
    private final WList<Entry> entries;
    private final DeviationValuesDelegate delegate;
    private final ComponentFactory factory;
    /**
     * English prompt texts, applied through promptText_en to the two fields.
     */
    private final String company1Prompt;
    private final String company2Prompt;

    private EntryProjector(FiCoActorApi api, Ref ref, RObject<CombinationType> combinationType, WList<Entry> entries, DeviationValuesDelegate delegate, @NotNull ComponentFactory factory, @NotNull String company1Prompt, @NotNull String company2Prompt) {
        this.api = api;
        this.ref = ref;
        this.combinationType = combinationType;
        this.entries = entries;
        this.delegate = delegate;
        this.factory = factory;
        this.company1Prompt = company1Prompt;
        this.company2Prompt = company2Prompt;
    }

    public static EntryProjector of(FiCoActorApi api, Ref ref, RObject<CombinationType> combinationType, WList<Entry> entries, DeviationValuesDelegate delegate, @NotNull ComponentFactory factory, @NotNull String company1Prompt, @NotNull String company2Prompt) {
        return new EntryProjector(api, ref, combinationType, entries, delegate, factory, company1Prompt, company2Prompt);
    }

    /**
     * Precondition: every update reaching this mapper must be a DeviatingValuesEntryUpdate,
     * because it is cast without a check and any other Update type throws ClassCastException. The
     * returned projection update writes the carried entry's companies into the existing combo
     * boxes, then calls delegate.mapUpdate, so the delegate's components are refreshed after the
     * company fields.
     */
    @NotNull
    public Function<Update<Entry>, Update<Projection<ListViewElement>>> updateMapper() {
        return update -> {
            DeviatingValuesEntryUpdate u = (DeviatingValuesEntryUpdate) update;
            return projection -> {
                ListViewElement element = projection.component;
                ComboBox company1 = (ComboBox) element.lookup(COMPANY1_ID);
                // If writing these values notifies the listeners set up in project, their
                // old-versus-new equality checks stop an unchanged value from producing another
                // list update.
                company1.value.set(u.entry.getCompany1());
                ComboBox company2 = (ComboBox) element.lookup(COMPANY2_ID);
                company2.value.set(u.entry.getCompany2());
                delegate.mapUpdate(u, projection);
            };
        };
    }

    @Override
    @NotNull
    public Projection<ListViewElement> project(@NotNull Entry entry) {
        ProjectionComponentFactory projectionFactory = factory.createProjectionComponentFactory();

        // Built from the per-row factory, so Projection.of can destroy the field together with the
        // row.
        NamedRefSelectionField company1 = SelectionFieldBuilder.consolidationDimensionSelectionField(api, ref, projectionFactory)
                .promptText_en(company1Prompt)
                .validator((entryRef, reason) -> {
                    // Anything that is not a ConsolidationDimensionElementRef is refused with an
                    // error strip naming that type.
                    if (!(entryRef.getRef() instanceof ConsolidationDimensionElementRef)) {
                        String template = UILocale.translate_en("Please choose an element of type '%s'!",
                                UILocale.translate_en("Consolidation dimension element"));
                        return ComboBoxValidator.Result.failed(() -> MessageStrip.of(
                                MessageStrip.Type.ERROR,
                                Text.of(template),
                                false));
                    } else {
                        // Duplicate check: rejects a company1 already paired with this row's
                        // company2 in another entry; the row itself is skipped.
                        if (entries.firstMatchOrNull(item -> item != entry && Objects.equals(item.getCompany2(), entry.getCompany2()) && Objects.equals(entryRef, item.getCompany1())) != null) {
                            return ComboBoxValidator.Result.failed(() -> MessageStrips.noDuplicate(entryRef.name()));
                        }
                        return ComboBoxValidator.Result.OK;
                    }
                }).build();
        company1.setId(COMPANY1_ID);
        company1.value().set(entry.getCompany1());
        company1.value().onChanged(event -> {
            // Only a present, different value counts, so clearing company1 produces no update. The
            // replacement keeps the row's deviating values and copies company2 across.
            if (event.isNewValuePresent() && !Objects.equals(event.oldValueOrNull(), event.newValueOrNull())) {
                Entry e = new Entry(entry.getDeviatingValues(), event.newValue());
                e.company2(entry.getCompany2());
                // The update is keyed by the Entry this row captured, and the update's apply
                // passes the new entry to that element's updateWith.
                entries.update(entry, new DeviatingValuesEntryUpdate(e));
            }
        });

        NamedRefSelectionField company2 = SelectionFieldBuilder.consolidationDimensionSelectionField(api, ref, projectionFactory)
                .promptText_en(company2Prompt)
                .validator((entryRef, reason) -> {
                    if (!(entryRef.getRef() instanceof ConsolidationDimensionElementRef)) {
                        String template = UILocale.translate_en("Please choose an element of type '%s'!",
                                UILocale.translate_en("Consolidation dimension element"));
                        return ComboBoxValidator.Result.failed(() -> MessageStrip.of(
                                MessageStrip.Type.ERROR,
                                Text.of(template),
                                false));
                    } else {
                        // Mirror of the company1 check: another row with this row's company1 and
                        // the chosen company2 counts as a duplicate. Example: for rows A(X,Y) and
                        // B(X,Z), picking Y as B's company2 fails because A already pairs X with
                        // Y.
                        if (entries.firstMatchOrNull(item -> item != entry && Objects.equals(item.getCompany1(), entry.getCompany1()) && Objects.equals(entryRef, item.getCompany2())) != null) {
                            return ComboBoxValidator.Result.failed(() -> MessageStrips.noDuplicate(entryRef.name()));
                        }
                        return ComboBoxValidator.Result.OK;
                    }
                }).build();
        company2.setId(COMPANY2_ID);
        company2.value().set(entry.getCompany2());
        company2.value().onChanged(event -> {
            // Unlike company1, clearing is accepted here: the replacement is built from
            // Scotty.replicate(entry), and company2 may be set to null.
            if (!Objects.equals(event.oldValueOrNull(), event.newValueOrNull())) {
                Entry e = Scotty.replicate(entry);
                e.company2(event.newValueOrNull());
                entries.update(entry, new DeviatingValuesEntryUpdate(e));
            }
        });
        // Starts from the delimiter of the current combination type; the listener replaces the
        // text whenever the combination type changes.
        TextView delimiterField = TextView.of(combinationType.get().getDelimiter());
        combinationType.onChanged(event ->
                delimiterField.text.set(Text.of(event.newValue().getDelimiter())));

        ListViewElement element = ListViewElement.of(
                true,
                ListViewElementIndex.of(),
                company1.getContainer(),
                delimiterField,
                company2.getContainer()
        );
        // Delegate components are appended after the company1, delimiter and company2 triple and
        // receive the per-row factory, so they share the row's cleanup.
        element.children().injectAll(delegate.getComponents(projectionFactory, entry));

        return Projection.of(element, projectionFactory::destroy);
    }

    /**
     * Carries a complete replacement Entry; the delegate's mapUpdate reads it through getEntry.
     */
    @EnhancedBySuperJava
    public static final class DeviatingValuesEntryUpdate implements Update<Entry> {
        private final Entry entry;

        public DeviatingValuesEntryUpdate(Entry entry) {
            this.entry = entry;
        }

        Entry getEntry() {
            return entry;
        }

        @Override
        public void apply(@NotNull Entry target) {
            target.updateWith(entry);
        }
    }

}
