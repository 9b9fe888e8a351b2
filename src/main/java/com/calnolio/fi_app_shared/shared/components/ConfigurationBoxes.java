/*
 * Builds the UI sections of an elimination configuration: posting periodicity, basis and target
 * adjustment levels, the account or item method, and consolidation area or unit filters. Each
 * public builder links its controls to reactive models the caller owns (WObject, WOptional,
 * WList), so the caller reads the user's choices from those models rather than from the widgets.
 * Shared static validators turn pasted rows with the wrong reference type into error message
 * strips. Private info builders supply the explanatory strip for a section whenever the caller
 * passes no staticInfo of its own.
 */
package com.calnolio.fi_app_shared.shared.components;

import static com.calnolio.component.control.button.Button.Type.COMPONENT_PRIMARY;
import static com.calnolio.component.control.button.OptionGroup.Style.V_RADIO;
import static com.calnolio.component.control.message.MessageStrip.Type.ERROR;
import static com.calnolio.document.locale.UIText.Language.EN;
import static com.calnolio.fi_api.period.PeriodType.BALANCE_WITH_CARRY_FORWARD;
import static com.calnolio.fi_api.period.PeriodType.TRANSACTION_FIGURE;
import static com.calnolio.fi_api.relation.CombinationType.INTERCOMPANY_RELATIONSHIP;
import static com.calnolio.fi_api.relation.CombinationType.PAIR_COMBINATION;
import static com.calnolio.fi_api.relation.PeriodShift.NO_SHIFT;
import static com.calnolio.fi_api.relation.PeriodShift.SHIFT_TO_LAST_PERIOD;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.ListSelection;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.container.base.HBox;
import com.calnolio.component.container.base.TabularHBox;
import com.calnolio.component.container.base.VBox;
import com.calnolio.component.container.book.paragraph.ParagraphView;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.button.OptionGroup;
import com.calnolio.component.control.combobox.ComboBox;
import com.calnolio.component.control.combobox.ComboBoxValidator;
import com.calnolio.component.control.combobox.ListComboBoxBuilder;
import com.calnolio.component.control.listview.ListViewElementIndex;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.component.view.TextView;
import com.calnolio.document.attribute.Font.Weight;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.layout.LabelAlign;
import com.calnolio.document.locale.UIText;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.adjustment_level.AdjustmentLevelElementApi;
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
import com.calnolio.fi_api.relation.PeriodShift;
import com.calnolio.fi_app_shared.shared.projectors.CategoryListProjector;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.UILocale;
import com.calnolio.fi_app_ui.components.ConsolidationScopeListViewFactory;
import com.calnolio.fi_app_ui.components.Sections;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.components.listeditor.ListEditor;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStripValidator;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStrips;
import com.calnolio.fi_app_ui.components.projectors.ConsolidationScopeRetrievalProjector;
import com.calnolio.fi_app_ui.components.projectors.ConsolidationUnitFilterProjector;
import com.calnolio.fi_app_ui.components.projectors.GroupHistoryRetrievalProjector;
import com.calnolio.fi_app_ui.components.projectors.NamedRefNodeProjector;
import com.calnolio.fi_app_ui.components.selectionfields.NamedRefSelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.validators.ValidatorFactory;
import com.calnolio.fi_app_ui.elementfilter.ConsolidatedAdjustmentLevelFilter;
import com.calnolio.fi_app_ui.elementfilter.NonConsolidatedAdjustmentLevelGroupElementFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static builder methods for configuration boxes.
 */
@EnhancedBySuperJava
public final class ConfigurationBoxes {

	/**
	 * Private so no instances exist; every builder and helper is static.
	 */
	private ConfigurationBoxes() {
	}

	/**
	 * Public message-strip tags, passed as the message argument by callers of the filter and
	 * method boxes; the two private tags below are used only by the periodicity and adjustment
	 * level boxes here.
	 */
	public static final Qid TAG_MESSAGE_STRIP_FILTER_CONSOLIDATION_AREA_UNIT = Qid.of("messageStrip.filter.consolidationAreaOrUnit");
	public static final Qid TAG_MESSAGE_STRIP_METHOD_ACCOUNT = Qid.of("messageStrip.method.account");

	private static final Qid TAG_MESSAGE_STRIP_ADJUSTMENT_LEVEL = Qid.of("messageStrip.adjustmentLevel");
	private static final Qid TAG_MESSAGE_STRIP_PERIODICITY = Qid.of("messageStrip.periodicity");

	@UIText(EN) private static final String CONSOLIDATION_AREA_OR_UNIT = "Consolidation area and/or unit";
	@UIText(EN) private static final String CONSOLIDATION_AREA = "Consolidation area";
	@UIText(EN) private static final String CONSOLIDATION_AREA_LABEL = "Consolidation area";
	@UIText(EN) public static final String CONSOLIDATION_UNIT = "Consolidation unit";
	@UIText(EN) private static final String SELECTION = "Selection";
	@UIText(EN) private static final String ITEM = "Item";
	@UIText(EN) private static final String ACCOUNT = "Account";
	@UIText(EN) private static final String ACCOUNT_OR_ITEM = "Account or item";
	@UIText(EN) private static final String ACCOUNTS_OR_ITEMS = "Accounts or items";
	@UIText(EN) private static final String ADJUSTMENT_LEVELS = "Adjustment levels";
	@UIText(EN) private static final String ELIMINATE_ACROSS_ACCOUNTS = "Eliminate across all chosen accounts";
	@UIText(EN) private static final String ELIMINATE_BETWEEN_SELLER_AND_BUYER = "Eliminate between seller and buyer";
	@UIText(EN) private static final String POSTING = "Posting";
	@UIText(EN) private static final String PLEASE_CHOOSE = "Please choose";
	@UIText(EN) private static final String ADD_ENTRY = "Add entry";
	@UIText(EN) private static final String SELLER_LABEL = "Seller:";
	@UIText(EN) private static final String BUYER_LABEL = "Buyer:";
	@UIText(EN) private static final String OPTION_LABEL = "Option:";
	@UIText(EN) private static final String BASIS_LABEL = "Basis:";
	@UIText(EN) private static final String TARGET_LABEL = "Target:";
	@UIText(EN) private static final String WRONG_ELEMENT_TYPE_MESSAGE = "Please choose an element of type '%1$s' or '%2$s'!";
	@UIText(EN) private static final String WRONG_ELEMENT_TYPE_PERIOD_MESSAGE = "Please choose an element of type '%1$s' or '%2$s' with period type '%3$s'!";
	@UIText(EN) private static final String PER_MONTH_LABEL = "Per month:";
	@UIText(EN) private static final String PER_MONTH_DESCRIPTION = "The app eliminates intercompany transactions in each month of the consolidation period and creates monthly elimination postings.";
	@UIText(EN) private static final String ACCUMULATED_LABEL = "Accumulated at the end of the period:";
	@UIText(EN) private static final String ACCUMULATED_DESCRIPTION = "The app cumulatively eliminates intercompany transactions in the last month of the consolidation period and creates an accumulated elimination posting only in the last month of the consolidation period.";
	@UIText(EN) private static final String DECONSOLIDATION_NOTE = "Please note: For any consolidation unit deconsolidated in the consolidation period, an accumulated elimination will be performed in the last month of the consolidation unit's inclusion in the consolidation area.";
	@UIText(EN) private static final String BASIS_DESCRIPTION = "Choose the adjustment level group including all non-consolidation adjustment levels for data imports and postings you want to include in the elimination. Please ensure that the adjustment level for proportioning is included in this adjustment level group.";
	@UIText(EN) private static final String TARGET_DESCRIPTION = "Choose an adjustment level for consolidation postings to be used for the postings.";
	@UIText(EN) public static final String INFO_ALL_LABEL = "All:";
	@UIText(EN) private static final String ALL_UNITS_AND_AREAS_DESCRIPTION = "All consolidation areas and consolidation units within the group are included in the elimination.";
	@UIText(EN) private static final String ALL_AREAS_DESCRIPTION = "All consolidation areas within the group are included in the consolidation of debit/credit shifts.";
	@UIText(EN) public static final String INFO_INDIVIDUAL_LABEL = "Individual:";
	@UIText(EN) private static final String INDIVIDUAL_UNITS_AND_AREAS_DESCRIPTION = "Choose from the table the consolidation areas and/or consolidation units that are to be included in the elimination.";
	@UIText(EN) private static final String INDIVIDUAL_AREAS_DESCRIPTION = "Please select from the table the consolidation areas that are to be included in the consolidation of debit/credit shifts!";
	@UIText(EN) public static final String INFO_EXCLUDE_LABEL = "Exclude:";
	@UIText(EN) private static final String EXCLUDE_UNITS_AND_AREAS_DESCRIPTION = "Choose from the table the consolidation areas and/or consolidation units that are to be excluded from the elimination.";
	@UIText(EN) private static final String EXCLUDE_AREAS_DESCRIPTION = "Please select from the table the consolidation areas that are to be excluded from the consolidation of debit/credit shifts!";
	@UIText(EN) private static final String INDIVIDUAL_EXCLUDE_NOTE = "If you choose 'Individual' or 'Exclude', the app will not perform eliminations of transactions for any excluded consolidation units.";
	@UIText(EN) private static final String ELIMINATE_ACROSS_ACCOUNTS_LABEL = "Eliminate across all chosen accounts:";
	@UIText(EN) private static final String ELIMINATE_ACROSS_ACCOUNTS_DESCRIPTION = "Select all accounts and/or items you want to include in the elimination! The app will eliminate intercompany transactions between any pair of two consolidation units across all accounts selected "
			+ "and will recognize any difference from elimination on the consolidation unit with the higher absolute YTD eliminations (based on the fiscal year of the consolidation area).";
	@UIText(EN) private static final String ELIMINATE_BETWEEN_SELLER_AND_BUYER_LABEL = "Eliminate between seller and buyer:";
	@UIText(EN) private static final String ELIMINATE_BETWEEN_SELLER_AND_BUYER_DESCRIPTION = "Select all accounts and/or items to be included in the elimination and assign those accounts and items to either the seller or the buyer side of intercompany transactions! "
			+ "The app will eliminate seller accounts and respective buyer accounts based on intercompany partner information and will recognize any difference from elimination on the buyer side of the intercompany transaction. "
			+ "The app will create separate posting blocks for the elimination of a consolidation unit's transactions as seller and its transactions as buyer with any intercompany partner.";

	/**
	 * Returns an error strip only when the row holds a value whose reference is neither an
	 * AccountRef nor an ItemRef; an empty row or an account or item yields null, meaning no
	 * message.
	 */
	private static final MessageStripValidator<WOptional<NamedRef>> ACCOUNT_OR_ITEM_VALIDATOR =
			(line, newValue) -> (newValue.isPresent() && !(newValue.get().getRef() instanceof AccountRef) && !(newValue.get().getRef() instanceof ItemRef)) ? MessageStrip.of(ERROR,
					Text.of(UILocale.translate_en(WRONG_ELEMENT_TYPE_MESSAGE, IList.of(UILocale.translate_en(ACCOUNT), UILocale.translate_en(ITEM)))), false) : null;

	/**
	 * Same check as ACCOUNT_OR_ITEM_VALIDATOR; only the message differs, with TRANSACTION_FIGURE
	 * passed as the third format argument, so the period type appears in the text.
	 */
	private static final MessageStripValidator<WOptional<NamedRef>> TRANSACTION_FIGURE_VALIDATOR =
			(line, newValue) -> (newValue.isPresent() && !(newValue.get().getRef() instanceof AccountRef) && !(newValue.get().getRef() instanceof ItemRef)) ? MessageStrip.of(ERROR, Text.of(UILocale.translate_en(
					WRONG_ELEMENT_TYPE_PERIOD_MESSAGE, IList.of(UILocale.translate_en(ACCOUNT), UILocale.translate_en(ITEM), PeriodType.TRANSACTION_FIGURE))), false) : null;

	/**
	 * Same type check again; the message names BALANCE_WITH_CARRY_FORWARD as the required period
	 * type.
	 */
	private static final MessageStripValidator<WOptional<NamedRef>> CARRY_FORWARD_VALIDATOR =
			(line, newValue) -> (newValue.isPresent() && !(newValue.get().getRef() instanceof AccountRef) && !(newValue.get().getRef() instanceof ItemRef)) ? MessageStrip.of(ERROR,
					Text.of(UILocale.translate_en(WRONG_ELEMENT_TYPE_PERIOD_MESSAGE, IList.of(UILocale.translate_en(ACCOUNT), UILocale.translate_en(ITEM), PeriodType.BALANCE_WITH_CARRY_FORWARD))), false) : null;

	/**
	 * Accepts only ConsolidationUnitRef or ConsolidationScopeRef rows; an empty row passes with
	 * null.
	 */
	private static final MessageStripValidator<WOptional<NamedRef>> CONSOLIDATION_SCOPE_VALIDATOR =
			(line, newValue) -> (newValue.isPresent() && !(newValue.get().getRef() instanceof ConsolidationUnitRef) && !(newValue.get().getRef() instanceof ConsolidationScopeRef)) ?
					MessageStrip.of(ERROR, Text.of(UILocale.translate_en(WRONG_ELEMENT_TYPE_MESSAGE, IList.of(UILocale.translate_en(CONSOLIDATION_AREA), UILocale.translate_en(CONSOLIDATION_UNIT)))), false) :
					null;

	/**
	 * The option group starts from the model's current value, and two listeners keep the two in
	 * step: model changes are pushed into the group, and group changes are written back to the
	 * model.
	 */
	@NotNull
	public static Component createPeriodicityBox(final WObject<PeriodShift> model, @NotNull final PreferencesComponentFactory componentFactory) {
		final OptionGroup<PeriodShift> optionGroup = componentFactory.createOptionGroup(V_RADIO, model.get())
				.addOption(NO_SHIFT, NO_SHIFT.nameEng).addOption(SHIFT_TO_LAST_PERIOD, SHIFT_TO_LAST_PERIOD.nameEng).build();
		model.onChanged(event -> optionGroup.value.set(event.newValue()));
		// An absent option value is ignored, so the model keeps its last PeriodShift instead of
		// being emptied when the selection is cleared.
		optionGroup.value.onChanged(event -> {
			if(event.isNewValuePresent()) {
				model.set(event.newValue());
			}
		});

		// Wraps the radio group in a "Posting" section whose info strip explains both shift
		// options and the deconsolidation note.
		return Sections.of(componentFactory, POSTING, optionGroup, createPeriodicityInfo(componentFactory), TAG_MESSAGE_STRIP_PERIODICITY);
	}

	/**
	 * Two selection fields share the same adjustment level API and edit mode but differ in
	 * validator and node filter: the basis field offers non-consolidated adjustment level groups,
	 * and the target field offers consolidation adjustment levels.
	 */
	@NotNull
	public static Component createAdjustmentLevelElementBox(final AdjustmentLevelElementApi adjustmentLevelElementApi, final WOptional<NamedRef> basis, final WOptional<NamedRef> target,
			final RBoolean editMode, @NotNull final PreferencesComponentFactory componentFactory, @NotNull final UIContext uiContext) {
		final VBox vBox = VBox.of();

		// The builder writes the chosen basis straight into the caller's basis model; the prompt
		// text shows while nothing is chosen.
		final NamedRefSelectionField basisSelectionField = SelectionFieldBuilder.adjustmentLevelElementSelectionField(adjustmentLevelElementApi, componentFactory)
				.validator(ValidatorFactory.getAdjustmentLevelGroupWithoutConsolidation())
				.nodeProjector(new NamedRefNodeProjector(NonConsolidatedAdjustmentLevelGroupElementFilter.INSTANCE, true))
				.editMode(editMode).model(basis).promptText_en(PLEASE_CHOOSE).build();
		componentFactory.setComponentLabel(basisSelectionField.getContainer(), BASIS_LABEL);

		final NamedRefSelectionField targetSelectionField = SelectionFieldBuilder.adjustmentLevelElementSelectionField(adjustmentLevelElementApi, componentFactory)
				.validator(ValidatorFactory.getAdjustmentLevelForConsolidation())
				.nodeProjector(new NamedRefNodeProjector(ConsolidatedAdjustmentLevelFilter.INSTANCE, true))
				.editMode(editMode).model(target).promptText_en(PLEASE_CHOOSE).build();
		componentFactory.setComponentLabel(targetSelectionField.getContainer(), TARGET_LABEL);

		// Basis is placed above target in the vertical box, matching the order of the two
		// paragraphs in the info strip.
		vBox.children().inject(basisSelectionField.getContainer(), targetSelectionField.getContainer());

		return Sections.of(componentFactory, ADJUSTMENT_LEVELS, vBox, createAdjustmentLevelInfo(componentFactory), TAG_MESSAGE_STRIP_ADJUSTMENT_LEVEL);
	}

	/**
	 * Returns a section holding the method radio group and the three account list editors. The
	 * combination type decides which lists are shown, and switching the type through the radio
	 * group empties the lists of the other method.
	 */
	@NotNull
	public static Component createMethodBox(final FiBasisActorApi basisActorApi, final FiCoActorApi coActorApi,
			final WObject<CombinationType> combinationType, final WList<WOptional<NamedRef>> combinationList, final WList<WOptional<NamedRef>> buyerList, final WList<WOptional<NamedRef>> sellerList,
			final WorkspaceRetrievalOptions workspaceRetrievalOptions, final PeriodType periodType, final Qid message, @Nullable final MessageStrip staticInfo, @NotNull final UIContext uiContext,
			@NotNull final GroupRef currentGroup, @NotNull final PreferencesComponentFactory componentFactory) {

		final OptionGroup<CombinationType> optionGroup = componentFactory.createOptionGroup(V_RADIO, combinationType.get())
				.addOption(PAIR_COMBINATION, ELIMINATE_ACROSS_ACCOUNTS)
				.addOption(INTERCOMPANY_RELATIONSHIP, ELIMINATE_BETWEEN_SELLER_AND_BUYER).build();
		// Switching to PAIR_COMBINATION clears the buyer and seller lists, and switching to
		// INTERCOMPANY_RELATIONSHIP clears the combination list. For example, after three seller
		// accounts are picked, choosing "Eliminate across all chosen accounts" leaves buyerList
		// and sellerList empty, so only the list of the active method holds entries.
		optionGroup.value.onChanged(event -> {
			if(event.isNewValuePresent()) {
				final CombinationType newValue = event.newValue();
				combinationType.set(newValue);
				if(newValue == PAIR_COMBINATION) {
					buyerList.clear();
					sellerList.clear();
				} else {
					combinationList.clear();
				}
			}

		});
		// Pushes outside changes of the combination type back into the radio group so the shown
		// option follows the model.
		combinationType.onChanged(x -> optionGroup.value.set(x.newValue()));

		// A caller-supplied staticInfo replaces the default method description strip.
		return Sections.of(componentFactory, ACCOUNTS_OR_ITEMS,
				VBox.of(optionGroup,
						createAccountEditorsBox(basisActorApi, coActorApi, combinationType, combinationList, buyerList, sellerList, workspaceRetrievalOptions, periodType, uiContext, currentGroup,
								componentFactory)),
				staticInfo != null ? staticInfo : createMethodInfo(componentFactory), message);
	}

	/**
	 * Creates one list editor per list and binds each editor's visibility to the combination type,
	 * so only the combination editor is visible for PAIR_COMBINATION and only the seller and buyer
	 * editors for INTERCOMPANY_RELATIONSHIP.
	 */
	@NotNull
	private static Component createAccountEditorsBox(final FiBasisActorApi basisActorApi, final FiCoActorApi coActorApi,
			final RObject<CombinationType> combinationType, final WList<WOptional<NamedRef>> combinationList, final WList<WOptional<NamedRef>> buyerList, final WList<WOptional<NamedRef>> sellerList,
			final WorkspaceRetrievalOptions workspaceRetrievalOptions, final PeriodType periodType, @NotNull final UIContext uiContext,
			@NotNull final GroupRef currentGroup, @NotNull final ComponentFactory componentFactory) {
		final VBox editorBox = VBox.of();
		// Sets the label alignment attribute on the box to TOP_1, which applies to the bold Seller
		// and Buyer labels below.
		editorBox.extras.set(e -> e.withAttributeValue(SystemAttributes.ATTRIBUTE_LABEL_ALIGN, LabelAlign.TOP_1));

		final ListEditor<WOptional<NamedRef>> combinationListEditor = createAccountListEditor(basisActorApi, coActorApi, uiContext, currentGroup, combinationList, workspaceRetrievalOptions,
				periodType, componentFactory);
		combinationListEditor.listView().visible.bindTo(combinationType.mapToBoolean(x -> x == PAIR_COMBINATION));

		final ListEditor<WOptional<NamedRef>> sellerListEditor = createAccountListEditor(basisActorApi, coActorApi, uiContext, currentGroup, sellerList, workspaceRetrievalOptions, periodType,
				componentFactory);
		sellerListEditor.listView().visible.bindTo(combinationType.mapToBoolean(x -> x == INTERCOMPANY_RELATIONSHIP));
		componentFactory.setComponentLabel(sellerListEditor.listView(), SELLER_LABEL, RunStyle.of().weight(Weight.BOLD).build());

		final ListEditor<WOptional<NamedRef>> buyerListEditor = createAccountListEditor(basisActorApi, coActorApi, uiContext, currentGroup, buyerList, workspaceRetrievalOptions, periodType,
				componentFactory);
		buyerListEditor.listView().visible.bindTo(combinationType.mapToBoolean(x -> x == INTERCOMPANY_RELATIONSHIP));
		componentFactory.setComponentLabel(buyerListEditor.listView(), BUYER_LABEL, RunStyle.of().weight(Weight.BOLD).build());

		// The box always holds all three editors in this order; visibility alone decides which
		// appear.
		editorBox.children().inject(combinationListEditor.root(), sellerListEditor.root(), buyerListEditor.root());

		return editorBox;
	}

	/**
	 * Creates a tabular list editor for accounts or items. Pasted rows are rejected as duplicates or checked for their
	 * element type, depending on the given period type.
	 */
	@NotNull
	public static ListEditor<WOptional<NamedRef>> createAccountListEditor(@NotNull final FiBasisActorApi basisActorApi, @NotNull final FiCoActorApi coActorApi,
			@NotNull final UIContext uiContext, @NotNull final GroupRef currentGroup,
			final WList<WOptional<NamedRef>> elements, final WorkspaceRetrievalOptions workspaceRetrievalOptions, final PeriodType periodType, @NotNull final ComponentFactory componentFactory) {
		// The projector receives the same elements list as the editor, together with the period
		// type and group, to render rows of accounts or items.
		final ListEditor<WOptional<NamedRef>> listEditor = new ListEditor<>(WOptional.class, elements, new CategoryListProjector(basisActorApi, coActorApi, workspaceRetrievalOptions, elements, periodType, uiContext, currentGroup, componentFactory));
		// New rows created by the editor start as an empty WOptional, to be filled through the
		// projector's field.
		listEditor.setEmptyRowSupplier(WOptional::of);

		// The duplicate check runs first in each branch: a pasted row already in the list yields a
		// duplicate strip with the element's name, and only unique rows reach the type validator.
		// The period type only chooses which type message is shown; the accepted reference types
		// are the same in all three branches.
		if(periodType == TRANSACTION_FIGURE) {
			listEditor.setPasteValidator((line, rowToValidate) -> line.contains(rowToValidate) ? MessageStrips.noDuplicate(rowToValidate.isPresent() ? rowToValidate.get().name() : "") : TRANSACTION_FIGURE_VALIDATOR.validate(line, rowToValidate));
		} else if(periodType == BALANCE_WITH_CARRY_FORWARD) {
			listEditor.setPasteValidator((line, rowToValidate) -> line.contains(rowToValidate) ? MessageStrips.noDuplicate(rowToValidate.isPresent() ? rowToValidate.get().name() : "") : CARRY_FORWARD_VALIDATOR.validate(line, rowToValidate));
		} else {
			listEditor.setPasteValidator((line, rowToValidate) -> line.contains(rowToValidate) ? MessageStrips.noDuplicate(rowToValidate.isPresent() ? rowToValidate.get().name() : "") : ACCOUNT_OR_ITEM_VALIDATOR.validate(line, rowToValidate));
		}

		// The button is shown as the placeholder of an empty list; it appends one empty row and
		// focuses the editor so the new row can be filled in at once.
		final Button addButton = componentFactory.createButton(COMPONENT_PRIMARY, ADD_ENTRY);
		addButton.onFire(event -> {
			elements.inject(WOptional.of());
			listEditor.root().requestFocus();
		});
		listEditor.placeholder(addButton);
		listEditor.header(TabularHBox.of(ListViewElementIndex.header(), componentFactory.createTextView(ACCOUNT_OR_ITEM)));
		// Inserts an empty row just after the leading selected row, or appends one when nothing is
		// selected. For example, with five rows and the leading selection at index 2 the new row
		// goes to index 3; with no selection it goes to index 5, the end.
		listEditor.setAddActionSupplier(c -> {
			final ListSelection currentSelection = listEditor.listView().selection.get();
			final int index = currentSelection.isEmpty() ? elements.size() : currentSelection.leadingIndex() + 1;
			elements.injectAt(index, WOptional.of());
		});
		return listEditor;
	}

	/**
	 * Returns a section with a filter mode dropdown and a list editor of consolidation areas or
	 * units. The dropdown's value is kept in step with filterField, and the editor edits
	 * filterList directly.
	 */
	@NotNull
	public static Component createConsolidationUnitOrAreaFilter(final WOptional<FilterMode> filterField, final WList<WOptional<NamedRef>> filterList,
			final GroupRef currentGroup, final Qid message, @Nullable final MessageStrip staticInfo,
			 final FiCoActorApi coActorApi, @NotNull final PreferencesComponentFactory componentFactory) {
		final VBox vBox = VBox.of();
		final ComboBox<FilterMode> filterModeDropDown = ListComboBoxBuilder.of(IList.of(FilterMode.values())).projector(new GroupHistoryRetrievalProjector(componentFactory)).build();
		componentFactory.setComponentLabel(filterModeDropDown, OPTION_LABEL);
		filterModeDropDown.value.syncWith(filterField);
		// Any present new mode clears filterList, so switching between modes such as individual
		// and exclude starts from an empty list. A cleared dropdown is reset to FilterMode.ALL, so
		// the dropdown does not stay without a mode.
		filterModeDropDown.value.onChanged(event -> {
			if(event.isNewValuePresent()) {
				filterList.clear();
			} else {
				filterModeDropDown.value.set(FilterMode.ALL);
			}
		});
		vBox.children().inject(HBox.of(filterModeDropDown));

		final ListEditor<WOptional<NamedRef>> listEditor = new ListEditor<>(WOptional.class, filterList, new ConsolidationUnitFilterProjector(currentGroup, coActorApi, filterList, componentFactory));
		// Unlike the account editor, an empty pasted row that duplicates another empty row yields
		// null rather than a duplicate strip; a present duplicate is reported by name, and unique
		// rows are type-checked as areas or units.
		listEditor.setPasteValidator((line, rowToValidate) -> line.contains(rowToValidate) ? (rowToValidate.isPresent() ? MessageStrips.noDuplicate(rowToValidate.get().name()) : null)
				: CONSOLIDATION_SCOPE_VALIDATOR.validate(line, rowToValidate));
		listEditor.header(
				TabularHBox.of(TextView.of("#"), componentFactory.createTextView(SELECTION), componentFactory.createTextView(CONSOLIDATION_AREA)));
		// Same insertion rule as in the account editor: after the leading selected row, or at the
		// end when nothing is selected.
		listEditor.setAddActionSupplier(c -> {
			final ListSelection currentSelection = listEditor.listView().selection.get();
			final int index = currentSelection.isEmpty() ? filterList.size() : currentSelection.leadingIndex() + 1;
			filterList.injectAt(index, WOptional.of());
		});

		final Button addButton = componentFactory.createButton(COMPONENT_PRIMARY, ADD_ENTRY);
		addButton.onFire(event -> {
			filterList.inject(WOptional.of());
			listEditor.root().requestFocus();
		});
		listEditor.placeholder(addButton);
		vBox.children().inject(listEditor.root());
		// The editor is hidden while the mode is ALL, because then no individual selection
		// applies.
		listEditor.root().visible.bindTo(filterModeDropDown.value.mapToBoolean(x -> x != FilterMode.ALL, false));

		// Passes true so the default info strip uses the texts covering both areas and units and
		// adds the note on excluded units.
		return Sections.of(componentFactory, CONSOLIDATION_AREA_OR_UNIT, vBox, staticInfo != null ? staticInfo : createConsolidationScopeInfo(componentFactory, true), message);
	}

	/**
	 * Works like createConsolidationUnitOrAreaFilter, but with the scope retrieval filter mode and
	 * a consolidation scope list built by ConsolidationScopeListViewFactory for filterList. Edit
	 * mode goes to that list, and no paste validator is set here.
	 */
	@NotNull
	public static Component createConsolidationAreaFilter(final WOptional<ConsolidationScopeRetrievalOptions.FilterMode> filterField, final WList<WOptional<NamedRef>>filterList,
			final RBoolean editMode, final GroupRef currentGroup, final Qid message, @Nullable final MessageStrip staticInfo,
			final FiCoActorApi coActorApi, @NotNull final PreferencesComponentFactory componentFactory) {
		final VBox vBox = VBox.of();
		final ComboBox<ConsolidationScopeRetrievalOptions.FilterMode> filterModeDropDown = ListComboBoxBuilder.of(IList.of(ConsolidationScopeRetrievalOptions.FilterMode.values())).projector(new ConsolidationScopeRetrievalProjector(componentFactory)).build();
		final Component scopeList = ConsolidationScopeListViewFactory.createConsolidationScopeList(coActorApi, currentGroup, editMode, componentFactory).buildForList(filterList);

		componentFactory.setComponentLabel(filterModeDropDown, OPTION_LABEL);
		filterModeDropDown.value.syncWith(filterField);
		// Same rule as the unit-or-area filter: a present mode clears filterList, and an absent
		// one resets the dropdown to ALL.
		filterModeDropDown.value.onChanged(event -> {
			if(event.isNewValuePresent()) {
				filterList.clear();
			} else {
				filterModeDropDown.value.set(ConsolidationScopeRetrievalOptions.FilterMode.ALL);
			}
		});

		// The scope list is shown only when the mode is not ALL.
		scopeList.visible.bindTo(filterModeDropDown.value.mapToBoolean(x -> x != ConsolidationScopeRetrievalOptions.FilterMode.ALL, false));
		vBox.children().inject(HBox.of(filterModeDropDown));
		vBox.children().inject(scopeList);

		// Passes false so the default info strip uses the area-only texts and leaves out the
		// excluded-units note.
		return Sections.of(componentFactory, CONSOLIDATION_AREA, vBox, staticInfo != null ? staticInfo : createConsolidationScopeInfo(componentFactory, false), message);
	}

	/**
	 * Builds the Posting info strip: one bold label and indented description for each of the two
	 * period shift options, then the deconsolidation note as a plain paragraph.
	 */
	private static MessageStrip createPeriodicityInfo(@NotNull final ComponentFactory componentFactory) {
		final RunStyle headingStyle = RunStyle.of().weight(Weight.BOLD).build();

		final ParagraphView perMonth = componentFactory.createParagraphView().removeIfNotApplicable()
				.addRun(PER_MONTH_LABEL, headingStyle).addIndentedRun(PER_MONTH_DESCRIPTION).build();

		final ParagraphView accumulated = componentFactory.createParagraphView().removeIfNotApplicable()
				.addRun(ACCUMULATED_LABEL, headingStyle).addIndentedRun(ACCUMULATED_DESCRIPTION).build();

		final ParagraphView deconsolidationNote = componentFactory.createParagraphView().removeIfNotApplicable()
				.addRun(DECONSOLIDATION_NOTE).build();

		return MessageStrips.buildInfo(VBox.of(perMonth, accumulated, deconsolidationNote));
	}

	/**
	 * Builds the info strip for the adjustment level section, one bold-labelled paragraph each for
	 * basis and target, in the same order as the two fields.
	 */
	private static MessageStrip createAdjustmentLevelInfo(@NotNull final ComponentFactory componentFactory) {
		final RunStyle headingStyle = RunStyle.of().weight(Weight.BOLD).build();
		final ParagraphView basisDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(BASIS_LABEL, headingStyle).addIndentedRun(BASIS_DESCRIPTION).build();
		final ParagraphView targetDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(TARGET_LABEL, headingStyle).addIndentedRun(TARGET_DESCRIPTION).build();
		return MessageStrips.buildInfo(VBox.of(basisDescription, targetDescription));
	}

	/**
	 * The flag selects the wording of each All, Individual and Exclude paragraph. The
	 * units-and-areas variant describes elimination scope, while the areas-only variant describes
	 * debit/credit shifts.
	 */
	private static MessageStrip createConsolidationScopeInfo(@NotNull final ComponentFactory componentFactory, boolean isConsolidationUnitsIncluded) {
		final RunStyle headingStyle = RunStyle.of().weight(Weight.BOLD).build();
		final ParagraphView allDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(INFO_ALL_LABEL, headingStyle)
				.addIndentedRun(isConsolidationUnitsIncluded ? ALL_UNITS_AND_AREAS_DESCRIPTION : ALL_AREAS_DESCRIPTION).build();
		final ParagraphView individualDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(INFO_INDIVIDUAL_LABEL, headingStyle)
				.addIndentedRun(isConsolidationUnitsIncluded ? INDIVIDUAL_UNITS_AND_AREAS_DESCRIPTION : INDIVIDUAL_AREAS_DESCRIPTION).build();
		final ParagraphView excludeDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(INFO_EXCLUDE_LABEL, headingStyle)
				.addIndentedRun(isConsolidationUnitsIncluded ? EXCLUDE_UNITS_AND_AREAS_DESCRIPTION : EXCLUDE_AREAS_DESCRIPTION).build();
		final VBox infoBox = VBox.of(allDescription, individualDescription, excludeDescription);
		// The note on excluded consolidation units applies only when units can be chosen, so it is
		// appended last and only for the unit-or-area filter.
		if(isConsolidationUnitsIncluded) {
		final ParagraphView excludeNote = componentFactory.createParagraphView().removeIfNotApplicable().addRun(INDIVIDUAL_EXCLUDE_NOTE).build();
		infoBox.children().inject(excludeNote);
		}

		return MessageStrips.buildInfo(infoBox);
	}

	/**
	 * Default info strip for the method box, describing the two combination types in the same
	 * order as the radio options.
	 */
	private static MessageStrip createMethodInfo(@NotNull final ComponentFactory componentFactory) {
		final RunStyle headingStyle = RunStyle.of().weight(Weight.BOLD).build();
		final ParagraphView pairCombinationDescription = componentFactory.createParagraphView().removeIfNotApplicable().addRun(ELIMINATE_ACROSS_ACCOUNTS_LABEL, headingStyle)
				.addIndentedRun(ELIMINATE_ACROSS_ACCOUNTS_DESCRIPTION).build();
		final ParagraphView intercompanyRelationshipDescription = componentFactory.createParagraphView().removeIfNotApplicable()
				.addRun(ELIMINATE_BETWEEN_SELLER_AND_BUYER_LABEL, headingStyle).addIndentedRun(ELIMINATE_BETWEEN_SELLER_AND_BUYER_DESCRIPTION).build();
		return MessageStrips.buildInfo(VBox.of(pairCombinationDescription, intercompanyRelationshipDescription));
	}

	/**
	 * Combo box validator for NamedRef values that checks new values against the present entries
	 * of a filter list before delegating to a message-strip validator.
	 */
	@EnhancedBySuperJava
	private static final class NamedRefComboBoxValidator implements ComboBoxValidator<NamedRef> {
		private final WList<NamedRef> filterList;
		private final MessageStripValidator<NamedRef> messageStripValidator;

		private NamedRefComboBoxValidator(final WList<WOptional<NamedRef>> filterList, final MessageStripValidator<NamedRef> messageStripValidator) {
			// Keeps only the present references of the given list, leaving out empty rows, so
			// contains and the delegate see plain NamedRef values.
			this.filterList = filterList.filter(ROptional::isPresent).map(ROptional::get).collect(WList.collector());
			this.messageStripValidator = messageStripValidator;
		}

		@Override
		@NotNull
		public Result validate(@NotNull final NamedRef newValue, @NotNull final Reason reason) {
			// For a NEW_VALUE, a name already in the list is reported as a duplicate; other values
			// go to the delegate. For CURRENT_VALUE the duplicate check is skipped and only the
			// delegate runs. Any other reason throws IllegalArgumentException.
			switch(reason) {
			case NEW_VALUE:
				if(filterList.contains(newValue)) {
					return MessageStrips.validate(MessageStrips.noDuplicate(newValue.name()));
				} else {
					return MessageStrips.validate(messageStripValidator.validate(filterList, newValue));
				}
			case CURRENT_VALUE:
				return MessageStrips.validate(messageStripValidator.validate(filterList, newValue));
			default:
				throw new IllegalArgumentException("Unsupported reason: " + reason);
			}
		}
	}
}
