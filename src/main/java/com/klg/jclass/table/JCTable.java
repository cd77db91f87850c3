/*
 * Shows a TableDataModel in a JTable subclass (Grid) inside a scroll pane, with a second
 * one-column JTable as the row labels and the Grid's header as the column labels. Model adapts the
 * data source for both tables, and a single Painter draws every cell and label with the style that
 * getCellStyle picks. Every move of the current cell goes through Grid.changeSelection, which asks
 * the traverse listeners first and then updates currentRow and currentColumn; showCurrentCell sets
 * the quiet flag to move the selection without events. Edits run through EditorAdapter, which
 * writes a modified value into an EditableTableDataModel before the editor is removed, and
 * AbstractDataSource events are mapped onto Swing table-model events.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.renderers.JCStringCellRenderer;
import com.klg.jclass.table.data.AbstractDataSource;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.table.resources.LocaleBundle;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A grid showing a TableDataModel with row and column labels. Cells are drawn and edited through
 * the renderers and editors of their JCCellStyle; a finished edit is written back through
 * EditableTableDataModel. The current cell moves only when no JCTraverseCellListener cancels the
 * move. A JTable inside the component does the drawing and the editing.
 */
public class JCTable extends JComponent implements ActionListener, JCTableDataListener {

    /** Row or column index standing for every cell of a column or row. */
    public static final int ALL = -997;
    /** Row or column index of the labels. */
    public static final int LABEL = -1;
    /** A width setting that sizes the column to its contents. */
    public static final int VARIABLE = 33000;

    public static final int SELECT_NONE = 0;
    public static final int SELECT_SINGLE = 1;
    public static final int SELECT_RANGE = 2;
    public static final int SELECT_MULTIRANGE = 3;

    /**
     * actionPerformed recognises the Copy item by comparing the event's action command with this
     * string.
     */
    protected static final String COPY = LocaleBundle.string("Copy");

    /**
     * Null until setDataSource is first called; Model then reports zero rows and columns.
     */
    protected TableDataModel dataSource;
    protected TablePopupMenu popupMenu;
    protected boolean popupMenuEnabled;
    protected int selectionPolicy = SELECT_RANGE;
    protected boolean selectIncludeLabels = true;
    protected boolean rowLabelDisplay = true, columnLabelDisplay = true;
    protected boolean repaintEnabled = true;
    /**
     * -1 means no current cell, and getCurrentCell then returns null. Written by setCurrentCell
     * and by Grid.changeSelection once the traverse listeners allow a move.
     */
    protected int currentRow = -1, currentColumn = -1;
    protected Color selectedBackground = UIManager.getColor("Table.selectionBackground");
    protected Color selectedForeground = UIManager.getColor("Table.selectionForeground");
    protected Color focusColor = Color.darkGray;
    /**
     * Keys are strings of the form row,column, where either part may be LABEL or ALL; getCellStyle
     * defines the lookup order.
     */
    protected Hashtable styles = new Hashtable();
    protected JCCellStyle defaultCellStyle = new JCCellStyle(), defaultLabelStyle = new JCCellStyle();
    /**
     * Maps a column index (LABEL for the row labels) to its width setting; a missing entry falls
     * back to the defaults in getPixelWidth.
     */
    protected Hashtable pixelWidths = new Hashtable();
    /**
     * Kept in the order added; getSpan returns the first range that holds a cell, so where ranges
     * overlap the earliest one wins.
     */
    protected Vector spannedRanges = new Vector();
    protected Vector traverseListeners = new Vector();

    /**
     * Must be created before grid, because Grid's constructor hands this model to JTable and field
     * initialisers run in order.
     */
    protected Model model = new Model();
    protected Grid grid = new Grid();
    protected JTable rowHeader;
    protected JScrollPane scrollPane;
    /**
     * One instance renders grid cells, column labels and row labels; prepare reconfigures it
     * before each cell is drawn.
     */
    protected Painter painter = new Painter();
    protected JCCellRenderer defaultRenderer = new JCStringCellRenderer();

    public JCTable() {
        setLayout(new BorderLayout());
        // Labels use the look-and-feel header colour, centred and read-only, unless another label
        // style is set.
        defaultLabelStyle.setBackground(UIManager.getColor("TableHeader.background"));
        defaultLabelStyle.setHorizontalAlignment(SwingConstants.CENTER);
        defaultLabelStyle.setEditable(false);

        // The row labels are a separate one-column table that follows Model's row count and asks
        // the data source for each row label.
        rowHeader = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return model.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                return dataSource == null ? null : dataSource.getTableRowLabel(row);
            }
        });
        // Any change to the grid model is relayed as a full data change, so the row header's row
        // count tracks the data.
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                ((AbstractTableModel) rowHeader.getModel()).fireTableDataChanged();
            }
        });
        rowHeader.setDefaultRenderer(Object.class, painter);
        // The row header never takes focus, so keyboard navigation stays in the grid.
        rowHeader.setFocusable(false);
        rowHeader.setShowGrid(false);
        rowHeader.setIntercellSpacing(new Dimension(0, 0));
        rowHeader.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Grid lines come from each cell's border instead, and zero spacing lets neighbouring
        // borders meet.
        grid.setShowGrid(false);
        grid.setIntercellSpacing(new Dimension(0, 0));
        grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        grid.setCellSelectionEnabled(true);
        grid.getTableHeader().setReorderingAllowed(false);
        grid.getTableHeader().setDefaultRenderer(painter);
        grid.setSurrendersFocusOnKeystroke(true);
        // Row height is the default cell font's height plus 4 pixels, shared by both tables so
        // labels line up with their rows; a font height of 15 gives 19.
        int h = grid.getFontMetrics(defaultCellStyle.getFont()).getHeight() + 4;
        grid.setRowHeight(h);
        rowHeader.setRowHeight(h);
        // Applies the default SELECT_RANGE policy to the grid's selection mode.
        setSelectionPolicy(selectionPolicy);

        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A press that opened the popup does nothing more. A press on a row label makes
                // that row's cell in the current column current (column 0 if there is none) and,
                // only if the move was allowed, selects the whole row.
                if (!showPopup(e) && e.getSource() == rowHeader && model.getColumnCount() > 0) {
                    int row = rowHeader.rowAtPoint(e.getPoint());
                    if (row >= 0 && traverse(row, Math.max(currentColumn, 0), false, false)) {
                        grid.setColumnSelectionInterval(0, model.getColumnCount() - 1);
                    }
                }
            }

            // Swing may report the popup trigger on press or on release depending on the platform,
            // so both are checked.
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        };
        grid.addMouseListener(mouse);
        rowHeader.addMouseListener(mouse);
        // The same listener serves the column header, where it only opens the popup.
        grid.getTableHeader().addMouseListener(mouse);

        scrollPane = new JScrollPane(grid);
        add(scrollPane, BorderLayout.CENTER);
        // Applies the label display flags to the new scroll pane; Grid does so again whenever
        // JTable reconfigures its enclosing scroll pane.
        updateLabels();
    }

    /**
     * True only when the event is a popup trigger and the menu is both enabled and built, so the
     * caller skips its own handling of that press.
     */
    protected boolean showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !popupMenuEnabled || popupMenu == null) {
            return false;
        }
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
        return true;
    }

    /**
     * The table's own menu: Copy, which puts the selected cells on the clipboard.
     */
    protected TablePopupMenu createPopupMenu() {
        TablePopupMenu pop = new TablePopupMenu();
        pop.addItem(COPY, this);
        return pop;
    }

    public void actionPerformed(ActionEvent e) {
        // Copies the bounding block of the selection as tab-separated columns with a newline after
        // each row; a 2 by 2 block with values a, b, c, d gives a tab b newline c tab d newline,
        // and a null item becomes an empty string.
        JCCellRange r = getSelectedRange();
        if (COPY.equals(e.getActionCommand()) && r != null) {
            StringBuffer s = new StringBuffer();
            for (int row = r.start_row; row <= r.end_row; row++) {
                for (int col = r.start_column; col <= r.end_column; col++) {
                    Object o = dataSource.getTableDataItem(row, col);
                    s.append(o == null ? "" : o.toString()).append(col < r.end_column ? "\t" : "\n");
                }
            }
            // No clipboard owner is registered, so the table is not told when the contents are
            // replaced.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s.toString()), null);
        }
    }

    public boolean isPopupMenuEnabled() {
        return popupMenuEnabled;
    }

    public void setPopupMenuEnabled(boolean enabled) {
        popupMenuEnabled = enabled;
        // The menu is built on the first enable and kept when disabled again.
        if (enabled && popupMenu == null) {
            popupMenu = createPopupMenu();
        }
    }

    public TableDataModel getDataSource() {
        return dataSource;
    }

    /**
     * Shows tdm; null shows the placeholder made by makeDataSource instead.
     */
    public void setDataSource(TableDataModel tdm) {
        // Null does not clear the table: it installs an empty JCVectorDataSource of the current
        // size, which comes back into this method as a non-null source.
        if (tdm == null) {
            makeDataSource();
            return;
        }
        // An open editor is dropped before the source changes, so its value is not written into
        // the new source.
        cancelEdit(true);
        // The old AbstractDataSource stops notifying this table before the new one starts, so
        // events from a replaced source do not reach it.
        if (dataSource instanceof AbstractDataSource) {
            ((AbstractDataSource) dataSource).removeTableDataListener(this);
        }
        dataSource = tdm;
        if (tdm instanceof AbstractDataSource) {
            ((AbstractDataSource) tdm).addTableDataListener(this);
        }
        // Rebuilds the columns, reapplies the widths and restores the current cell for the new
        // shape.
        dataReset();
    }

    /**
     * An empty in-memory source of the table's current size.
     */
    protected void makeDataSource() {
        JCVectorDataSource v = new JCVectorDataSource();
        // The size is read from the current data source, zero rows and columns when there is none.
        v.setNumRows(getNumRows());
        v.setNumColumns(getNumColumns());
        setDataSource(v);
    }

    public int getNumRows() {
        return model.getRowCount();
    }

    public int getNumColumns() {
        return model.getColumnCount();
    }

    /**
     * A single-cell or single-row change updates only that part; a change in row count refreshes
     * the data without rebuilding columns; every other command rebuilds the structure.
     */
    public void dataChanged(JCTableDataEvent e) {
        switch (e.getCommand()) {
            case JCTableDataEvent.CHANGE_VALUE:
                model.fireTableCellUpdated(e.getRow(), e.getColumn());
                break;
            case JCTableDataEvent.CHANGE_ROW:
                model.fireTableRowsUpdated(e.getRow(), e.getRow());
                break;
            case JCTableDataEvent.CHANGE_ROW_LABEL:
                rowHeader.repaint();
                break;
            case JCTableDataEvent.CHANGE_NUM_ROWS:
                model.fireTableDataChanged();
                // Reselects the current cell after the rows change, as long as it still lies
                // inside the table.
                showCurrentCell();
                break;
            default:
                dataReset();
        }
    }

    protected void dataReset() {
        // A structure change recreates the TableColumns, so widths must be set again; the loop
        // starts at -1 (LABEL) to size the row-label column too.
        model.fireTableStructureChanged();
        for (int i = -1; i < getNumColumns(); i++) {
            applyWidth(i);
        }
        showCurrentCell();
    }

    /**
     * While false the grid does not repaint; turning it back on repaints everything.
     */
    public void setRepaintEnabled(boolean enabled) {
        // Grid.repaint checks this flag and drops requests while it is false; the repaints below
        // catch up once it is true again.
        repaintEnabled = enabled;
        if (enabled) {
            grid.repaint();
            rowHeader.repaint();
            grid.getTableHeader().repaint();
        }
    }

    // Current cell and traversal

    public void addTraverseCellListener(JCTraverseCellListener l) {
        traverseListeners.addElement(l);
    }

    public void removeTraverseCellListener(JCTraverseCellListener l) {
        traverseListeners.removeElement(l);
    }

    public JCCellPosition getCurrentCell() {
        // Returns a new position object each call; changing it does not move the current cell.
        return currentRow < 0 ? null : new JCCellPosition(currentRow, currentColumn);
    }

    public int getCurrentRow() {
        return currentRow;
    }

    /**
     * Puts the current cell at row, column without traverse events. The third argument tells how
     * the cell was reached; this table does not use it.
     */
    public void setCurrentCell(int row, int column, int how) {
        // No range check here; showCurrentCell moves the selection only when the cell lies inside
        // the table.
        currentRow = row;
        currentColumn = column;
        showCurrentCell();
    }

    /**
     * Moves the current cell as a user would, through the traverse listeners; toggle and extend
     * change the selection as a control- or shift-click does. False if the move was cancelled.
     */
    public boolean traverse(int row, int column, boolean toggle, boolean extend) {
        // A cell inside a spanned range becomes the range's top-left cell, so the check below
        // compares with the cell that was actually made current.
        JCCellRange span = getSpan(row, column);
        if (span != null) {
            row = Math.min(span.start_row, span.end_row);
            column = Math.min(span.start_column, span.end_column);
        }
        grid.changeSelection(row, column, toggle, extend);
        // The move happened only if changeSelection updated the current cell, since a cancelling
        // listener leaves it unchanged; also true when the target was already current.
        return currentRow == row && currentColumn == column;
    }

    protected void showCurrentCell() {
        // quiet suppresses traverse events, so reselecting the current cell does not notify
        // listeners.
        if (currentRow >= 0 && currentRow < getNumRows() && currentColumn >= 0 && currentColumn < getNumColumns()) {
            grid.quiet = true;
            grid.changeSelection(currentRow, currentColumn, false, false);
            grid.quiet = false;
        }
        repaint();
    }

    // Editing

    /**
     * Writes the value being edited to the data source; remove also closes the editor. False if
     * the editor or the data source refused the value, and the editor stays open.
     */
    public boolean commitEdit(boolean remove) {
        // Not editing counts as success; the cast holds because Grid.getCellEditor hands out only
        // EditorAdapter instances.
        return !grid.isEditing() || ((EditorAdapter) grid.getCellEditor()).commit(remove);
    }

    /**
     * Drops the edit in progress, if any; true if there was one.
     */
    public boolean cancelEdit(boolean remove) {
        if (!grid.isEditing()) {
            return false;
        }
        // Goes through EditorAdapter.cancelCellEditing, which cancels the inner editor and fires
        // editing-canceled so the grid removes it.
        grid.getCellEditor().cancelCellEditing();
        return true;
    }

    public boolean isEditing() {
        return grid.isEditing();
    }

    // Selection

    public int getSelectionPolicy() {
        return selectionPolicy;
    }

    /**
     * SELECT_NONE, SELECT_SINGLE (one cell), SELECT_RANGE (one block) or SELECT_MULTIRANGE.
     */
    public void setSelectionPolicy(int policy) {
        selectionPolicy = policy;
        // SELECT_NONE and SELECT_SINGLE both map to single selection; SELECT_NONE also turns cell
        // selection off below.
        int mode = policy == SELECT_MULTIRANGE ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : policy == SELECT_RANGE ? ListSelectionModel.SINGLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION;
        grid.setSelectionMode(mode);
        grid.setCellSelectionEnabled(policy != SELECT_NONE);
    }

    public boolean isSelectIncludeLabels() {
        return selectIncludeLabels;
    }

    /**
     * Whether the labels of selected rows and columns are drawn selected too.
     */
    public void setSelectIncludeLabels(boolean include) {
        selectIncludeLabels = include;
        repaint();
    }

    public Color getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(Color c) {
        selectedBackground = c;
        repaint();
    }

    public Color getSelectedForeground() {
        return selectedForeground;
    }

    public void setSelectedForeground(Color c) {
        selectedForeground = c;
        repaint();
    }

    /** Colour of the rectangle around the current cell. */
    public Color getFocusColor() {
        return focusColor;
    }

    public void setFocusColor(Color c) {
        focusColor = c;
        repaint();
    }

    /** The first row shown at the top of the grid. */
    public int getTopRow() {
        // rowAtPoint gives -1 when the view position lies past the last row, for example on an
        // empty table, hence the floor at 0.
        return Math.max(0, grid.rowAtPoint(scrollPane.getViewport().getViewPosition()));
    }

    public void setTopRow(int row) {
        // Keeps the horizontal scroll position and moves the view so the row's top edge is at the
        // top.
        scrollPane.getViewport().setViewPosition(new java.awt.Point(scrollPane.getViewport().getViewPosition().x, grid.getCellRect(row, 0, true).y));
    }

    /** The first column shown at the left of the grid. */
    public int getLeftColumn() {
        return Math.max(0, grid.columnAtPoint(scrollPane.getViewport().getViewPosition()));
    }

    public void setLeftColumn(int column) {
        // Keeps the vertical scroll position and moves the view so the column's left edge is at
        // the left.
        scrollPane.getViewport().setViewPosition(new java.awt.Point(grid.getCellRect(0, column, true).x, scrollPane.getViewport().getViewPosition().y));
    }

    /**
     * The smallest block holding every selected cell, or null when nothing is selected.
     */
    public JCCellRange getSelectedRange() {
        // JTable returns selected indices in ascending order, so the first and last are the
        // bounds; under SELECT_MULTIRANGE any gaps between them are included.
        int[] rows = grid.getSelectedRows(), cols = grid.getSelectedColumns();
        if (selectionPolicy == SELECT_NONE || rows.length == 0 || cols.length == 0) {
            return null;
        }
        return new JCCellRange(rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
    }

    /**
     * The selected blocks, one per run of selected rows, or null when nothing is selected.
     */
    public Collection getSelectedCells() {
        // Rows are split into runs of consecutive indices, and each run spans the full column
        // bounds of the selection; rows 1, 2, 3 and 7 with columns 0 to 2 give blocks rows 1 to 3
        // and row 7, both over columns 0 to 2.
        JCCellRange all = getSelectedRange();
        if (all == null) {
            return null;
        }
        Vector v = new Vector();
        int[] rows = grid.getSelectedRows();
        for (int i = 0, start = 0; i < rows.length; i++) {
            if (i == rows.length - 1 || rows[i + 1] != rows[i] + 1) {
                v.addElement(new JCCellRange(rows[start], all.start_column, rows[i], all.end_column));
                start = i + 1;
            }
        }
        return v;
    }

    public void clearSelectedCells() {
        grid.clearSelection();
    }

    // Styles

    /**
     * The style of a cell: the one set for the cell, else for its column (row ALL), else for its
     * row (column ALL), else the default cell or label style. For a label, the one set for it,
     * else for all labels of its kind (LABEL, ALL or ALL, LABEL), else the default label style.
     * Never null.
     */
    public CellStyleModel getCellStyle(int row, int column) {
        // Lookup for cell (3, 2): key 3,2, then ALL,2, then 3,ALL, then the default cell style.
        // For column label (LABEL, 2): LABEL,2 then LABEL,ALL. For row label (3, LABEL): 3,LABEL
        // then ALL,LABEL; the row step is skipped for labels.
        Object s = styles.get(row + "," + column);
        if (s == null) {
            s = styles.get(row == LABEL ? LABEL + "," + ALL : ALL + "," + column);
        }
        if (s == null && row != LABEL && column != LABEL) {
            s = styles.get(row + "," + ALL);
        }
        if (s == null) {
            s = row == LABEL || column == LABEL ? defaultLabelStyle : defaultCellStyle;
        }
        return (CellStyleModel) s;
    }

    public void setCellStyle(int row, int column, CellStyleModel style) {
        // The style object is stored as given, so later changes to it show in the table on the
        // next repaint.
        styles.put(row + "," + column, style);
        repaint();
    }

    // Labels, widths and spans

    public boolean isRowLabelDisplay() {
        return rowLabelDisplay;
    }

    public void setRowLabelDisplay(boolean display) {
        rowLabelDisplay = display;
        updateLabels();
    }

    public boolean isColumnLabelDisplay() {
        return columnLabelDisplay;
    }

    public void setColumnLabelDisplay(boolean display) {
        columnLabelDisplay = display;
        updateLabels();
    }

    protected void updateLabels() {
        // Taking a view out of the scroll pane header hides it; the header components themselves
        // are kept.
        scrollPane.setRowHeaderView(rowLabelDisplay ? rowHeader : null);
        scrollPane.setColumnHeaderView(columnLabelDisplay ? grid.getTableHeader() : null);
    }

    /**
     * The width setting of a column (LABEL for the row labels): pixels, or VARIABLE.
     */
    public int getPixelWidth(int column) {
        Integer w = (Integer) pixelWidths.get(Integer.valueOf(column));
        // Defaults when unset: 60 pixels for the row-label column, 100 for a data column.
        return w != null ? w.intValue() : column == LABEL ? 60 : 100;
    }

    public void setPixelWidth(int column, int width) {
        pixelWidths.put(Integer.valueOf(column), Integer.valueOf(width));
        applyWidth(column);
    }

    /**
     * The width a column has on screen.
     */
    public int getColumnPixelWidth(int column) {
        if (column == LABEL) {
            return rowHeader.getColumnModel().getColumn(0).getWidth();
        }
        return grid.getColumnModel().getColumn(column).getWidth();
    }

    protected void applyWidth(int column) {
        // A column beyond the current model has no TableColumn yet; its setting is kept and
        // dataReset applies it once the column exists.
        if (column >= getNumColumns()) {
            return;
        }
        int w = getPixelWidth(column);
        // VARIABLE takes the widest preferred size over the column label and every row's value
        // (row labels only, for LABEL), each measured through the painter, so the cost grows with
        // the row count.
        if (w == VARIABLE) {
            w = 0;
            int rows = getNumRows();
            // For a data column r starts at -1 so the column label is measured too; the row-label
            // column has no label cell of its own.
            for (int r = column == LABEL ? 0 : -1; r < rows; r++) {
                Object v = r == LABEL ? dataSource.getTableColumnLabel(column)
                    : column == LABEL ? dataSource.getTableRowLabel(r) : dataSource.getTableDataItem(r, column);
                w = Math.max(w, painter.prepare(r, column, v, false).getPreferredSize().width);
            }
        }
        TableColumn tc = column == LABEL ? rowHeader.getColumnModel().getColumn(0) : grid.getColumnModel().getColumn(column);
        tc.setPreferredWidth(w);
        tc.setWidth(w);
        if (column == LABEL) {
            // The row header's viewport width comes from its preferred scrollable size, so that is
            // reset and the scroll pane laid out again.
            rowHeader.setPreferredScrollableViewportSize(new Dimension(w, 0));
            scrollPane.revalidate();
        }
    }

    /**
     * Cells shown as one; the first cell of a range shows its value over the whole block.
     */
    public Collection getSpannedRanges() {
        return spannedRanges;
    }

    public void addSpannedRange(JCCellRange range) {
        // The range object itself is kept, so later changes to its fields change the spanning; the
        // repaint draws the new range.
        spannedRanges.addElement(range);
        grid.repaint();
    }

    /**
     * Linear scan returning the first range added that holds the cell, or null.
     */
    protected JCCellRange getSpan(int row, int column) {
        for (int i = 0; i < spannedRanges.size(); i++) {
            JCCellRange r = (JCCellRange) spannedRanges.elementAt(i);
            if (r.inRange(row, column)) {
                return r;
            }
        }
        return null;
    }

    /** A cell is edited only through its style's editor, into an EditableTableDataModel. */
    protected boolean isCellEditable(int row, int column) {
        CellStyleModel s = getCellStyle(row, column);
        // All three must hold: an editable style, an editor on that style, and a source that
        // accepts writes; a source that is not editable makes every cell read-only.
        return s.isEditable() && s.getCellEditor() != null && dataSource instanceof EditableTableDataModel;
    }

    /** The table's data source as a Swing table model. */
    protected class Model extends AbstractTableModel {
        public int getRowCount() {
            // Without a source the table is zero by zero.
            return dataSource == null ? 0 : dataSource.getNumRows();
        }

        public int getColumnCount() {
            return dataSource == null ? 0 : dataSource.getNumColumns();
        }

        public Object getValueAt(int row, int column) {
            return dataSource.getTableDataItem(row, column);
        }

        public String getColumnName(int column) {
            Object o = dataSource.getTableColumnLabel(column);
            return o == null ? "" : o.toString();
        }

        public boolean isCellEditable(int row, int column) {
            return JCTable.this.isCellEditable(row, column);
        }
    }

    /** The JTable that draws and edits the cells. */
    protected class Grid extends JTable {
        boolean quiet;
        CellRendererPane spanPane = new CellRendererPane();

        Grid() {
            // Uses the outer model, which is why model is initialised before grid.
            super(model);
            add(spanPane);
        }

        /**
         * A move of the current cell first goes to the traverse listeners, any of which may
         * cancel it; afterTraverseCell follows the move.
         */
        public void changeSelection(int row, int column, boolean toggle, boolean extend) {
            // Clicks inside a spanned range land on its top-left cell.
            JCCellRange span = getSpan(row, column);
            if (span != null) {
                row = Math.min(span.start_row, span.end_row);
                column = Math.min(span.start_column, span.end_column);
            }
            JCTraverseCellEvent e = null;
            // Events are sent only for a real move and never while quiet; reselecting the current
            // cell just updates the JTable selection.
            if (!quiet && (row != currentRow || column != currentColumn)) {
                e = new JCTraverseCellEvent(JCTable.this, currentRow, currentColumn, row, column);
                // Iterates a copy so a listener may add or remove listeners during the call; the
                // first cancel stops the remaining listeners from being asked.
                Vector v = (Vector) traverseListeners.clone();
                for (int i = 0; i < v.size() && !e.isCancelled(); i++) {
                    ((JCTraverseCellListener) v.elementAt(i)).traverseCell(e);
                }
                if (e.isCancelled()) {
                    return;
                }
                // The current cell is updated before the JTable selection changes, so Painter
                // already sees the new cell when it repaints.
                currentRow = row;
                currentColumn = column;
            }
            super.changeSelection(row, column, toggle, extend);
            JCTable.this.repaint();
            // afterTraverseCell runs only when traverseCell was sent and no listener cancelled.
            if (e != null) {
                Vector v = (Vector) traverseListeners.clone();
                for (int i = 0; i < v.size(); i++) {
                    ((JCTraverseCellListener) v.elementAt(i)).afterTraverseCell(e);
                }
            }
        }

        public TableCellRenderer getCellRenderer(int row, int column) {
            // Every cell uses the same Painter; the cell's style decides how it draws.
            return painter;
        }

        public TableCellEditor getCellEditor(int row, int column) {
            JCCellEditor ed = getCellStyle(row, column).getCellEditor();
            // A null editor keeps JTable from starting an edit; otherwise a new adapter wraps the
            // style's editor for each edit.
            return ed == null ? null : new EditorAdapter(ed);
        }

        /** The edit was already written back by the editor adapter. */
        public void editingStopped(ChangeEvent e) {
            // JTable's own version would pass the editor value to setValueAt; the adapter has
            // already written it, so only the editor is removed.
            removeEditor();
        }

        /** Each spanned range is drawn over its cells as its first cell, stretched. */
        protected void paintComponent(Graphics g) {
            // After normal painting each range is painted again as one stretched cell with its
            // top-left value and style, clipped to the table's current size; a range whose
            // top-left cell is being edited is skipped so the editor stays visible.
            super.paintComponent(g);
            for (int i = 0; i < spannedRanges.size(); i++) {
                JCCellRange s = (JCCellRange) spannedRanges.elementAt(i);
                int r0 = Math.min(s.start_row, s.end_row), c0 = Math.min(s.start_column, s.end_column);
                int r1 = Math.min(Math.max(s.start_row, s.end_row), getRowCount() - 1);
                int c1 = Math.min(Math.max(s.start_column, s.end_column), getColumnCount() - 1);
                if (r0 <= r1 && c0 <= c1 && !(isEditing() && getEditingRow() == r0 && getEditingColumn() == c0)) {
                    Rectangle r = getCellRect(r0, c0, false).union(getCellRect(r1, c1, false));
                    spanPane.paintComponent(g, prepareRenderer(painter, r0, c0), this, r.x, r.y, r.width, r.height, true);
                }
            }
        }

        public void repaint(long tm, int x, int y, int width, int height) {
            // JComponent routes repaint requests through this overload, so
            // setRepaintEnabled(false) silences the grid.
            if (repaintEnabled) {
                super.repaint(tm, x, y, width, height);
            }
        }

        protected void configureEnclosingScrollPane() {
            // JTable reinstalls its column header here, so the label flags are applied again to
            // keep a hidden header hidden.
            super.configureEnclosingScrollPane();
            updateLabels();
        }
    }

    /** What renderers and editors learn about a cell from its style. */
    protected class CellInfo implements JCCellInfo {
        /**
         * Selected colours come from the table and all other values from the cell's style;
         * vertical alignment is always centred.
         */
        CellStyleModel style;
        Rectangle area;

        CellInfo(CellStyleModel style, Rectangle area) {
            this.style = style;
            this.area = area;
        }

        public Color getBackground() {
            return style.getBackground();
        }

        public Color getForeground() {
            return style.getForeground();
        }

        public Color getSelectedBackground() {
            return selectedBackground;
        }

        public Color getSelectedForeground() {
            return selectedForeground;
        }

        public Font getFont() {
            return style.getFont();
        }

        public int getHorizontalAlignment() {
            return style.getHorizontalAlignment();
        }

        public int getVerticalAlignment() {
            return SwingConstants.CENTER;
        }

        public int getClipHints() {
            return 0;
        }

        public boolean getSelectAll() {
            return true;
        }

        public Rectangle getDrawingArea() {
            return area;
        }
    }

    /**
     * Draws a cell or label: its background, the value through the style's renderer, the border
     * and, for the current cell, a focus rectangle.
     */
    protected class Painter extends JComponent implements TableCellRenderer {
        CellRendererPane pane = new CellRendererPane();
        CellStyleModel style;
        Object value;
        boolean selected, current;

        Painter() {
            add(pane);
        }

        public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int column) {
            if (t == rowHeader) {
                // Labels draw as selected when selectIncludeLabels is on and their row or column
                // is selected in the grid.
                sel = selectIncludeLabels && grid.isRowSelected(row);
                return prepare(row, LABEL, v, sel);
            }
            // The column header asks with row -1, which is drawn as the LABEL row with that
            // column's label style.
            if (t == grid && row < 0) {
                sel = selectIncludeLabels && grid.isColumnSelected(column);
                return prepare(LABEL, column, v, sel);
            }
            Painter p = prepare(row, column, v, sel);
            // Only grid cells can show the focus rectangle; prepare clears it for labels.
            p.current = row == currentRow && column == currentColumn;
            return p;
        }

        /**
         * Resets all per-cell state, since the single Painter would otherwise carry the previous
         * cell's selection or focus.
         */
        Painter prepare(int row, int column, Object v, boolean sel) {
            style = getCellStyle(row, column);
            value = v;
            selected = sel;
            current = false;
            return this;
        }

        JCCellRenderer renderer() {
            JCCellRenderer r = style.getCellRenderer();
            // Falls back to the string renderer when the style has none.
            return r != null ? r : defaultRenderer;
        }

        public Dimension getPreferredSize() {
            JCCellInfo info = new CellInfo(style, new Rectangle());
            JCCellRenderer r = renderer();
            Dimension d = r instanceof JCLightCellRenderer ? ((JCLightCellRenderer) r).getPreferredSize(null, info, value)
                : ((JCComponentCellRenderer) r).getRendererComponent(info, value, false).getPreferredSize();
            // Adds 6 pixels of width and 4 of height as padding; a renderer wanting 40 by 15 gives
            // 46 by 19.
            return new Dimension(d.width + 6, d.height + 4);
        }

        protected void paintComponent(Graphics g) {
            int w = getWidth(), h = getHeight();
            // Selected cells use the table's selected background, others their style's.
            g.setColor(selected ? selectedBackground : style.getBackground());
            g.fillRect(0, 0, w, h);
            // The renderer draws into an area inset 2 pixels at the left and right and 1 pixel at
            // the top and bottom.
            JCCellInfo info = new CellInfo(style, new Rectangle(2, 1, w - 4, h - 2));
            JCCellRenderer r = renderer();
            if (r instanceof JCLightCellRenderer) {
                ((JCLightCellRenderer) r).draw(g, info, value, selected);
            } else if (r instanceof JCComponentCellRenderer) {
                Component c = ((JCComponentCellRenderer) r).getRendererComponent(info, value, selected);
                pane.paintComponent(g, c, this, 1, 1, w - 2, h - 2, true);
            }
            if (style.getCellBorder() != null) {
                // Border and focus rectangle are drawn after the content so they lie on top of it.
                style.getCellBorder().drawBorder(g, 0, 0, w, h);
            }
            if (current) {
                g.setColor(focusColor);
                // The rectangle stops 2 pixels short of the right and bottom edges, just inside
                // the plain border's lines.
                g.drawRect(0, 0, w - 2, h - 2);
            }
        }
    }

    /**
     * Runs a JCCellEditor as the JTable's editor and writes its value to the data source.
     */
    protected class EditorAdapter extends AbstractCellEditor implements TableCellEditor, JCCellEditorListener {
        JCCellEditor editor;
        AWTEvent start;
        int row, column;

        EditorAdapter(JCCellEditor editor) {
            this.editor = editor;
        }

        /** A text editor starts on a double click, a button (check box) on a single one. */
        public boolean isCellEditable(EventObject e) {
            // The triggering event is kept for getTableCellEditorComponent, which passes it to the
            // editor's initialize.
            start = e instanceof AWTEvent ? (AWTEvent) e : null;
            if (e instanceof MouseEvent) {
                MouseEvent m = (MouseEvent) e;
                if (!(editor instanceof AbstractButton)) {
                    return m.getClickCount() >= 2;
                }
                // A button's cell is made current first, so that the move does not close it mid-click;
                // a shift or control click only selects.
                return !m.isShiftDown() && !m.isControlDown()
                    && traverse(grid.rowAtPoint(m.getPoint()), grid.columnAtPoint(m.getPoint()), false, false);
            }
            // Starts that are not mouse events, such as typing, always begin the edit.
            return true;
        }

        public Component getTableCellEditorComponent(JTable t, Object value, boolean sel, int row, int column) {
            this.row = row;
            this.column = column;
            Rectangle r = t.getCellRect(row, column, false);
            // The editor's area is the cell's own size at origin 0,0.
            editor.initialize(start, new CellInfo(getCellStyle(row, column), new Rectangle(0, 0, r.width, r.height)), value);
            // The adapter listens so that a stop or cancel begun by the editor itself reaches the
            // JTable.
            editor.addCellEditorListener(this);
            return editor.getComponent();
        }

        public Object getCellEditorValue() {
            return editor.getCellEditorValue();
        }

        public boolean stopCellEditing() {
            return commit(true);
        }

        boolean commit(boolean remove) {
            // The editor must accept its value before it is written; an unmodified value is not
            // written, and a write the source refuses returns false and keeps the editor open.
            if (!editor.stopCellEditing()) {
                return false;
            }
            if (editor.isModified() && !(dataSource instanceof EditableTableDataModel
                && ((EditableTableDataModel) dataSource).setTableDataItem(editor.getCellEditorValue(), row, column))) {
                return false;
            }
            if (remove) {
                editor.removeCellEditorListener(this);
                // Only with remove does the JTable hear that editing ended and remove the editor;
                // commitEdit(false) writes the value but leaves the editor open.
                fireEditingStopped();
            }
            return true;
        }

        public void cancelCellEditing() {
            // Cancels the inner editor, detaches from it and tells the JTable, which removes the
            // editor without writing a value.
            editor.cancelCellEditing();
            editor.removeCellEditorListener(this);
            fireEditingCanceled();
        }

        public void editingStopped(JCCellEditorEvent e) {
            // A stop begun by the editor takes the same commit path as one begun by the JTable.
            stopCellEditing();
        }

        public void editingCanceled(JCCellEditorEvent e) {
            cancelCellEditing();
        }
    }
}
