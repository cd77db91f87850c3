package com.klg.jclass.table;

import java.util.EventObject;

/**
 * A move of the current cell from (row, column) to (next row, next column).
 */
public class JCTraverseCellEvent extends EventObject {

    protected int row, column, nextRow, nextColumn;
    protected boolean cancelled;

    public JCTraverseCellEvent(Object source, int row, int column, int nextRow, int nextColumn) {
        super(source);
        this.row = row;
        this.column = column;
        this.nextRow = nextRow;
        this.nextColumn = nextColumn;
    }

    public int getNextRow() {
        return nextRow;
    }

    /**
     * A listener's traverseCell sets this to keep the current cell where it is.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
