// Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.document.element.component;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.string.Qid;
import com.calnolio.document.css.SystemAttributes;
import java.util.function.UnaryOperator;

/** A node of the in-memory component tree; containers keep their nodes in children(). */
public abstract class Component {
    public final WBoolean visible = WBoolean.of(true);
    public final Extras extras = new Extras();
    private final WList<Component> children = WList.of();
    private Qid id;
    private String label;
    private boolean focusRequested;

    protected Component(Component... children) {
        this.children.inject(children);
    }

    public WList<Component> children() { return children; }

    public void setId(Qid id) { this.id = id; }

    public Qid getId() { return id; }

    /** This node or the first node below it (depth first) with the given id, else null. */
    public Component lookup(Qid id) {
        if (id.equals(this.id)) return this;
        for (Component child : children) {
            Component found = child.lookup(id);
            if (found != null) return found;
        }
        return null;
    }

    public void requestFocus() { focusRequested = true; }

    public boolean focusRequested() { return focusRequested; }

    public void setLabel(String text) {
        label = text;
    }

    public String label() { return label; }

    /** Layout attributes: set(...) hands them to the given function; nothing is rendered, so their values are not kept. */
    public static final class Extras {
        private Extras() { }

        public void set(UnaryOperator<Extras> change) { change.apply(this); }

        public <V> Extras withAttributeValue(SystemAttributes.Key<V> key, V value) { return this; }
    }
}
