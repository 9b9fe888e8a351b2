// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.combobox;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.component.control.combobox.ComboBoxValidator.Reason;
import com.calnolio.component.control.combobox.ComboBoxValidator.Result;
import com.calnolio.document.element.component.Component;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Consumer;

/** A drop-down; value is the chosen item. items empty: any value may be chosen. */
public final class ComboBox<T> extends Component {
    public final WOptional<T> value = WOptional.of();
    private final IList<T> items;
    private final ComboBoxValidator<T> validator;
    private final String prompt;
    private final RBoolean editMode;
    private Consumer<RList<T>> furtherPicks;
    private static final Deque<Runnable> AFTER_CHOICE = new ArrayDeque<>();
    private static int choosing;

    /** validator, prompt and editMode may be null (no check, no prompt, always editable). */
    public ComboBox(IList<T> items, ComboBoxValidator<T> validator, String prompt, RBoolean editMode) {
        this.items = items;
        this.validator = validator;
        this.prompt = prompt;
        this.editMode = editMode;
    }

    public String prompt() { return prompt; }

    public boolean editable() { return editMode == null || editMode.get(); }

    /** A person picks value (null: empties the box): the validator checks it as NEW_VALUE; only an OK value is taken. */
    public Result choose(T value) {
        if (!editable()) throw new IllegalStateException("combo box is read-only");
        if (value != null && !items.isEmpty() && !items.contains(value)) throw new IllegalArgumentException("not an item: " + value);
        Result result = value == null || validator == null ? Result.OK : validator.validate(value, Reason.NEW_VALUE);
        choosing++;
        try {
            if (result.isOk()) this.value.set(value);
        } finally {
            choosing--;
        }
        while (choosing == 0 && !AFTER_CHOICE.isEmpty()) AFTER_CHOICE.poll().run();
        return result;
    }

    /** Lets a person pick several items at once; the picks after the first go to furtherPicks. */
    public void multiSelection(Consumer<RList<T>> furtherPicks) { this.furtherPicks = furtherPicks; }

    /** A person picks several items at once: the first is chosen as by choose, the others go to the multi-selection consumer, if one was given. */
    @SafeVarargs
    public final Result chooseSeveral(T... picks) {
        Result result = choose(picks[0]);
        if (furtherPicks != null) furtherPicks.accept(IList.of(Arrays.copyOfRange(picks, 1, picks.length)));
        return result;
    }

    /** What a choice sets off later (e.g. a default needing a lookup) runs once the person's current choice is handled; outside one, now. */
    public static void afterCurrentChoice(Runnable later) {
        if (choosing == 0) later.run();
        else AFTER_CHOICE.add(later);
    }
}
