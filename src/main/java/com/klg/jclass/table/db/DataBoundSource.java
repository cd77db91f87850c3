/*
 * Adapts a data binding into the table's editable data model. Each instance owns one
 * TableDataBinding built against the owning DataTable, and each package constructor then
 * configures it from a BindingModel, from a DataModel with an optional MetaDataModel or binding
 * expression, or from a binding string. Reads return 0 or null, and cell writes return false,
 * whenever the binding reports no data available, so the table can query it before any data is
 * bound.
 */
package com.klg.jclass.table.db;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.table.EditableTableDataModel;
import com.klg.jclass.table.data.AbstractDataSource;

class DataBoundSource extends AbstractDataSource implements EditableTableDataModel {

    /**
     * Package-visible so DataTable can run insert, delete, commit, cancel and requery directly on
     * the binding; it is assigned in the private constructor.
     */
    TableDataBinding dataBinding;

    /**
     * Every other constructor chains here first, so the binding exists before setDataBinding is
     * called on it.
     */
    private DataBoundSource(DataTable table) {
        dataBinding = new TableDataBinding(table, this);
    }

    DataBoundSource(DataTable table, BindingModel bindingContext) {
        this(table);
        dataBinding.setDataBinding(bindingContext);
    }

    DataBoundSource(DataTable table, DataModel dataModel) {
        // The explicit cast picks the MetaDataModel overload, since a bare null would also match
        // the String one.
        this(table, dataModel, (MetaDataModel) null);
    }

    DataBoundSource(DataTable table, DataModel dataModel, MetaDataModel mdm) {
        this(table);
        dataBinding.setDataBinding(dataModel, mdm);
    }

    DataBoundSource(DataTable table, DataModel dataModel, String bindingExpr) {
        this(table);
        dataBinding.setDataBinding(dataModel, bindingExpr);
    }

    DataBoundSource(DataTable table, String bindingExpr) {
        this(table);
        dataBinding.setDataBinding(bindingExpr);
    }

    public void dispose() {
        dataBinding.dispose();
    }

    /**
     * Releasing the binding when the object is collected relies on dispose being safe to call more
     * than once, because it may already have been called explicitly.
     */
    public void finalize() {
        dispose();
    }

    public String getDataBinding() {
        return dataBinding.getDataBinding();
    }

    public int getJavaColumnType(String colName) {
        return dataBinding.getJavaColumnType(colName);
    }

    public Object getNativeMetaData() {
        return dataBinding.getNativeMetaData();
    }

    public int getNumColumns() {
        return dataBinding.isDataAvailable() ? dataBinding.getNumColumns() : 0;
    }

    public int getNumRows() {
        return dataBinding.isDataAvailable() ? dataBinding.getNumRows() : 0;
    }

    /**
     * Returns the label for a given column,
     * May return null if there is no label
     * for the column or if there is no datasource
     * available.
     */
    public Object getTableColumnLabel(int col) {
        return dataBinding.isDataAvailable() ? dataBinding.getTableColumnLabel(col) : null;
    }

    public Object getTableDataItem(int row, int col) {
        return dataBinding.isDataAvailable() ? dataBinding.getResultData(row, col) : null;
    }

    /**
     * Returns the label for a given row,
     * May return null if there is no label
     * for the row or if there is no datasource
     * available.
     */
    public Object getTableRowLabel(int row) {
        return dataBinding.isDataAvailable() ? dataBinding.getTableRowLabel(row) : null;
    }

    /**
     * Only the binding taken from mdmc is used; dm is ignored, and mdmc must not be null.
     */
    protected void setDataBinding(DataModel dm, MetaDataModel mdmc) {
        dataBinding.setDataBinding(mdmc.getBinding());
    }

    public void setDataBinding(String dataBinding) {
        this.dataBinding.setDataBinding(dataBinding);
    }

    public boolean setTableDataItem(Object value, int row, int col) {
        // Returns false without touching the binding when no data is available.
        return dataBinding.isDataAvailable() ? dataBinding.updateCell(value, row, col) : (boolean) false;
    }
}
