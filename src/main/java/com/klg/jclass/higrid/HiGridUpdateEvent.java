package com.klg.jclass.higrid;

/**
 * HiGridUpdateEvent is a grid-processed event that is generated after the grid has
 * performed an update.
 *
 * @see HiGridEvent
 * @see HiGridListener
 */

public class HiGridUpdateEvent extends HiGridEvent {

    static final long serialVersionUID = 5197510395758900870L;

    /**
     * Identifies that the FormatData was reset.
     */

    public static final int AFTER_RESET_FORMAT_DATA = 1;
    /**
     * Identifies that the HiGrid data was reset.
     */
    public static final int AFTER_RESET_HIGRID_DATA = 2;

    /**
     * Identifies if HiGrid had to create a new row node
     */
    public static final int AFTER_CREATE_ROW = 3;

    /**
     * Construct a new HiGridUpdateEvent with no RowNode.
     */
    public HiGridUpdateEvent(HiGrid source, int eventType) {
        // Form without a row; the cell name is an empty string.
        super(source, eventType, null, "");
    }

    /**
     * Construct a new HiGridUpdateEvent with its row node.
     */
    public HiGridUpdateEvent(HiGrid source, int eventType, RowNode rowNode) {
        // The row node is passed through as given; the cell name is still empty.
        super(source, eventType, rowNode, "");
    }

}
