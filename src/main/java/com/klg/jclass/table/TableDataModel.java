package com.klg.jclass.table;

/**
 * The data a JCTable shows: a grid of items with optional row and column labels (null when a
 * row or column has none).
 */
public interface TableDataModel {

    int getNumRows();

    int getNumColumns();

    Object getTableDataItem(int row, int column);

    Object getTableRowLabel(int row);

    Object getTableColumnLabel(int column);
}
