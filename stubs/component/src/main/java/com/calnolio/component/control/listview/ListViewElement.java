// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.listview;

import com.calnolio.document.element.component.Component;

/** One list row: the index cell followed by the cells. */
public final class ListViewElement extends Component {
    private ListViewElement(Component[] cells) { super(cells); }

    public static ListViewElement of(boolean flag, ListViewElementIndex index, Component... cells) {
        ListViewElement row = new ListViewElement(cells);
        row.children().injectAt(0, index);
        return row;
    }
}
