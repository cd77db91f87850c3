package com.klg.jclass.table;

import java.util.EventObject;

/**
 * A change in a table data source: the command says what changed, row and column where (-1 when
 * not applicable).
 */
public class JCTableDataEvent extends EventObject {

    public static final int CHANGE_VALUE = 1;
    public static final int CHANGE_ROW = 2;
    public static final int CHANGE_ROW_LABEL = 3;
    public static final int CHANGE_NUM_ROWS = 4;
    public static final int RESET = 5;

    protected int command, row, column;

    public JCTableDataEvent(Object source, int command, int row, int column) {
        super(source);
        this.command = command;
        this.row = row;
        this.column = column;
    }

    public int getCommand() {
        return command;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
