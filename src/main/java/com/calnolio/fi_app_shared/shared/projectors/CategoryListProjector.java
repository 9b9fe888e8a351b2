/*
 * Builds one list-view row per optional category reference, each holding a category selection
 * field tied to a shared list of selected entries. project creates a per-row component factory and
 * configures a CategorySelectionFieldBuilder with the basis APIs, workspace options,
 * multi-selection over selectedItems and a validator chosen by periodType. It then seeds the field
 * from the input and writes later edits back into selectedItems. The three static validators share
 * one acceptance rule, empty or an account or item reference, and differ only in their error text.
 * The returned projection carries the row factory's destroy as its cleanup.
 */
package com.calnolio.fi_app_shared.shared.projectors;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.component.control.listview.ListViewElementIndex;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.document.locale.UIText;
import com.calnolio.fi_api.FiBasisActorApi;
import com.calnolio.fi_api.FiCoActorApi;
import com.calnolio.fi_api.category.AccountRef;
import com.calnolio.fi_api.category.ItemRef;
import com.calnolio.fi_api.common.NamedRef;
import com.calnolio.fi_api.group.GroupRef;
import com.calnolio.fi_api.ledger.WorkspaceRetrievalOptions;
import com.calnolio.fi_api.period.PeriodType;
import com.calnolio.fi_app_ui.UIContext;
import com.calnolio.fi_app_ui.UILocale;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStripValidator;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionField;
import com.calnolio.fi_app_ui.components.selectionfields.CategorySelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.selectionfields.SelectionFieldBuilder;
import com.calnolio.fi_app_ui.components.validators.OptionalNamedRefValidator;

import org.jetbrains.annotations.NotNull;

/**
 * Projector for the selection of categories
 */
@EnhancedBySuperJava
public final class CategoryListProjector implements Projector<WOptional<NamedRef>, ListViewElement> {

    /**
     * Formatted with the translated account and item labels as %1$s and %2$s.
     */
    @UIText(UIText.Language.EN)
    public static final String ERROR_WRONG_TYPE_OF_TWO = "Please choose an element of type '%1$s' or '%2$s'!";
    /**
     * Adds %3$s for the translated English name of the period type the field was configured with.
     */
    @UIText(UIText.Language.EN)
    private static final String ERROR_WRONG_TYPE_WITH_PERIOD_TYPE = "Please choose an element of type '%1$s' or '%2$s' with period type '%3$s'!";
    @UIText(UIText.Language.EN)
    private static final String ACCOUNT_LABEL = "Account";
    @UIText(UIText.Language.EN)
    private static final String ITEM_LABEL = "Item";

    /**
     * Returns null for an empty optional or for a reference whose getRef() is an AccountRef or
     * ItemRef, and an ERROR strip naming both allowed types for anything else. project uses it
     * when periodType is neither TRANSACTION_FIGURE nor BALANCE_WITH_CARRY_FORWARD, which includes
     * NONE.
     */
    private static final MessageStripValidator<WOptional<NamedRef>> plainValidator = (l, w) -> {
        if (!w.isPresent() || w.get().getRef() instanceof AccountRef || w.get().getRef() instanceof ItemRef) {
            return null;
        } else {
            return MessageStrip.of(MessageStrip.Type.ERROR, Text.of(UILocale.translate_en(
                    ERROR_WRONG_TYPE_OF_TWO, IList.of(UILocale.translate_en(ACCOUNT_LABEL), UILocale.translate_en(ITEM_LABEL)))), false);
        }
    };

    /**
     * Same acceptance as plainValidator, but the error also names the transaction-figure period
     * type; used only for PeriodType.TRANSACTION_FIGURE.
     */
    private static final MessageStripValidator<WOptional<NamedRef>> transactionFigureValidator = (l, w) -> {
        if (!w.isPresent() || w.get().getRef() instanceof AccountRef || w.get().getRef() instanceof ItemRef) {
            return null;
        } else {
            return MessageStrip.of(MessageStrip.Type.ERROR, Text.of(UILocale.translate_en(
                    ERROR_WRONG_TYPE_WITH_PERIOD_TYPE, IList.of(
                            UILocale.translate_en(ACCOUNT_LABEL), UILocale.translate_en(ITEM_LABEL), UILocale.translate_en(PeriodType.TRANSACTION_FIGURE.nameEng)))),
                    false);
        }
    };

    /**
     * Same acceptance again, with the balance-with-carry-forward period type named in the error.
     */
    private static final MessageStripValidator<WOptional<NamedRef>> carryForwardValidator = (l, w) -> {
        if (!w.isPresent() || w.get().getRef() instanceof AccountRef || w.get().getRef() instanceof ItemRef) {
            return null;
        } else {
            return MessageStrip.of(MessageStrip.Type.ERROR, Text.of(UILocale.translate_en(
                    ERROR_WRONG_TYPE_WITH_PERIOD_TYPE, IList.of(
                            UILocale.translate_en(ACCOUNT_LABEL), UILocale.translate_en(ITEM_LABEL), UILocale.translate_en(PeriodType.BALANCE_WITH_CARRY_FORWARD.nameEng)))),
                    false);
        }
    };

    /**
     * Shared list of chosen entries; every row passes it to multi-selection and validation and
     * writes its own edits back into it.
     */
    @NotNull
    private final WList<WOptional<NamedRef>> selectedItems;
    private final FiBasisActorApi basisActorApi;
    private final FiCoActorApi coActorApi;
    private final WorkspaceRetrievalOptions workspaceOptions;

    @NotNull
    private final UIContext uiContext;
    /**
     * Not final: the first constructor leaves it null and only the second sets it, after which
     * project passes it to the builder's groupRef.
     */
    private GroupRef groupRef;
    @NotNull
    private final ComponentFactory componentFactory;
    /**
     * Decides which of the three validators project installs.
     */
    private final PeriodType periodType;

    /**
     * Maps the boolean to TRANSACTION_FIGURE or NONE; NONE falls through to plainValidator in
     * project, and groupRef stays null.
     */
    public CategoryListProjector(FiBasisActorApi basisActorApi,
                                 FiCoActorApi coActorApi,
                                 WorkspaceRetrievalOptions workspaceOptions,
                                 @NotNull WList<WOptional<NamedRef>> selectedItems,
                                 boolean transactionFigure,
                                 @NotNull UIContext uiContext,
                                 @NotNull ComponentFactory componentFactory) {
        this.basisActorApi = basisActorApi;
        this.coActorApi = coActorApi;
        this.workspaceOptions = workspaceOptions;
        this.selectedItems = selectedItems;
        this.uiContext = uiContext;
        this.componentFactory = componentFactory;
        this.periodType = transactionFigure ? PeriodType.TRANSACTION_FIGURE : PeriodType.NONE;
    }

    /**
     * Accepts any PeriodType; only TRANSACTION_FIGURE and BALANCE_WITH_CARRY_FORWARD get their own
     * validators, and every other value uses plainValidator.
     */
    public CategoryListProjector(FiBasisActorApi basisActorApi,
                                 FiCoActorApi coActorApi,
                                 WorkspaceRetrievalOptions workspaceOptions,
                                 @NotNull WList<WOptional<NamedRef>> selectedItems,
                                 PeriodType periodType,
                                 @NotNull UIContext uiContext,
                                 @NotNull GroupRef groupRef,
                                 @NotNull ComponentFactory componentFactory) {
        this.basisActorApi = basisActorApi;
        this.coActorApi = coActorApi;
        this.workspaceOptions = workspaceOptions;
        this.selectedItems = selectedItems;
        this.uiContext = uiContext;
        this.groupRef = groupRef;
        this.componentFactory = componentFactory;
        this.periodType = periodType;
    }

    @Override
    @NotNull
    public Projection<ListViewElement> project(@NotNull WOptional<NamedRef> input) {
        // A fresh factory per row, so that row's components are torn down together through the
        // destroy hook passed to Projection.of.
        ProjectionComponentFactory projectionFactory = componentFactory.createProjectionComponentFactory();
        CategorySelectionFieldBuilder categorySelectionFieldBuilder = SelectionFieldBuilder.categorySelectionField(
                uiContext,
                basisActorApi.categoryApi(),
                basisActorApi.ledgerApi(),
                basisActorApi.transactionTypeApi(),
                basisActorApi.lockApi(),
                basisActorApi.namedRefApi(),
                projectionFactory
        ).workspaceRetrievalOptions(workspaceOptions)
                .multiSelection(SelectionFieldBuilder.createAdditionalSelectionConsumer(selectedItems));

        // Each validator is wrapped in OptionalNamedRefValidator together with selectedItems.
        if (periodType == PeriodType.TRANSACTION_FIGURE) {
            categorySelectionFieldBuilder.validator(new OptionalNamedRefValidator(selectedItems, transactionFigureValidator));
        } else if (periodType == PeriodType.BALANCE_WITH_CARRY_FORWARD) {
            categorySelectionFieldBuilder.validator(new OptionalNamedRefValidator(selectedItems, carryForwardValidator));
        } else {
            categorySelectionFieldBuilder.validator(new OptionalNamedRefValidator(selectedItems, plainValidator));
        }

        // groupRef is applied last, with the co-actor API, just before build; with the boolean
        // constructor it is null at this point.
        CategorySelectionField selectionField = categorySelectionFieldBuilder.groupRef(groupRef, coActorApi).build();

        // Populate selection field's initial value, by adding the selected value (the retrieved as data in the input parameter)
        if (input.isPresent()) {
            // This set runs before the change listener below is attached, so seeding the field
            // does not go through that listener into selectedItems.
            selectionField.value().set(input.get());
        }

        // Add to populate selected value to WList chosen entries list.
        selectionField.value().onChanged(event ->
                selectedItems.update(input, value -> {
                    // The element matched by the original input is set to the new value, or
                    // cleared when the field is emptied, so clearing the field empties that
                    // element's optional.
                    if (event.isNewValuePresent()) {
                        value.set(event.newValue());
                    } else {
                        value.clear();
                    }
                })
        );

        // The row holds only the field's container, and projectionFactory::destroy is supplied as
        // the projection's cleanup.
        return Projection.of(
                ListViewElement.of(
                        true,
                        ListViewElementIndex.of(),
                        selectionField.getContainer()),
                projectionFactory::destroy);
    }
}
