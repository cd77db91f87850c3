/*
 * Connects the navigator binding back to the table. Change callbacks from the binding become
 * DataBoundSource model events plus DataTable updates, so cell edits, row changes, inserts,
 * deletes and full resets reach the view. Row movement runs both ways: currentRowChanged moves the
 * table, moveToRow lets the table move the binding, and beforeCurrentRowChange commits the table's
 * edit first.
 */
package com.klg.jclass.table.db;

import com.klg.jclass.datasource.util.NavigatorDataBinding;

class TableDataBinding extends NavigatorDataBinding {

    DataTable dataTable;
    DataBoundSource dataSource;

    TableDataBinding(DataTable dt, DataBoundSource source) {
        super(dt);
        this.dataSource = source;
        this.dataTable = dt;
    }

    protected boolean beforeCurrentRowChange() {
        return dataTable.beforeCurrentRowChange();
    }

    protected void cellDataChanged(int row, String column) {
        // Converts the binding's column name into a table column index before firing, and
        // refreshes the row label too.
        int col = binding.getColumnIndex(column);
        dataSource.fireValueChanged(row, col);
        dataSource.fireRowLabelChanged(row);
    }

    protected void currentRowChanged(int row) {
        // move the table's current cell to the new current row
        dataTable.setCurrentCell(row);
    }

    public int getCurrentRowIndex() {
        return super.getCurrentRowIndex();
    }

    boolean moveToRow(int row) {
        return super.moveToRowIndex(row);
    }

    protected void rowDataChanged(int row) {
        dataSource.fireRowChanged(row);
        dataSource.fireRowLabelChanged(row);
    }

    protected void rowDeleted() {
        dataSource.fireNumRowsChanged();
        dataTable.updatePopupMenu();
    }

    protected void rowInserted() {
        dataSource.fireNumRowsChanged();
        dataTable.updatePopupMenu();
    }

    protected void tableChanged() {
        dataSource.fireDataReset();
        dataTable.tableChanged();
    }
}
