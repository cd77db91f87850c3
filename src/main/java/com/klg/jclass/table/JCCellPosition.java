package com.klg.jclass.table;

import java.io.Serializable;

/**
 * The row and column of one cell.
 */
public class JCCellPosition implements Serializable {

    public int row, column;

    public JCCellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
