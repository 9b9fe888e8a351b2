// Stand-in for the platform module com.calnolio.base, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.base.collection.list;

/** The selected rows of a list view, reduced to the lead row. */
public final class ListSelection {
    private static final ListSelection EMPTY = new ListSelection(-1);
    private final int leadingIndex;

    private ListSelection(int leadingIndex) {
        this.leadingIndex = leadingIndex;
    }

    public static ListSelection empty() {
        return EMPTY;
    }

    public static ListSelection of(int leadingIndex) {
        if (leadingIndex < 0) {
            throw new IllegalArgumentException("negative index " + leadingIndex);
        }
        return new ListSelection(leadingIndex);
    }

    public boolean isEmpty() {
        return leadingIndex < 0;
    }

    public int leadingIndex() {
        if (isEmpty()) {
            throw new IllegalStateException("empty selection");
        }
        return leadingIndex;
    }

    @Override public boolean equals(Object o) { return o instanceof ListSelection && ((ListSelection) o).leadingIndex == leadingIndex; }
    @Override public int hashCode() { return leadingIndex; }
}
