package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataBinding;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;

import javax.swing.tree.TreeNode;

/**
 * Shows one node of a data model as rows and columns: the rows of the node's current table, the
 * columns of its binding. Row indexes are turned into the table's bookmarks, the row commands run
 * through the table and the model with this binding as requester, and model events about the node
 * reach the protected hooks, which subclasses override.
 */
public class NavigatorDataBinding extends DataModelAdapter {

    protected Component owner;
    protected BindingModel binding;
    protected DataModel dataModel;
    protected MetaDataModel metaData;
    protected String bindingExpr;
    /** True while this binding moves the model itself, so the move is not reported back. */
    protected boolean moving;

    public NavigatorDataBinding(Component owner) {
        this.owner = owner;
    }

    // Hooks

    /** Asked before the node's current row changes; false refuses the move. */
    protected boolean beforeCurrentRowChange() {
        return true;
    }

    protected void cellDataChanged(int row, String column) {
    }

    protected void currentRowChanged(int row) {
    }

    protected void rowDataChanged(int row) {
    }

    protected void rowDeleted() {
    }

    protected void rowInserted() {
    }

    /** The rows were replaced as a whole. */
    protected void tableChanged() {
    }

    // Binding

    public void setDataBinding(BindingModel b) {
        dispose();
        binding = b;
        if (b != null) {
            dataModel = b.getDataModel();
            metaData = b.getMetaData();
            dataModel.addDataModelListener(this);
        }
        tableChanged();
    }

    /**
     * Binds to a node of the model; a null node is the model's root node.
     */
    public void setDataBinding(DataModel dm, MetaDataModel meta) {
        if (dm != null && meta == null && dm.getMetaDataTree().getRoot() instanceof MetaDataModel) {
            meta = (MetaDataModel) dm.getMetaDataTree().getRoot();
        }
        BindingModel b = meta == null ? null : meta.getBinding();
        setDataBinding(b != null || meta == null ? b : new MetaDataBinding(meta, null));
    }

    /**
     * Binds to the node of the model named by the expression (its description); null or "" is
     * the root node. An unknown name leaves the binding unbound.
     */
    public void setDataBinding(DataModel dm, String expr) {
        if (dm == null || expr == null || expr.length() == 0) {
            setDataBinding(dm, (MetaDataModel) null);
        } else if (dm.getMetaData(expr) != null) {
            setDataBinding(dm, dm.getMetaData(expr));
        } else {
            setDataBinding((BindingModel) null);
        }
        bindingExpr = dm != null && dm.getModelName() != null ? dm.getModelName() + ":" + expr : expr;
    }

    /**
     * Binds by "instance:node": the data model registered as a data source bean instance under
     * that name, and the node named in it.
     */
    public void setDataBinding(String expr) {
        int i = expr == null ? -1 : expr.indexOf(':');
        Object dm = i < 0 ? null : DataSourceBeanInstance.getInstance(expr.substring(0, i));
        setDataBinding(dm instanceof DataModel ? (DataModel) dm : null, i < 0 ? null : expr.substring(i + 1));
        bindingExpr = expr;
    }

    /**
     * The expression the binding was made from, else the node's description.
     */
    public String getDataBinding() {
        return bindingExpr != null ? bindingExpr : metaData != null ? metaData.getDescription() : null;
    }

    /** Stops following the model; may be called more than once. */
    public void dispose() {
        if (dataModel != null) {
            dataModel.removeDataModelListener(this);
        }
        dataModel = null;
        metaData = null;
        binding = null;
        bindingExpr = null;
    }

    public boolean isEnabled() {
        return binding != null;
    }

    public boolean isDataAvailable() {
        return getTable() != null;
    }

    public Object getNativeMetaData() {
        return metaData == null ? null : metaData.getNativeMetaData();
    }

    /** The node's current table, or null. */
    protected DataTableModel getTable() {
        try {
            return binding == null ? null : dataModel.getCurrentDataTable(this, metaData);
        } catch (DataModelException e) {
            return null;
        }
    }

    // Rows and columns

    public int getNumRows() {
        DataTableModel t = getTable();
        return t == null ? 0 : t.getRowCount();
    }

    public int getNumColumns() {
        return binding == null ? 0 : binding.getColumnCount();
    }

    /** The column's name. */
    public Object getTableColumnLabel(int column) {
        return binding.getColumnIdentifier(column);
    }

    /** The row number, with " *" while the row has unsaved changes (updated or inserted). */
    public Object getTableRowLabel(int row) {
        DataTableModel t = getTable();
        int status = t == null ? 4 : t.getRowStatus(t.getRowIdentifier(row));
        return (row + 1) + (status == 1 || status == 2 ? " *" : "");
    }

    public Object getResultData(int row, int column) {
        DataTableModel t = getTable();
        try {
            return t.getResultData(t.getRowIdentifier(row), binding.getColumnIdentifier(column));
        } catch (DataModelException e) {
            return null;
        }
    }

    /** Writes the value into the row's column; false if the model refused it (kept another value). */
    public boolean updateCell(Object value, int row, int column) {
        DataTableModel t = getTable();
        long b = t.getRowIdentifier(row);
        String name = binding.getColumnIdentifier(column);
        try {
            t.updateCell(this, b, name, value);
            Object now = t.getResultData(b, name);
            return value == null ? now == null : value.equals(now);
        } catch (DataModelException e) {
            return false;
        }
    }

    public int getJavaColumnType(String column) {
        try {
            return metaData.getJavaColumnType(column);
        } catch (DataModelException e) {
            return 1010;
        }
    }

    public boolean isColumnEditable(String column) {
        ColumnModel c = binding.getColumnObject(column);
        return c != null && !c.isReadOnly() && metaData.isUpdateAllowedOnColumn(column);
    }

    // Navigation

    public int getCurrentRowIndex() {
        DataTableModel t = getTable();
        return t == null ? -1 : t.getRowIndex(metaData.getCurrentBookmark());
    }

    /**
     * Makes the row current; false if beforeCurrentRowChange or the model refused.
     */
    public boolean moveToRowIndex(int row) {
        DataTableModel t = getTable();
        if (t == null || row < 0 || row >= t.getRowCount()) {
            return false;
        }
        if (row == getCurrentRowIndex()) {
            return true;
        }
        if (!beforeCurrentRowChange()) {
            return false;
        }
        moving = true;
        try {
            return dataModel.moveToRow(this, t, t.getRowIdentifier(row));
        } catch (DataModelException e) {
            return false;
        } finally {
            moving = false;
        }
    }

    // Row commands

    /** Adds a row and makes it current. */
    public void addRow() {
        DataTableModel t = getTable();
        try {
            dataModel.moveToRow(this, t, t.addRow(this));
        } catch (DataModelException e) {
            error(e);
        }
    }

    protected static final int DELETE = 0, CANCEL = 1, COMMIT = 2, REQUERY = 3;

    /** Runs a command on count rows from first; the bookmarks are taken before any change. */
    protected void rows(int command, int first, int count) {
        DataTableModel t = getTable();
        long[] b = new long[count];
        for (int i = 0; i < count; i++) {
            b[i] = t.getRowIdentifier(first + i);
        }
        try {
            for (int i = 0; i < count; i++) {
                switch (command) {
                    case DELETE:
                        t.deleteRow(this, b[i]);
                        break;
                    case CANCEL:
                        t.cancelRowChanges(this, b[i]);
                        break;
                    case COMMIT:
                        t.commitRow(this, b[i]);
                        break;
                    default:
                        t.requeryRowAndDetails(this, b[i]);
                }
            }
        } catch (DataModelException e) {
            error(e);
        }
    }

    public void deleteRows(int first, int count) {
        rows(DELETE, first, count);
    }

    public void cancelRows(int first, int count) {
        rows(CANCEL, first, count);
    }

    public void commitRows(int first, int count) {
        rows(COMMIT, first, count);
    }

    public void requeryRowsAndDetails(int first, int count) {
        rows(REQUERY, first, count);
    }

    public void cancelAll() {
        try {
            dataModel.cancelAll(this);
        } catch (DataModelException e) {
            error(e);
        }
    }

    public void commitAll() {
        try {
            dataModel.updateAll(this);
        } catch (DataModelException e) {
            error(e);
        }
    }

    public void requeryAll() {
        try {
            dataModel.requeryAll(this);
        } catch (DataModelException e) {
            error(e);
        }
    }

    protected void error(Exception e) {
        JCMessageHelper.showError("Data Error", String.valueOf(e.getMessage()));
    }

    // Model events

    /** True if the event is about this node's current table. */
    protected boolean isMine(DataModelEvent e) {
        return e.getTable() != null && e.getTable() == getTable();
    }

    /** True if the event is about a level above this node, whose move changes this node's rows. */
    protected boolean isAbove(DataModelEvent e) {
        if (e.getTable() == null || metaData == null) {
            return false;
        }
        for (TreeNode n = ((TreeNode) metaData).getParent(); n != null; n = n.getParent()) {
            if (n == e.getTable().getMetaData()) {
                return true;
            }
        }
        return false;
    }

    protected int rowOf(DataModelEvent e) {
        return e.getTable().getRowIndex(e.getBookmark());
    }

    protected void reset() {
        tableChanged();
        currentRowChanged(getCurrentRowIndex());
    }

    public void beforeMoveToCurrentRow(DataModelEvent e) {
        if (!moving && (isMine(e) || isAbove(e)) && !beforeCurrentRowChange()) {
            e.cancelProposedAction();
        }
    }

    public void afterMoveToCurrentRow(DataModelEvent e) {
        if (isAbove(e)) {
            reset();
        } else if (!moving && e.getTable() != null && e.getTable().getMetaData() == metaData) {
            currentRowChanged(getCurrentRowIndex());
        }
    }

    public void afterChangeOfRowData(DataModelEvent e) {
        if (isMine(e)) {
            if (e.getColumnName() != null) {
                cellDataChanged(rowOf(e), e.getColumnName());
            } else {
                rowDataChanged(rowOf(e));
            }
        }
    }

    public void afterDeleteRow(DataModelEvent e) {
        if (isMine(e)) {
            rowDeleted();
            currentRowChanged(getCurrentRowIndex());
        }
    }

    public void afterInsertRow(DataModelEvent e) {
        if (isMine(e)) {
            rowInserted();
        }
    }

    public void afterRequeryRowAndDetails(DataModelEvent e) {
        if (isMine(e)) {
            rowDataChanged(rowOf(e));
        } else if (isAbove(e)) {
            reset();
        }
    }

    public void afterRequeryTable(DataModelEvent e) {
        if (isMine(e) || isAbove(e)) {
            reset();
        }
    }

    public void afterReset(DataModelEvent e) {
        reset();
    }
}
