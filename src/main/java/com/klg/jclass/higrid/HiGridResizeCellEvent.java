package com.klg.jclass.higrid;

/**
 * HiGridResizeCellEvent is a user-initiated event that is generated as a result
 * of a row being resized, or a column being resized, or a combination.
 *
 * @see HiGridEvent
 * @see HiGridListener
 */

public class HiGridResizeCellEvent extends HiGridEvent {

    static final long serialVersionUID = 8893069602788712767L;

    /**
     * Identifies when the row is about to be resized by the user
     * (<code>int</code>). The operation is cancelable.
     */
    public static final int BEFORE_RESIZE_ROW = 1;

    /**
     * Identifies when the column is about to be resized by the user
     * (<code>int</code>). The operation is cancelable.
     */
    public static final int BEFORE_RESIZE_COLUMN = 2;

    /**
     * Identifies when the row resize is complete (<code>int</code>).
     */
    public static final int AFTER_RESIZE_ROW = 3;

    /**
     * Identifies when the column resize is complete (<code>int</code>).
     */
    public static final int AFTER_RESIZE_COLUMN = 4;

    /**
     * Construct a new HiGridResizeCellEvent.
     */
    public HiGridResizeCellEvent(HiGrid source, int eventType, RowNode rowNode) {
        // Without a cell name, the event carries an empty string rather than null.
        this(source, eventType, rowNode, "");
    }

    /**
     * Construct a new HiGridResizeCellEvent. Includes the name of the
     * CellFormat being resized.
     */
    public HiGridResizeCellEvent(HiGrid source, int eventType, RowNode rowNode, String cellName) {
        super(source, eventType, rowNode, cellName);
    }

    /**
     * Allows this operation to be canceled.
     */

    public boolean isCancelable() {
        // Only the two BEFORE_ types can be canceled. AFTER_ events report a finished resize, and
        // unknown types are not cancelable.
        switch (getEventType()) {
        case BEFORE_RESIZE_COLUMN:
        case BEFORE_RESIZE_ROW:
            return true;
        default:
            return false;
        }
    }

}
