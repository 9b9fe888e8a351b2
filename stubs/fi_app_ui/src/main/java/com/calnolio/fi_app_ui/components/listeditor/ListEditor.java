// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.listeditor;

import com.calnolio.base.collection.Update;
import com.calnolio.base.collection.list.ListSelection;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.component.container.base.VBox;
import com.calnolio.component.control.Projection;
import com.calnolio.component.control.Projector;
import com.calnolio.component.control.listview.ListViewElement;
import com.calnolio.component.control.message.MessageStrip;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.components.messagestrips.MessageStripValidator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Shows one projected row per element of a list and keeps the rows in step with it. root() = [listView], listView = [header, body (the rows), placeholder]. */
public final class ListEditor<T> {
    private final WList<T> rows;
    private final Projector<T, ListViewElement> projector;
    private final WList<Projection<ListViewElement>> projections = WList.of();
    private final ListView listView = new ListView(this);
    private final VBox root = VBox.of(listView);
    private final WBoolean empty;
    private Component header;
    private Component placeholder;
    private Supplier<T> emptyRowSupplier;
    private MessageStripValidator<T> pasteValidator;
    private Consumer<ListEditor<T>> addAction;

    public ListEditor(Class<? super T> rowType, WList<T> rows, Projector<T, ListViewElement> projector) {
        this.rows = rows;
        this.projector = projector;
        this.empty = WBoolean.of(rows.isEmpty());
        for (int i = 0; i < rows.size(); i++) insertRow(i, rows.get(i));
        rows.addListener(new WList.Listener<>() {
            @Override
            public void inserted(int index, T element) { insertRow(index, element); }

            @Override
            public void cleared() {
                projections.forEach(Projection::destroy);
                projections.clear();
                listView.body.children().clear();
                empty.set(true);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void updated(int index, T element, Update<? super T> update) {
                Function<Update<T>, Update<Projection<ListViewElement>>> mapper = projector.updateMapper();
                if (mapper != null) mapper.apply((Update<T>) update).apply(projections.get(index));
            }
        });
    }

    private void insertRow(int index, T element) {
        Projection<ListViewElement> projection = projector.project(element);
        projections.injectAt(index, projection);
        listView.body.children().injectAt(index, projection.component);
        empty.set(false);
    }

    public ListEditor<T> setEmptyRowSupplier(Supplier<T> supplier) {
        emptyRowSupplier = supplier;
        return this;
    }

    public ListEditor<T> setPasteValidator(MessageStripValidator<T> validator) {
        pasteValidator = validator;
        return this;
    }

    /** Shown below the rows while the list is empty. */
    public ListEditor<T> placeholder(Component placeholder) {
        this.placeholder = placeholder;
        placeholder.visible.bindTo(empty);
        listView.children().inject(placeholder);
        return this;
    }

    public ListEditor<T> header(Component header) {
        this.header = header;
        listView.children().injectAt(0, header);
        return this;
    }

    public ListEditor<T> setAddActionSupplier(Consumer<ListEditor<T>> addAction) {
        this.addAction = addAction;
        return this;
    }

    public Component root() { return root; }

    public ListView listView() { return listView; }

    /** The add action (a person's "add row"); without one an empty row is appended. */
    public void fireAddAction() {
        if (addAction != null) addAction.accept(this);
        else rows.inject(emptyRowSupplier.get());
    }

    /** A person pastes a row: appended when the paste validator gives no strip, else the strip is returned. */
    public MessageStrip paste(T row) {
        MessageStrip refusal = pasteValidator == null ? null : pasteValidator.validate(rows, row);
        if (refusal == null) rows.inject(row);
        return refusal;
    }

    /** One projection per element, in list order. */
    public RList<Projection<ListViewElement>> projections() { return projections; }

    public Component header() { return header; }

    public Component placeholder() { return placeholder; }

    /** The list itself: header, rows (body) and placeholder; selection decides where added rows go. */
    public static final class ListView extends Component {
        public final WObject<ListSelection> selection = WObject.of(ListSelection.empty());
        public final Component body;
        private final ListEditor<?> editor;

        private ListView(ListEditor<?> editor) {
            this(editor, VBox.of());
        }

        private ListView(ListEditor<?> editor, Component body) {
            super(body);
            this.body = body;
            this.editor = editor;
        }

        /** Drive point: the editor of a list view found in a component tree. */
        public ListEditor<?> editor() { return editor; }
    }
}
