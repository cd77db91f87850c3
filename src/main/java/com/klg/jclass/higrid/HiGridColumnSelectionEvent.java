package com.klg.jclass.higrid;

import java.awt.event.InputEvent;

/**
 * The <code>HiGridColumnSelectionEvent</code> is fired when a column is selected or deselected
 * by a user.
 *
 * @see HiGrid
 * @see HiGridListener
 */



public class HiGridColumnSelectionEvent extends HiGridEvent {

    /*
     * -----------------------------------------------------------------------
     * CLASS VARIABLES
     * -----------------------------------------------------------------------
     */

    static final long serialVersionUID = 8680049994504059562L;

    /**
     * Event code indicating a column has been selected/deselected.
     */
    public static final int SELECT_COLUMN = 1;

    /*
     * -----------------------------------------------------------------------
     * MEMBER VARIABLES
     * -----------------------------------------------------------------------
     */

    protected InputEvent inputEvent;
    /**
     * Both fields hold the objects passed to the constructor.
     */
    protected CellPosition cellPosition;


    /*
     * -----------------------------------------------------------------------
     * CONSTRUCTOR(S)
     * -----------------------------------------------------------------------
     */

    /**
     * Create a new <code>HiGridColumnSelectionEvent</code>
     *
     * @param grid The <code>HiGrid</code> producing the event
     * @param type The event type
     * @param rowNode The <code>RowNode</code> that selection occurred over.
     * @param cellPosition The <code>CellPosition</code> that selection occurred over.
     *                     The name of its CellFormat is used as the column name.
     * @param inputEvent The InputEvent (eg. MOUSE_PRESSED, MOUSE_DRAGGED)
     */
    public HiGridColumnSelectionEvent(HiGrid grid, int type, RowNode rowNode, CellPosition cellPosition,
                                      InputEvent inputEvent) {
        // cellPosition and its cell format must be non-null. The format's name becomes the column
        // name given to the superclass, before either field is set.
        super(grid, type, rowNode, cellPosition.getCellFormat().getName());
        this.cellPosition = cellPosition;
        this.inputEvent = inputEvent;
    }

    /*
     * -----------------------------------------------------------------------
     * METHODS
     * -----------------------------------------------------------------------
     */

    /**
     * Get the CellPosition object that selection (select or deselect) occurred over.
     *
     * @return The CellPosition object that selection occurred over.
     */
    public CellPosition getCellPosition() {
        return(cellPosition);
    }


    /**
     * Get the input event (eg. MOUSE_PRESSED, MOUSE_DRAGGED, etc.) that caused
     * selection to occur.
     *
     *
     * @return The InputEvent object that selection occurred over.
     */
    public InputEvent getInputEvent() {
        // Null if the event was created without an input event.
        return(inputEvent);
    }



}
