/*
 * Holds one column's sort state; SortGrid toggles it with setNextDirection on repeated clicks on
 * the same column and rolls back to previousDirection when a sort fails.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Holds the column name and the direction of a sort.
 */
public class SortData implements Serializable {
    
    static final long serialVersionUID = 8860060724529410315L;

    protected String columnName;
    protected int direction;
    protected int previousDirection;

    /**
     * Copies only name and direction, so previousDirection is left at 0, the value of
     * SortGrid.UNKNOWN.
     */
    public SortData(SortData d) {
	columnName = d.columnName;
	direction = d.direction;
    }

    public SortData(String str) {
	columnName = str;
	direction = SortGrid.ASCENDING;
    }

    public SortData(String str, int dir) {
	columnName = str;
	direction = dir;
	previousDirection = SortGrid.UNKNOWN;
    }

    public boolean equals(SortData d) {
	return (this.columnName.equals(d.columnName) && this.direction == d.direction);
    }

    public String getColumnName() {
	return columnName;
    }

    public int getDirection() {
	return direction;
    }

    /**
     * Any direction other than ASCENDING, including UNKNOWN, yields ASCENDING.
     */
    protected int getNextDirection() {
	return direction == SortGrid.ASCENDING ? SortGrid.DESCENDING : SortGrid.ASCENDING;
    }

    public int getPreviousDirection() {
	return previousDirection;
    }

    protected void setDirection(int direction_) {
	direction = direction_;
    }

    /**
     * Saves the old direction first so a failed sort can restore it.
     */
    protected void setNextDirection() {
	previousDirection = getDirection();
	setDirection(getNextDirection());
    }
}
