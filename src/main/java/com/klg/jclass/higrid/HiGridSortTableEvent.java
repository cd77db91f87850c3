package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

/**
 * HiGridSortTableEvent is a user-initiated event that is generated as a result
 * of an about-to-be sorted table. The operation is cancelable.
 *
 * @see HiGridEvent
 * @see HiGridListener
 */

public class HiGridSortTableEvent extends HiGridEvent {

    static final long serialVersionUID = 2815827159337485885L;

    /**
     * Identifies when the table is about to be sorted (<code>int</code>).
     * The operation is cancelable.
     */
    public static final int BEFORE_SORT_TABLE = 1;
    /**
     * Identifies the table has been sorted (<code>int</code>).
     */
    public static final int AFTER_SORT_TABLE = 2;

    /**
     * Construct a new HiGridSortTableEvent with the specified row
     * node.
     */
    public HiGridSortTableEvent(HiGrid source, int eventType, RowNode rowNode,
            String cellName) {
        super(source, eventType, rowNode, cellName);
    }

    /**
     * Returns the DataTableModel associated with the event.
     */
    public DataTableModel getDataTable() {
        // An event built with a null row node has no table and returns null.
        if (rowNode != null) {
            return rowNode.getDataTableModel();
        }
        return null;
    }

    /**
     * Allows this operation to be canceled.
     */
    public boolean isCancelable() {
        // Only BEFORE_SORT_TABLE can be canceled; AFTER_SORT_TABLE and any other type return
        // false.
        switch (getEventType()) {
        case BEFORE_SORT_TABLE:
            return true;
        default:
            return false;
        }
    }
}
