package com.klg.jclass.higrid;

/**
 * HiGridTraverseEvent is a propagated event that is generated as a result of the
 * cursor having traversed from one position to another. It includes both the old
 * position and the new position.
 *
 * @see HiGridEvent
 * @see HiGridListener
 */

public class HiGridTraverseEvent extends HiGridEvent {

    static final long serialVersionUID = -158522681331433295L;

    /**
     * Identifies after the cursor has traversed from one CellPosition to another
     * (<code>int</code>).
     *
     * @see #getEventType
     */
    public static final int AFTER_TRAVERSE = 1;

    /**
     * Each stays null when no position was given for it.
     */
    protected CellPosition oldPosition = null;
    protected CellPosition newPosition = null;

    /**
     * Construct a new HiGridTraverseEvent.
     *
     * @see #getNewCellPosition
     * @see #getOldCellPosition
     */
    public HiGridTraverseEvent(HiGrid source, int eventType,
                               CellPosition oldPosition, CellPosition newPosition) {
        super(source, eventType, newPosition.getRowNode(),
              newPosition.getCellFormat().getName());

        if (oldPosition != null) {
            // Both positions are cloned, so later cursor moves do not change what listeners read.
            this.oldPosition = (CellPosition) oldPosition.clone();
        }
        if (newPosition != null) {
            this.newPosition = (CellPosition) newPosition.clone();
        }
    }

    /**
     * Returns the CellPosition the cursor moved to.
     */
    public CellPosition getNewCellPosition() {
        return newPosition;
    }

    /**
     * Returns the CellPosition the cursor moved from.
     */
    public CellPosition getOldCellPosition() {
        return oldPosition;
    }

}
