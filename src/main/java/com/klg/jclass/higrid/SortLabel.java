package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * The value of a header cell: its label and the column's sort direction
 * (SortGrid.UNKNOWN, ASCENDING or DESCENDING).
 */
public class SortLabel implements Serializable {

    static final long serialVersionUID = 5604772925396117461L;

    protected String label;
    protected int direction;

    public SortLabel(String label, int direction) {
        this.label = label;
        this.direction = direction;
    }

    public String getLabel() {
        return label;
    }

    public int getDirection() {
        return direction;
    }

    public String toString() {
        return label;
    }
}
