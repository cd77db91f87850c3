/*
 * Holds two corner cells of a block, in either order; inRange normalises them with min and max, so
 * a range given as (5, 3, 2, 1) still contains (3, 2).
 */
package com.klg.jclass.table;

import java.io.Serializable;

/**
 * A block of cells; both ends are inclusive.
 */
public class JCCellRange implements Serializable {

    public int start_row, start_column, end_row, end_column;

    public JCCellRange(int start_row, int start_column, int end_row, int end_column) {
        this.start_row = start_row;
        this.start_column = start_column;
        this.end_row = end_row;
        this.end_column = end_column;
    }

    public boolean inRange(int row, int column) {
        return row >= Math.min(start_row, end_row) && row <= Math.max(start_row, end_row)
            && column >= Math.min(start_column, end_column) && column <= Math.max(start_column, end_column);
    }
}
