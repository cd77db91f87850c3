package com.klg.jclass.higrid;

import java.util.Vector;

/**
 * HiGridRowSelectionEvent indicates that the state of one or more rows has
 * changed, either from selected to unselected, or unselected to selected.
 *
 * @see		HiGridEvent
 * @see		HiGridListener
 */
public class HiGridRowSelectionEvent extends HiGridEvent {

    static final long serialVersionUID = 7536446993729196705L;

    /**
     * Identifies when the row selection state is about to change (integer). The
     * operation is cancelable.
     *
     * @see #getEventType
     */
    public static final int BEFORE_SELECT_ROW = 1;

    /**
     * Identifies when the row node state did change (integer).
     *
     * @see #getEventType
     */
    public static final int AFTER_SELECT_ROW = 2;

    protected boolean select;
    protected Vector selectedRows = null;

    /**
     * Construct a new HiGridRowSelectionEvent. Includes the selection state and
     * new rows.
     */
    public HiGridRowSelectionEvent(HiGrid source, int eventType, boolean selectState, Vector rows) {
        // Selection events carry no single row node and an empty cell name; the rows travel in the
        // Vector instead.
        super(source, eventType, null, "");
        select = selectState;
        // The Vector is kept by reference, so later changes to it show through getNewRows.
        selectedRows = rows;
    }

    /**
     * Returns a Vector of the selectable rows that are new, ie., the Vector
     * contains ONLY the new rows being selected.
     */
    public Vector getNewRows() {
        return selectedRows;
    }

    /**
     * Returns the state of the selection.
     *
     * @return <code>true</code> if the new selection is selected; otherwise,
     *         <code>false</code> if set to unselected
     */
    public boolean getSelectState() {
        return select;
    }

    /**
     * Returns a Vector of the rows currently selected, ie., the Vector contains
     * both the old rows and the new rows.
     */
    public Vector getSelectedRows() {
        // Read from the grid's controller at call time. The result reflects the selection when
        // asked, not when the event was built.
        return grid.getController().getSelectedRows();
    }

    /**
     * Allows the operation to be canceled before the rows are selected.
     */
    public boolean isCancelable() {
        // Only BEFORE_SELECT_ROW can be canceled; every other type returns false.
        switch (getEventType()) {
        case BEFORE_SELECT_ROW:
            return true;
        default:
            return false;
        }
    }
}
