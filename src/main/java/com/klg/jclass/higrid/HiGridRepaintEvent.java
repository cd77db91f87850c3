package com.klg.jclass.higrid;

import java.awt.Rectangle;

/**
 * Fired before a row is painted; the area is the visible part of the row.
 */
public class HiGridRepaintEvent extends HiGridEvent {

    static final long serialVersionUID = 2030985522913934406L;

    public static final int BEFORE_REPAINT_ROW = 1;

    protected Rectangle area;

    public HiGridRepaintEvent(HiGrid source, int eventType, RowNode rowNode, Rectangle area) {
        super(source, eventType, rowNode, null);
        this.area = area;
    }

    public Rectangle getArea() {
        return area;
    }
}
