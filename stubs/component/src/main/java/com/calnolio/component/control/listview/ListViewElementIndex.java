// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.control.listview;

import com.calnolio.document.element.component.Component;

/** The row-number cell (and its column header). */
public final class ListViewElementIndex extends Component {
    private ListViewElementIndex() {
    }

    public static ListViewElementIndex of() { return new ListViewElementIndex(); }

    public static Component header() { return new ListViewElementIndex(); }
}
