package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * An action is performed based on an action initiator.
 * Actions that have been defined are:
 *
 * <UL>
 * <LI><B>Move Actions</B>: MOVE command code
 * <OL>
 * <LI>MOVE_HOME: Move caret to the upper-left corner of the grid.</LI>
 * <LI>MOVE_END: Move caret to the bottom-right corner of the grid.</LI>
 * <LI>MOVE_PREVIOUS: Move caret to the previous cell working from left to right starting at bottom-left.</LI>
 * <LI>MOVE_NEXT: Move caret to the next cell working from left to right starting at top-right.</LI>
 * <LI>MOVE_LEFT: Move caret to next cell on the left.</LI>
 * <LI>MOVE_RIGHT: Move caret to the next cell on the right.</LI>
 * <LI>MOVE_UP: Move caret to the next cell above.</LI>
 * <LI>MOVE_DOWN: Move caret to the next cell below.</LI>
 * <LI>MOVE_GRID_HOME: Move caret to upper-left cell in the grid.</LI>
 * <LI>MOVE_GRID_END: Move caret to the bottom right cell in the grid.</LI>
 * <LI>MOVE_PAGE_RIGHT: Page the contents of the grid horizontally without moving the caret.</LI>
 * <LI>MOVE_PAGE_LEFT: Page the contents of the grid horizontally without moving the caret.</LI>
 * <LI>MOVE_PAGE_UP: Page the contents of the grid vertically up and move the caret in the same direction.</LI>
 * <LI>MOVE_PAGE_DOWN: Page the contents of the grid vertically down and move the caret in the same direction.</LI>
 * </OL>
 * <LI><B>Selection Actions</B>: SELECT command code
 * <OL>
 * <LI>COLUMN_SELECT: Select the column beneath the caret.</LI>
 * <LI>SINGLE_ROW_SELECT: Select the single row the caret is in.</LI>
 * <LI>GROUP_ROW_SELECT; Select all the rows in the column group the caret is under.</LI>
 * </OL>
 * <LI><B>Cell Editing Actions</B>: EDIT command code
 * <OL>
 * <LI>OPEN_TABLE: Open the cell editor.</LI>
 * <LI>CLOSE_TABLE: Close the cell editor.</LI>
 * <LI>STOP_EDIT: Disengage with the editor.</LI>
 * <LI>CANCEL_EDIT: Disengage with the editor and undo the edits.</LI>
 * </OL>
 * <LI><B>Popup Menu Actions</B>: POPUP command code
 * <OL>
 * <LI>POPUP_MENU: Show the default grid popup menu.</LI>
 * </OL>
 * <LI><B>Automatic Data Actions</B>: AUTO command code
 * <OL>
 * <LI>COPY: Transfers selected cell contents to a system clipboard. </LI>
 * <LI>PASTE: Transfers data in the clipboard to the grid. </LI>
 * <LI>IGNORE: A NOP action. Can be used to explicitly absorb input events. </LI>
 * </OL>
 * </UL>
 *
 * <p>The <code>HiGridAction</code> class is a meant to provide a default
 * concrete action recognition and emumeration.
 */
public class HiGridAction implements Serializable  {

    /**
     *        ---------------------------- Class Variables -------------------------
     */

    static final long serialVersionUID = 2539170986365960859L;


    /**
     *        ---------------------------- Instance/Member Variables --------------------------
     */

    protected ActionInitiator initiator;
    /**
     * One of the *_ACTION codes. setAction does not check it, and an unknown code matches on the
     * initiator alone.
     */
    protected int action;

    /**
     * No action.
     */
    public static final int NO_ACTION = 0;

    /**
     * Move one cell to the left.
     */
    public static final int MOVE_LEFT_ACTION = 1;

    /**
     * Move one cell to the right.
     */
    public static final int MOVE_RIGHT_ACTION = 2;

    /**
     * Move one cell up.
     */
    public static final int MOVE_UP_ACTION = 3;

    /**
     * Move one cell down.
     */
    public static final int MOVE_DOWN_ACTION = 4;

    /**
     * Move up to the top of the current page.
     */
    public static final int MOVE_PAGE_UP_ACTION = 5;

    /**
     * Move to the bottom of the current page.
     */
    public static final int MOVE_PAGE_DOWN_ACTION = 6;

    /**
     * Move to the next page to the left.
     */
    public static final int MOVE_PAGE_LEFT_ACTION = 7;

    /**
     * Move to the next page to the right.
     */
    public static final int MOVE_PAGE_RIGHT_ACTION = 8;

    /**
     * Move to the current row's 1st column.
     */
    public static final int MOVE_HOME_ACTION = 9;

    /**
     * Move to the current row's last column.
     */
    public static final int MOVE_END_ACTION = 10;

    /**
     * Move to the grid's 1st column and 1st row.
     */
    public static final int MOVE_GRID_HOME_ACTION = 11;

    /**
     * Move to the grid's last column and last row.
     */
    public static final int MOVE_GRID_END_ACTION = 12;

    /**
     * Move to the next cell in the grid.
     */
    public static final int MOVE_NEXT_ACTION = 13;

    /**
     * Move to the previous cell in the grid.
     */
    public static final int MOVE_PREVIOUS_ACTION = 14;

    /**
     * Open the table editor.
     */
    public static final int OPEN_TABLE_ACTION = 15;

    /**
     * Close the table editor.
     */
    public static final int CLOSE_TABLE_ACTION = 16;

    /**
     * When the table editor is open, stop the edit.
     */
    public static final int STOP_EDIT_ACTION = 17;

    /**
     * When the table editor is open, cancel the edit.
     */
    public static final int CANCEL_EDIT_ACTION = 18;

    /**
     * Show the default popup menu.
     */
    public static final int POPUP_MENU_ACTION = 19;

    /**
     * Select the column at the current cell.
     */
    public static final int COLUMN_SELECT_ACTION = 20;

    /**
     * Select the single row the caret is in.
     */
    public static final int SINGLE_ROW_SELECT_ACTION = 21;

    /**
     * Select a range of related rows as defined by the grid.
     */
    public static final int GROUP_ROW_SELECT_ACTION = 22;

    /**
     * Ignore the input.
     */
    public static final int IGNORE_ACTION = 23;

    /**
     * Performs standard Copy To Clipboard functionality
     */
    public static final int COPY_ACTION = 24;

    /**
     * Performs standard Paste from Clipboard functionality
     */
    public static final int PASTE_ACTION = 25;

    /**
     *        ---------------------------- Constructor(s) ----------------------
     */

    public HiGridAction(ActionInitiator i, int a) {
        super();
        // The constructor goes through the setters, so a subclass override of them runs before the
        // subclass's own fields are set.
        setInitiator(i);
        setAction(a);
    }

    /**
     *        ---------------------------- Public Methods ----------------------
     */

    public int getAction() {
        return(this.action);
    }

    /**
     * Return the current initiator of an action. Used primarily
     * as a service routine. In most cases you can ignore this.
     *
     * @return An <code>ActionIntiator</code> object reference or
     * <CODE>null</CODE> if does not exist.
     */
    public ActionInitiator getInitiator() {
        return(this.initiator);
    }

    public boolean isMatch(HiGrid hg, AWTEvent event) {

        // initiator must be set, and the event has to match it before the action is checked.
        if ( !initiator.isMatch(event) ) {
            return false;
        }

        // The three select cases fall through their empty blocks into one shared body.
        switch (action) {
            case COLUMN_SELECT_ACTION: {
            }
            case SINGLE_ROW_SELECT_ACTION: {
            }
            case GROUP_ROW_SELECT_ACTION: {
                CellPosition cp = null;

                // A mouse event uses the cell under the pointer and a key event the current cell.
                // Any other event finds no cell and does not match.
                if ( event instanceof MouseEvent ) {
                    MouseEvent me = (MouseEvent) event;
                    Point p = new Point(me.getX(), me.getY());
                    cp = hg.getCellPositionFromPoint( p );
                } else if (event instanceof KeyEvent) {
                    cp = hg.getCurrentCellPosition();
                }

                if (cp == null) {
                    return false;
                }

                RowNode rn = cp.getRowNode();

                if (rn == null) {
                    return false;
                }

                // Column select applies only over header rows, and the row selects only over
                // record rows.
                if (action == COLUMN_SELECT_ACTION) {
                    return (rn.getRowFormat() instanceof HeaderFormat);
                } else if ( (action == SINGLE_ROW_SELECT_ACTION) ||
                            (action == GROUP_ROW_SELECT_ACTION) ) {
                    return (rn.getRowFormat() instanceof RecordFormat);
                } else {
                    return false;
                }

            }
            default: {
                // All other actions match on the initiator alone.
                return true;
            }
        }
    }

    public void setAction(int a) {
        this.action = a;
    }

    /**
     * Set the initiator that will cause the action rapresented by this object to be performed.
     *
     * @param i An <code>ActionInitiator</code> object.
     */
    public void setInitiator(ActionInitiator i) {
        this.initiator = i;
    }

    public String toString() {
        // Shows the numeric action code, not its constant name.
        return(new StringBuffer().append("Initiator: ").append(this.initiator).append(" Action=").append(this.action).toString());
    }


}
