/*
 * Holds the grid as a Vector of row Vectors, each sized to numColumns, plus row and column label
 * Vectors kept at the same lengths. Every setter changes the data first and then fires an event to
 * the listening tables. The getters do no bounds checks, so a bad index throws from Vector.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.table.EditableTableDataModel;

import java.util.Vector;

/**
 * An editable in-memory grid with row and column labels.
 */
public class JCVectorDataSource extends AbstractDataSource implements EditableTableDataModel {

    protected Vector cells = new Vector();
    protected Vector rowLabels = new Vector();
    protected Vector columnLabels = new Vector();
    protected int numColumns;

    public int getNumRows() {
        return cells.size();
    }

    public int getNumColumns() {
        return numColumns;
    }

    /**
     * Adds empty rows or drops rows from the end.
     */
    public void setNumRows(int rows) {
        // Going from 3 to 5 rows appends two rows of numColumns null cells; going from 5 to 3 lets
        // setSize drop the last two.
        while (cells.size() < rows) {
            Vector row = new Vector();
            row.setSize(numColumns);
            cells.addElement(row);
        }
        cells.setSize(rows);
        // New row labels are null, matching the row count so that getTableRowLabel works for every
        // row.
        rowLabels.setSize(rows);
        fireDataReset();
    }

    public void setNumColumns(int columns) {
        numColumns = columns;
        // Every existing row is resized so that getTableDataItem stays in range; new cells are
        // null.
        for (int i = 0; i < cells.size(); i++) {
            ((Vector) cells.elementAt(i)).setSize(columns);
        }
        columnLabels.setSize(columns);
        fireDataReset();
    }

    public Object getTableDataItem(int row, int column) {
        return ((Vector) cells.elementAt(row)).elementAt(column);
    }

    public boolean setTableDataItem(Object value, int row, int column) {
        // Unlike the getters, an out-of-range cell returns false and fires nothing.
        if (row < 0 || row >= getNumRows() || column < 0 || column >= numColumns) {
            return false;
        }
        ((Vector) cells.elementAt(row)).setElementAt(value, column);
        fireValueChanged(row, column);
        return true;
    }

    public Object getTableRowLabel(int row) {
        return rowLabels.elementAt(row);
    }

    public Object getTableColumnLabel(int column) {
        return columnLabels.elementAt(column);
    }

    public void setRowLabel(int row, String label) {
        // A row outside the label list makes setElementAt throw before any event is fired.
        rowLabels.setElementAt(label, row);
        fireRowLabelChanged(row);
    }

    public void setColumnLabel(int column, String label) {
        columnLabels.setElementAt(label, column);
        // A reset is fired because the event commands include no column-label change.
        fireDataReset();
    }
}
