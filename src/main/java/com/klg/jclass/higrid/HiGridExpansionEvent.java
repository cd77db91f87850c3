package com.klg.jclass.higrid;

/**
 * Fired around the expansion and collapse of a row's child tables. The "before" types can be
 * cancelled.
 */
public class HiGridExpansionEvent extends HiGridEvent {

    static final long serialVersionUID = -1466513707441355716L;

    public static final int BEFORE_EXPAND_ROW = 1;
    public static final int BEFORE_COLLAPSE_ROW = 2;
    public static final int AFTER_EXPAND_ROW = 3;
    public static final int AFTER_COLLAPSE_ROW = 4;

    public HiGridExpansionEvent(HiGrid source, int eventType, RowNode rowNode) {
        super(source, eventType, rowNode, null);
    }

    public boolean isCancelable() {
        return eventType == BEFORE_EXPAND_ROW || eventType == BEFORE_COLLAPSE_ROW;
    }
}
