/*
 * Shows a table bound to a data model through DataBoundSource. The setDataSource overloads that
 * take binding inputs wrap them in a new DataBoundSource and hand it to initDataBinding.
 * initDataBinding disposes the previous AbstractDataSource, installs the new one, and sets each
 * column's editor, renderer and editability from the binding's Java column types. A popup menu
 * carries the record commands listed in commands; actionPerformed sends them to the binding over
 * the selected rows, and updatePopupMenu enables each item by binding state and selection. The
 * table is also its own traverse listener, so moving the current cell moves the binding's current
 * row, and a refused move cancels the traversal.
 */
package com.klg.jclass.table.db;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.editors.JCBigDecimalCellEditor;
import com.klg.jclass.cell.editors.JCCheckBoxCellEditor;
import com.klg.jclass.cell.editors.JCDateCellEditor;
import com.klg.jclass.cell.editors.JCDoubleCellEditor;
import com.klg.jclass.cell.editors.JCIntegerCellEditor;
import com.klg.jclass.cell.editors.JCLongCellEditor;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.cell.renderers.JCCheckBoxCellRenderer;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;
import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.table.JCCellPosition;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTraverseCellEvent;
import com.klg.jclass.table.JCTraverseCellListener;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.TablePopupMenu;
import com.klg.jclass.table.beans.LiveTable;
import com.klg.jclass.table.data.AbstractDataSource;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.table.resources.LocaleBundle;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;

public class DataTable extends LiveTable implements JCTraverseCellListener {
    /**
     * When true, updateEditors sets each column's editable flag from the binding; when false, the
     * flag already in the column style is left as it is.
     */
    protected boolean useDatasourceEditable = true;

    protected DataTable() {
        this.setCurrentCell(0, 0, 4);
        this.setSelectionPolicy(SELECT_RANGE);
        this.setSelectIncludeLabels(false);
        this.setPopupMenuEnabled(true);
        updatePopupMenu();
        // Registering itself lets traverseCell keep the binding's current row in step with the
        // table's current cell.
        addTraverseCellListener(this);
    }
    /* 
     * popup Menu Entries 
     *
     */
    public static final String commands[] = {
        LocaleBundle.string("Insert Record"), LocaleBundle.string("Delete Record(s)"), LocaleBundle.string("Refresh Record(s)"), LocaleBundle.string("Refresh All"), LocaleBundle.string("Requery Record and Details"), LocaleBundle.string("Requery All")
        , LocaleBundle.string("Save Record(s)"), LocaleBundle.string("Save All")
    };

    /**
     * The superclass sees every action first. The command string is then compared against the
     * localized entries of commands by position, so the order of commands must match this dispatch
     * and updatePopupMenu.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String label = e.getActionCommand();
        if (label.equals(commands[0])) {
            insert();
        } else if (label.equals(commands[1])) {
            delete();
        } else if (label.equals(commands[2])) {
            cancelRows();
        } else if (label.equals(commands[3])) {
            cancelAll();
        } else if (label.equals(commands[4])) {
            requeryRows();
        } else if (label.equals(commands[5])) {
            requeryAll();
        } else if (label.equals(commands[6])) {
            commitRows();
        } else if (label.equals(commands[7])) {
            commitAll();
        }
    }

    /**
     * Refreshes the menu after each traversal so the row commands follow the current selection.
     */
    public void afterTraverseCell(JCTraverseCellEvent e) {
        updatePopupMenu();
    }

    /**
     * Applies any cell edit in progress and hands the result of commitEdit back to the binding's
     * beforeCurrentRowChange hook.
     */
    protected boolean beforeCurrentRowChange() {
        // also check if cell editing values
        // should be applied
        return commitEdit(true);
    }

    protected void cancelAll() {
        ((DataBoundSource) getDataSource()).dataBinding.cancelAll();
    }

    /**
     * The selection becomes a start row and a count: rows 2 to 4 give start 2 and count 4 - 2 + 1
     * = 3. Repainting is switched off while the binding works through those rows and switched back
     * on afterwards.
     */
    protected void cancelRows() {
        JCCellRange sel = getSelection();
        if (sel != null) {
            this.setRepaintEnabled(false);
            ((DataBoundSource) getDataSource()).dataBinding.cancelRows(sel.start_row, sel.end_row - sel.start_row + 1);
            this.setRepaintEnabled(true);
        }
    }

    protected void commitAll() {
        ((DataBoundSource) getDataSource()).dataBinding.commitAll();
    }

    /**
     * Uses the same start-and-count arithmetic as cancelRows, but saves the rows instead.
     */
    protected void commitRows() {
        JCCellRange sel = getSelection();
        if (sel != null) {
            this.setRepaintEnabled(false);
            ((DataBoundSource) getDataSource()).dataBinding.commitRows(sel.start_row, sel.end_row - sel.start_row + 1);
            this.setRepaintEnabled(true);
        }
    }

    /**
     * Appends the record commands after a separator, with this table as their listener so that
     * they reach actionPerformed.
     */
    protected TablePopupMenu createPopupMenu() {
        TablePopupMenu pop = super.createPopupMenu();
        pop.addSeparator();
        for (int i = 0; i < commands.length; i++) {
            pop.addItem(commands[i], this);
        }
        return pop;
    }

    /**
     * Deletes the selected rows by start row and count; getSelection has already shown an error if
     * nothing was selected.
     */
    protected void delete() {
        JCCellRange sel = getSelection();
        if (sel != null) {
            this.setRepaintEnabled(false);
            ((DataBoundSource) getDataSource()).dataBinding.deleteRows(sel.start_row, sel.end_row - sel.start_row + 1);
            this.setRepaintEnabled(true);
        }
    }

    /**
     * Maps the binding's type code for the column to a Java class. Type 1013 gives null, codes
     * without a case give String, and no DataBoundSource also gives null.
     */
    protected Class getColumnClass(int col) {
        DataBoundSource mds = getDataBeanSource();
        if (mds == null) {
            return null;
        }
        try {
            // The column label serves as the column name for the lookup; a label that is not a
            // String fails the cast and ends in the catch, which returns null.
            switch (mds.getJavaColumnType((String) mds.getTableColumnLabel(col))) {
                case 1000:
                    return Class.forName("java.lang.Boolean");
                case 1001:
                    return Class.forName("java.sql.Date");
                case 1002:
                    return Class.forName("java.lang.Double");
                case 1003:
                    return Class.forName("java.lang.Float");
                case 1004:
                    return Class.forName("java.lang.Integer");
                case 1006:
                    return Class.forName("java.math.BigDecimal");
                case 1007:
                    return Class.forName("java.lang.Long");
                case 1008:
                    return Class.forName("java.sql.Time");
                case 1009:
                    return Class.forName("java.sql.Timestamp");
                case 1011:
                    return Class.forName("java.lang.Byte");
                case 1012:
                    return Class.forName("java.lang.Short");
                case 1013:
                    return null;
                default:
                    return Class.forName("java.lang.String");
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the installed source only when it is a DataBoundSource; a plain model, such as the
     * one made by makeDataSource, gives null, and callers treat that as unbound.
     */
    protected DataBoundSource getDataBeanSource() {
        TableDataModel tdm = getDataSource();
        if (tdm != null && (tdm instanceof DataBoundSource)) {
            return (DataBoundSource) tdm;
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null when no binding is installed.
     */
    protected String getDataBinding() {
        DataBoundSource mds = getDataBeanSource();
        if (mds != null) {
            return mds.getDataBinding();
        }
        return "";
    }

    protected Object getNativeMetaData() {
        DataBoundSource mds = getDataBeanSource();
        return mds != null ? mds.getNativeMetaData() : null;
    }

    /**
     * With no selection it shows an error dialog and returns null. Otherwise it clears the
     * selected cells before returning the range, so each row command uses up the selection it acts
     * on.
     */
    protected JCCellRange getSelection() {
        JCCellRange sel = getSelectedRange();
        if (sel == null) {
            JCMessageHelper.showError("DataTable Error", "No rows selected.");
            return null;
        }
        clearSelectedCells();
        return sel;
    }

    public boolean getUseDatasourceEditable() {
        return useDatasourceEditable;
    }

    /**
     * A null source or a disabled binding leaves the current source in place. Otherwise the old
     * AbstractDataSource is disposed before it is replaced, and the editors are rebuilt for the
     * new columns.
     */
    protected void initDataBinding(DataBoundSource mds) {
        if (mds == null || !(mds.dataBinding.isEnabled())) {
            return;
        }
        TableDataModel dm = getDataSource();
        if (dm != null && dm instanceof AbstractDataSource) {
            ((AbstractDataSource) dm).dispose();
        }
        this.setDataSource(mds);
        updateEditors();
    }

    /**
     * Adds a row through the binding; unlike the row-range commands, it needs no selection.
     */
    protected void insert() {
        ((DataBoundSource) getDataSource()).dataBinding.addRow();
    }

    /**
     * Installs an unbound in-memory source sized to the table's current row and column counts. Its
     * labels run "Column: 0", "Column: 1" and so on, and likewise "Row: 0", "Row: 1" and so on.
     */
    protected void makeDataSource() {
        // Make an VectorDataSource first
        JCVectorDataSource inmemory = new JCVectorDataSource();

        inmemory.setNumRows(this.getNumRows());
        inmemory.setNumColumns(this.getNumColumns());

        // Make some column labels
        for (int i = 0; i < inmemory.getNumColumns(); i++) {
            inmemory.setColumnLabel(i, "Column: " + i);
        }

        // and some row labels
        for (int i = 0; i < inmemory.getNumRows(); i++) {
            inmemory.setRowLabel(i, "Row: " + i);
        }

        // Now set the datasource
        this.setDataSource(inmemory);
    }

    protected void requeryAll() {
        ((DataBoundSource) getDataSource()).dataBinding.requeryAll();
    }

    /**
     * Requeries the selected rows together with their details, using the same start and count as
     * the other row commands.
     */
    protected void requeryRows() {
        JCCellRange sel = getSelection();
        if (sel != null) {
            this.setRepaintEnabled(false);
            ((DataBoundSource) getDataSource()).dataBinding.requeryRowsAndDetails(sel.start_row, sel.end_row - sel.start_row + 1);
            this.setRepaintEnabled(true);
        }
    }

    /**
     * Sets the current cell on row x
     * We don't care about column.
     * The binding needs only the row index when
     * setting the cursor.
     */
    void setCurrentCell(int x) {
        // Traverses only when the row differs. A row of -1 moves to row 0, and the current column
        // is kept, or column 0 is used when there is no current cell.
        JCCellPosition cp = getCurrentCell();
        if (getCurrentRow() != x) {
            traverse(x != -1 ? x : 0, cp != null ? cp.column : 0, false, false);
        }
    }

    /**
     * Returns false when unbound; a null mdmc binds to the root node of dm.
     */
    protected boolean setDataBinding(DataModel dm, MetaDataModel mdmc) {
        // A null mdmc passes a typed null so the MetaDataModel overload binds dm; otherwise only
        // the binding carried by mdmc is used.
        DataBoundSource mds = getDataBeanSource();
        if (mds != null) {
            if (mdmc == null) {
                mds.dataBinding.setDataBinding(dm, (MetaDataModel) null);
            } else {
                mds.dataBinding.setDataBinding(mdmc.getBinding());
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each binding overload builds a fresh DataBoundSource around this table and leaves installing
     * it to initDataBinding.
     */
    protected void setDataSource(BindingModel bc) {
        DataBoundSource mds = new DataBoundSource(this, bc);
        initDataBinding(mds);
    }

    public void setDataSource(DataModel dm) {
        DataBoundSource mds = new DataBoundSource(this, dm);
        initDataBinding(mds);
    }

    public void setDataSource(DataModel dm, MetaDataModel mdmc) {
        DataBoundSource mds = new DataBoundSource(this, dm, mdmc);
        initDataBinding(mds);
    }

    protected void setDataSource(DataModel dm, String bindingExpr) {
        DataBoundSource mds = new DataBoundSource(this, dm, bindingExpr);
        initDataBinding(mds);
    }

    /**
     * initDataBinding installs its DataBoundSource through this method, so the popup is refreshed
     * after every change of source.
     */
    public void setDataSource(TableDataModel tdm) {
        super.setDataSource(tdm);
        updatePopupMenu();
    }

    protected void setDataSource(String dataBinding) {
        DataBoundSource mds = new DataBoundSource(this, dataBinding);
        initDataBinding(mds);
    }

    /**
     * Changing the policy drops any edit in progress and rebuilds the column styles so that the
     * new editability takes effect.
     */
    public void setUseDatasourceEditable(boolean useDatasourceEditable) {
        this.useDatasourceEditable = useDatasourceEditable;
        this.cancelEdit(true);
        updateEditors();
    }

    /**
     * Called from the binding when its whole data set is reset: pending edits and the selection
     * are dropped before the menu and editors are refreshed for the new data.
     */
    protected void tableChanged() {
        cancelEdit(true);
        // cancel selections
        this.clearSelectedCells();
        updatePopupMenu();
        updateEditors();
    }

    // Move Cursor
    public void traverseCell(JCTraverseCellEvent e) {
        // Only a move to a different row reaches the binding; if moveToRow refuses, the traversal
        // is cancelled and the table stays on its current row.
        int nextRow = e.getNextRow();
        DataBoundSource dds = getDataBeanSource();
        if (dds != null && dds.dataBinding.getCurrentRowIndex() != nextRow) {
            if (!dds.dataBinding.moveToRow(nextRow)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Runs only with an enabled binding that has data. For each column it clones the style shared
     * by all of the column's cells, so that style's other settings are kept. It then sets
     * editability, editor and renderer on the clone and writes the clone back. For example,
     * Boolean gets both a check-box editor and renderer, image data only a renderer, and any code
     * without a case a string editor.
     */
    protected void updateEditors() {
        DataBoundSource mds = getDataBeanSource();
        if (mds == null || !(mds.dataBinding.isEnabled()) || !(mds.dataBinding.isDataAvailable())) {
            return;
        }
        for (int i = 0; i < this.getNumColumns(); i++) {
            String name = (String) mds.getTableColumnLabel(i);

            JCCellEditor cellEditor = null;
            JCCellRenderer cellRenderer = null;

            // Assign cell editors and renderers by column type
            switch (mds.getJavaColumnType(name)) {
                case 1000: // Boolean
                    cellEditor = new JCCheckBoxCellEditor();
                    cellRenderer = new JCCheckBoxCellRenderer();
                    break;
                case 1001: // Date
                    cellEditor = new JCDateCellEditor();
                    break;
                case 1002: // Double
                    cellEditor = new JCDoubleCellEditor();
                    break;
                case 1003: // Float
                    cellEditor = new JCDoubleCellEditor();
                    break;
                case 1004: // Integer
                    cellEditor = new JCIntegerCellEditor();
                    break;
                case 1006: // BigDecimal
                    cellEditor = new JCBigDecimalCellEditor();
                    break;
                case 1007: // Long
                    cellEditor = new JCLongCellEditor();
                    break;
                case 1008: // Time
                    cellEditor = new JCDateCellEditor();
                    break;
                case 1009: // Timestamp
                    cellEditor = new JCDateCellEditor();
                    break;
                case 1011: // Byte
                    cellEditor = new JCIntegerCellEditor();
                    break;
                case 1012: // Short
                    cellEditor = new JCIntegerCellEditor();
                    break;
                case 1013:
                    // image data: renderer only, no editor
                    cellRenderer = new JCImageCellRenderer();
                    break;
                case 1014:
                    cellEditor = new JCDateCellEditor();
                    break;
                default:
                    cellEditor = new JCStringCellEditor();
                    break;
            }

            // Get the style shared by the column's cells and specify the renderer and/or editor.
            JCCellStyle defaultStyle = (JCCellStyle) (this.getCellStyle(ALL, i).clone());

            // Editables
            if (useDatasourceEditable) {
                // The binding decides per column name whether cells may be edited.
                defaultStyle.setEditable(mds.dataBinding.isColumnEditable(name));
            }

            // Editors
            if (cellEditor != null) {
                defaultStyle.setCellEditor(cellEditor);
            }

            // Renderer
            if (cellRenderer != null) {
                defaultStyle.setCellRenderer(cellRenderer);
            }

            this.setCellStyle(ALL, i, defaultStyle);
        }
    }

    /**
     * Uses three levels. enabled needs a bound, enabled binding; avail also needs data; rows also
     * needs at least one row and a selection. Insert needs avail, the whole-set refresh, requery
     * and save commands need only enabled, and the per-record commands need rows.
     */
    void updatePopupMenu() {
        if (popupMenu == null) {
            return;
        }

        // get rows selected
        boolean enabled = false, avail = false, rows = false;

        DataBoundSource mds = getDataBeanSource();
        if (mds != null) {
            enabled = mds.dataBinding.isEnabled();
            avail = enabled && mds.dataBinding.isDataAvailable();
            rows = avail && mds.dataBinding.getNumRows() > 0 && getSelectedCells() != null;
        }

        // set the items
        popupMenu.enableMenuItem(commands[0], avail);
        // Indexes follow the order of commands, so each item matches its label only while that
        // array keeps its order.
        popupMenu.enableMenuItem(commands[1], rows);
        popupMenu.enableMenuItem(commands[2], rows);
        popupMenu.enableMenuItem(commands[3], enabled);
        popupMenu.enableMenuItem(commands[4], rows);
        popupMenu.enableMenuItem(commands[5], enabled);
        popupMenu.enableMenuItem(commands[6], rows);
        popupMenu.enableMenuItem(commands[7], enabled);
    }
}
