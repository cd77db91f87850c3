package com.klg.jclass.table;

/**
 * A TableDataModel that takes edits; the table writes each finished cell edit through it.
 */
public interface EditableTableDataModel extends TableDataModel {

    /**
     * Stores value at row, column; false means the model refused it.
     */
    boolean setTableDataItem(Object value, int row, int column);
}
