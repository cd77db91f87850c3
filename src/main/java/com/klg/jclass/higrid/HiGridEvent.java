package com.klg.jclass.higrid;

import java.util.EventObject;

/**
 * Base of the HiGrid events: the event type, the row and cell it concerns, and for the
 * cancelable "before" events a cancelled flag a listener may set.
 */
public class HiGridEvent extends EventObject {

    static final long serialVersionUID = -3127562216337480451L;

    protected HiGrid grid;
    protected int eventType;
    protected RowNode rowNode;
    protected String cellName;
    protected boolean cancelled = false;

    public HiGridEvent(HiGrid source, int eventType, RowNode rowNode, String cellName) {
        super(source);
        this.grid = source;
        this.eventType = eventType;
        this.rowNode = rowNode;
        this.cellName = cellName;
    }

    public HiGrid getGrid() {
        return grid;
    }

    public int getEventType() {
        return eventType;
    }

    public RowNode getRowNode() {
        return rowNode;
    }

    public String getCellName() {
        return cellName;
    }

    public boolean getCancelled() {
        return cancelled;
    }

    /**
     * Asks the grid not to go on with the operation; only heeded when isCancelable().
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelable() {
        return false;
    }
}
