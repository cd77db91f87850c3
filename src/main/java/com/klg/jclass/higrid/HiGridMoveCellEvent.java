package com.klg.jclass.higrid;

/**
 * Fired before and after a column is moved; the "before" type can be cancelled.
 */
public class HiGridMoveCellEvent extends HiGridEvent {

    static final long serialVersionUID = -8084337017396716532L;

    public static final int BEFORE_MOVE_COLUMN = 1;
    public static final int AFTER_MOVE_COLUMN = 2;

    public HiGridMoveCellEvent(HiGrid source, int eventType, RowNode rowNode, String cellName) {
        super(source, eventType, rowNode, cellName);
    }

    public boolean isCancelable() {
        return eventType == BEFORE_MOVE_COLUMN;
    }
}
