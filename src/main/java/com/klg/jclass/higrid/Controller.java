package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The grid's interaction engine. It keeps the current cell and the row selection, places the
 * current cell's editor over the cell, turns mouse and key input into actions (move, page,
 * expand and collapse, select, sort by a header click, resize by dragging a divider, popup
 * menu, copy), and commits edited values to the data table after validating them.
 */
public class Controller implements MouseListener, MouseMotionListener, KeyListener, Serializable {

    static final long serialVersionUID = 2083301616612473922L;

    /** Narrowest width or height a drag can give a cell or row. */
    protected static final int MINIMUM_SIZE = 8;

    protected HiGrid grid;
    protected CellPosition currentCell = null;
    protected Vector selectedRowNodes = new Vector();
    protected RowNode lastSelectedRowNode = null;
    protected Vector actions = new Vector();
    protected int currentAction = HiGridAction.NO_ACTION;
    protected boolean traversing = false;

    protected transient JCCellEditor editor = null;
    protected transient Hashtable editors = new Hashtable();
    protected boolean editorOnScreen = false;
    /** Whether the editor is to take the focus when next shown. */
    protected boolean focusEditor = false;
    /** With the editor hidden, true while the user edits the current cell. */
    protected boolean editing = false;
    /** Set when the last key press ran a grid action, so the character it types is dropped. */
    protected boolean actionKeyPressed = false;

    /** The hit test of the press that started a drag resize, or null. */
    protected transient NullGraphics resize = null;
    protected int pressX, pressY;

    public Controller(HiGrid grid) {
        this.grid = grid;
        int ctrl = InputEvent.CTRL_MASK, shift = InputEvent.SHIFT_MASK;
        int[][] keys = {
            {KeyEvent.VK_LEFT, 0, HiGridAction.MOVE_LEFT_ACTION},
            {KeyEvent.VK_RIGHT, 0, HiGridAction.MOVE_RIGHT_ACTION},
            {KeyEvent.VK_UP, 0, HiGridAction.MOVE_UP_ACTION},
            {KeyEvent.VK_DOWN, 0, HiGridAction.MOVE_DOWN_ACTION},
            {KeyEvent.VK_PAGE_UP, 0, HiGridAction.MOVE_PAGE_UP_ACTION},
            {KeyEvent.VK_PAGE_DOWN, 0, HiGridAction.MOVE_PAGE_DOWN_ACTION},
            {KeyEvent.VK_PAGE_UP, ctrl, HiGridAction.MOVE_PAGE_LEFT_ACTION},
            {KeyEvent.VK_PAGE_DOWN, ctrl, HiGridAction.MOVE_PAGE_RIGHT_ACTION},
            {KeyEvent.VK_HOME, 0, HiGridAction.MOVE_HOME_ACTION},
            {KeyEvent.VK_END, 0, HiGridAction.MOVE_END_ACTION},
            {KeyEvent.VK_HOME, ctrl, HiGridAction.MOVE_GRID_HOME_ACTION},
            {KeyEvent.VK_END, ctrl, HiGridAction.MOVE_GRID_END_ACTION},
            {KeyEvent.VK_TAB, 0, HiGridAction.MOVE_NEXT_ACTION},
            {KeyEvent.VK_TAB, shift, HiGridAction.MOVE_PREVIOUS_ACTION},
            {KeyEvent.VK_ADD, -1, HiGridAction.OPEN_TABLE_ACTION},
            {KeyEvent.VK_SUBTRACT, -1, HiGridAction.CLOSE_TABLE_ACTION},
            {KeyEvent.VK_ENTER, 0, HiGridAction.STOP_EDIT_ACTION},
            {KeyEvent.VK_ESCAPE, 0, HiGridAction.CANCEL_EDIT_ACTION},
            {KeyEvent.VK_F10, shift, HiGridAction.POPUP_MENU_ACTION},
            {KeyEvent.VK_CONTEXT_MENU, -1, HiGridAction.POPUP_MENU_ACTION},
            {KeyEvent.VK_SPACE, ctrl, HiGridAction.SINGLE_ROW_SELECT_ACTION},
            {KeyEvent.VK_SPACE, shift, HiGridAction.GROUP_ROW_SELECT_ACTION},
            {KeyEvent.VK_C, ctrl, HiGridAction.COPY_ACTION},
        };
        for (int i = 0; i < keys.length; i++) {
            actions.addElement(new HiGridAction(new KeyActionInitiator(keys[i][0], keys[i][1]), keys[i][2]));
        }
    }

    // ---------------------------------------------------------------- locating cells

    /**
     * Hit test at a point of the grid area: the cell under it (cell.row is null below the last
     * row) and whether it is over a folder icon or a divider.
     */
    public NullGraphics getCellFromXY(Point p) {
        Point mouse = new Point(p.x + grid.getHorizontalScrollbar().getValue(), p.y);
        NullGraphics ng = new NullGraphics(NullGraphics.OPERATION_HITTEST, grid, new CellPosition(0, 0), mouse);
        drawVisibleRows(ng);
        return ng;
    }

    /**
     * Locates a cell among the rows shown: finishedOperation tells whether it is shown, and
     * cell.point is its top left corner (x not scrolled). cell is null when it is not shown.
     */
    public NullGraphics getXYFromCell(CellPosition cp) {
        CellPosition c = new CellPosition();
        c.row = cp.row;
        c.format = cp.format;
        c.columnIndex = cp.columnIndex;
        c.isIndicator = cp.isIndicator;
        c.point = new Point(0, 0);
        NullGraphics ng = new NullGraphics(cp.isIndicator ? NullGraphics.OPERATION_GET_INDICATOR
                                           : NullGraphics.OPERATION_GET_CELL, grid, c, new Point(0, 0));
        drawVisibleRows(ng);
        if (!ng.finishedOperation) {
            ng.cell = null;
        }
        return ng;
    }

    protected void drawVisibleRows(NullGraphics ng) {
        RowTree rt = grid.getRowTree();
        if (rt != null && rt.getRoot() != null && rt.getTopRowNode() != null) {
            rt.displayThisRowAndBelow(ng, rt.getTopRowNode());
        }
    }

    // ---------------------------------------------------------------- current cell

    public CellPosition getCurrentCell() {
        return currentCell;
    }

    public void setCurrentCell(CellPosition cp) {
        currentCell = cp;
        if (cp == null) {
            removeEditor();
        }
    }

    public boolean isTraversing() {
        return traversing;
    }

    public int getCurrentAction() {
        return currentAction;
    }

    public void removeAllActions() {
        actions.removeAllElements();
    }

    /**
     * Makes the first cell of the first record row current, if there is no current cell yet.
     */
    public void positionCurrentCell() {
        if (currentCell != null) {
            return;
        }
        RowNode row = firstRecordRow();
        if (row != null) {
            currentCell = new CellPosition(row, row.getRowFormat().getFirstVisibleCell());
        }
    }

    /**
     * Moves the current cell to a row without validation (the data model moved), keeping the
     * column where the row has it. refresh repaints the old and new row; fireEvents tells the
     * traverse listeners.
     */
    public void repositionCurrentCell(RowNode row, boolean refresh, boolean fireEvents) {
        if (row == null || !(row.getRowFormat() instanceof RecordFormat)) {
            return;
        }
        CellPosition old = currentCell;
        currentCell = cellIn(row, old == null ? -1 : old.columnIndex);
        editing = false;
        createEditor();
        showEditor(true);
        if (refresh) {
            if (old != null && old.row != row) {
                grid.refreshRow(old.row);
            }
            grid.refreshRow(row);
        }
        if (fireEvents && currentCell.format != null) {
            grid.fireHiGridTraverseEvent(new HiGridTraverseEvent(grid, HiGridTraverseEvent.AFTER_TRAVERSE, old, currentCell));
        }
    }

    /**
     * The first cell of the first record row of the row's table.
     */
    public CellPosition goLevelHome(RowNode row) {
        if (row == null) {
            return null;
        }
        RowNode first = null;
        RowNode parent = (RowNode) row.getParent();
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            RowNode r = (RowNode) e.nextElement();
            if (r.getFormatNode() == row.getFormatNode() && r.getRowFormat() instanceof RecordFormat
                && r.getDataTableModel() == row.getDataTableModel()) {
                first = r;
                break;
            }
        }
        return first == null ? null : cellIn(first, -1);
    }

    /** A cell of the record row: the given column if it is shown there, else the first shown. */
    protected CellPosition cellIn(RowNode row, int column) {
        Vector formats = row.getRowFormat().getDataFormats();
        if (column < 0 || column >= formats.size() || !((CellFormat) formats.elementAt(column)).isShowing()) {
            column = row.getRowFormat().getFirstVisibleCell();
        }
        return new CellPosition(row, column);
    }

    /**
     * Validates and commits the editor's value, moves the data model's current row, makes the
     * cell current and tells the traverse listeners. False, and nothing moves, when the value
     * is refused or the data model vetoes the move.
     */
    public boolean validateAndTraverse(CellPosition cp, int column, AWTEvent event) {
        if (cp == null || cp.row == null || !(cp.row.getRowFormat() instanceof RecordFormat)) {
            return false;
        }
        if (cp.format == null || cp.columnIndex != column) {
            cp.setColumnIndex(column);
        }
        traversing = true;
        try {
            if (!validateCell(event, true)) {
                return false;
            }
            CellPosition old = currentCell;
            // The cell is current while the data model moves, so its listeners see the new row.
            currentCell = (CellPosition) cp.clone();
            if (old == null || old.row != cp.row) {
                DataModel dm = grid.getDataModel();
                try {
                    if (dm != null && !dm.moveToRow(grid.getDataModelListener(), cp.row.getDataTableModel(), cp.row.getBookmark())) {
                        currentCell = old;
                        return false;
                    }
                } catch (Exception ex) {
                    currentCell = old;
                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
                    return false;
                }
            }
            editing = false;
            createEditor();
            makeCellEditorVisible();
            showEditor(true);
            if (old != null && old.row != cp.row) {
                grid.refreshRow(old.row);
            }
            grid.refreshRow(cp.row);
            grid.fireHiGridTraverseEvent(new HiGridTraverseEvent(grid, HiGridTraverseEvent.AFTER_TRAVERSE, old, currentCell));
            return true;
        } finally {
            traversing = false;
        }
    }

    /**
     * Commits the current editor's value. When refused and refocus is set, the editor keeps the
     * focus so that the value can be mended.
     */
    public boolean validateCell(AWTEvent event, boolean refocus) {
        boolean ok = commitAndConvert();
        if (!ok && refocus) {
            acquireFocusForCellEditor();
        }
        return ok;
    }

    /**
     * Puts the edited value, converted to the column's class and accepted by the validate
     * listeners, into the data table. True when there was nothing to commit or it was written.
     */
    public boolean commitAndConvert() {
        if (editor == null || currentCell == null || currentCell.format == null || !editor.isModified()) {
            return true;
        }
        RowNode row = currentCell.row;
        DataTableModel table = row.getDataTableModel();
        String column = currentCell.format.getName();
        if (!editor.stopCellEditing()) {
            // The editor has already signalled the refusal.
            JCValidateEvent ve = new JCValidateEvent(editor, editor.getCellEditorValue());
            ve.setBeep(false);
            return refuse(ve);
        }
        Object value;
        try {
            value = convert(editor.getCellEditorValue(), currentCell.format.getDataType());
        } catch (Exception ex) {
            return refuse(new JCValidateEvent(editor, editor.getCellEditorValue()));
        }
        JCValidateEvent ve = new JCValidateEvent(editor, value);
        grid.valueChangedBegin(ve);
        if (!ve.isValid()) {
            return refuse(ve);
        }
        grid.valueChangedEnd(ve);
        try {
            table.updateCell(grid.getDataModelListener(), row.getBookmark(), column, ve.getValue());
        } catch (Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
            return false;
        }
        editing = false;
        initializeEditor();
        showEditor(true);
        grid.refreshRowWithoutEditor(row);
        return true;
    }

    protected boolean refuse(JCValidateEvent ve) {
        ve.setValid(false);
        grid.stateIsInvalid(ve);
        return false;
    }

    /**
     * The value in the given class: text is parsed (an empty text is null), numbers and dates
     * are changed to the class; throws if that cannot be done.
     */
    protected static Object convert(Object value, Class type) throws Exception {
        if (value == null || type == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.length() == 0) {
                return null;
            }
            if (type == java.util.Date.class) {
                return DateFormat.getDateInstance().parse(s);
            }
            if (type == Object.class) {
                return s;
            }
            try {
                Method m = type.getMethod("valueOf", new Class[] {String.class});
                return m.invoke(null, new Object[] {s});
            } catch (NoSuchMethodException e) {
                Constructor c = type.getConstructor(new Class[] {String.class});
                return c.newInstance(new Object[] {s});
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw (Exception) e.getTargetException();
            }
        }
        if (value instanceof Number && Number.class.isAssignableFrom(type)) {
            Number n = (Number) value;
            if (type == BigDecimal.class) {
                return new BigDecimal(n.toString());
            }
            Method m = type.getMethod("valueOf", new Class[] {String.class});
            String s = (type == Double.class || type == Float.class) ? n.toString() : Long.toString(n.longValue());
            return m.invoke(null, new Object[] {s});
        }
        if (value instanceof java.util.Date && java.util.Date.class.isAssignableFrom(type)) {
            Constructor c = type.getConstructor(new Class[] {long.class});
            return c.newInstance(new Object[] {Long.valueOf(((java.util.Date) value).getTime())});
        }
        return convert(value.toString(), type);
    }

    // ---------------------------------------------------------------- editor

    /**
     * Sets up the editor of the current cell (one instance per editor class): the cell's editor
     * when the grid and cell are editable, else a NullCellEditor that only marks the cell.
     */
    public void createEditor() {
        if (currentCell == null || currentCell.format == null
            || !(currentCell.row.getRowFormat() instanceof RecordFormat)) {
            removeEditor();
            return;
        }
        CellFormat cf = currentCell.format;
        Class c = (grid.isEditable() && cf.isEditable()) ? cf.getCellEditor() : null;
        if (c == null) {
            c = NullCellEditor.class;
        }
        if (editors == null) {
            editors = new Hashtable();
        }
        JCCellEditor next = (JCCellEditor) editors.get(c);
        if (next == null) {
            try {
                next = (JCCellEditor) c.newInstance();
            } catch (Exception ex) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
                next = new NullCellEditor();
            }
            editors.put(c, next);
            next.getComponent().addKeyListener(this);
            next.getComponent().addMouseListener(this);
            // Tab moves to the next cell rather than to the next component.
            next.getComponent().setFocusTraversalKeysEnabled(false);
        }
        if (next != editor) {
            // The focus stays with the editor when another one takes its place.
            focusEditor = editor != null && editor.getComponent().isFocusOwner();
            removeEditor();
            editor = next;
            Component comp = editor.getComponent();
            if (comp instanceof JComponent && grid.getEditorBorder() != null) {
                ((JComponent) comp).setBorder(grid.getEditorBorder());
            }
            comp.setVisible(false);
            grid.getGridArea().add(comp);
        }
        initializeEditor();
    }

    protected void removeEditor() {
        if (editor != null) {
            Component comp = editor.getComponent();
            comp.setVisible(false);
            if (comp.getParent() != null) {
                comp.getParent().remove(comp);
            }
            editor = null;
        }
        editorOnScreen = false;
    }

    /** Gives the editor the current cell's value from the data table. */
    public void initializeEditor() {
        if (editor == null || currentCell == null || currentCell.format == null) {
            return;
        }
        Object value = null;
        try {
            value = currentCell.row.getDataTableModel().getResultData(currentCell.row.getBookmark(),
                                                                      currentCell.format.getName());
        } catch (Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
        editor.initialize(null, currentCell.format, value);
    }

    /** Puts the editor over the current cell, if the cell is shown. */
    public void positionEditor() {
        if (editor == null || currentCell == null) {
            return;
        }
        NullGraphics ng = getXYFromCell(currentCell);
        editorOnScreen = ng.finishedOperation;
        if (editorOnScreen) {
            Rectangle r = currentCell.format.getTotalArea();
            editor.getComponent().setBounds(ng.cell.point.x - grid.getHorizontalScrollbar().getValue(),
                                            ng.cell.point.y, r.width, r.height);
        }
    }

    /**
     * Shows (placed anew) or hides the editor. It shows only over a shown cell, and when the
     * grid hides its editor, only while the user edits.
     */
    public void showEditor(boolean show) {
        if (editor == null) {
            return;
        }
        if (show) {
            positionEditor();
        }
        Component comp = editor.getComponent();
        if (!show && comp.isFocusOwner()) {
            focusEditor = true;
        }
        comp.setVisible(show && editorOnScreen && !grid.isBatched() && (!grid.isEditorHidden() || editing));
        if (focusEditor && comp.isVisible()) {
            focusEditor = false;
            comp.requestFocus();
        }
    }

    /** Scrolls the grid so that the current cell is fully shown. */
    public void makeCellEditorVisible() {
        if (currentCell == null || currentCell.format == null) {
            return;
        }
        RowTree rt = grid.getRowTree();
        NullGraphics ng = getXYFromCell(currentCell);
        if (!ng.finishedOperation || !ng.fullyVisible) {
            if (rt.getRowIndex(currentCell.row) < grid.getTopRowIndex()) {
                rt.setTopRow(currentCell.row);
            } else {
                RowNode top = rt.getTopRowNodeFromLastFullyVisibleRow(currentCell.row);
                rt.setTopRow(top == null ? currentCell.row : top);
            }
            grid.refresh();
            ng = getXYFromCell(currentCell);
        }
        if (ng.finishedOperation) {
            GridScrollbar h = grid.getHorizontalScrollbar();
            int x = ng.cell.point.x;
            int w = currentCell.format.getTotalArea().width;
            int v = h.getValue();
            int areaWidth = grid.getGridArea().getSize().width;
            if (x < v) {
                h.setValue(x);
            } else if (x + w > v + areaWidth) {
                h.setValue(Math.min(x, x + w - areaWidth));
            }
        }
    }

    public void acquireFocusForCellEditor() {
        if (editor != null && editor.getComponent().isVisible()) {
            editor.getComponent().requestFocus();
        } else {
            grid.getGridArea().requestFocus();
        }
    }

    // ---------------------------------------------------------------- expansion

    /**
     * Opens a record row's child tables. False when the row cannot open or a listener vetoed it.
     */
    public boolean expandFolder(RowNode row) {
        if (row == null || row.getState() == 1 || !(row.getRowFormat() instanceof RecordFormat)
            || !row.getFormatNode().hasChildren()) {
            return false;
        }
        if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.BEFORE_EXPAND_ROW, row))) {
            return false;
        }
        grid.refreshRowAndBelow(row, 0);
        grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.AFTER_EXPAND_ROW, row));
        return row.getState() == 1;
    }

    /**
     * Closes a row's child tables; a current cell inside them moves to the row first.
     */
    public boolean collapseFolder(RowNode row) {
        if (row == null || row.getState() != 1) {
            return false;
        }
        if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.BEFORE_COLLAPSE_ROW, row))) {
            return false;
        }
        if (currentCell != null && currentCell.row.isChildOf(row)) {
            if (!validateAndTraverse(cellIn(row, -1), row.getRowFormat().getFirstVisibleCell(), null)) {
                return false;
            }
        }
        for (int i = selectedRowNodes.size() - 1; i >= 0; i--) {
            RowNode r = (RowNode) selectedRowNodes.elementAt(i);
            if (r.isChildOf(row)) {
                r.setSelected(false);
                selectedRowNodes.removeElementAt(i);
            }
        }
        grid.refreshRowAndBelow(row, 1);
        grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.AFTER_COLLAPSE_ROW, row));
        return true;
    }

    // ---------------------------------------------------------------- selection

    public Vector getSelectedRows() {
        return selectedRowNodes;
    }

    /**
     * Whether node may join a selection whose last selected row is last, in the selection mode.
     */
    public boolean canSelectRowNode(int mode, RowNode last, RowNode node) {
        if (node == null || !(node.getRowFormat() instanceof RecordFormat)) {
            return false;
        }
        if (last == null || mode == HiGrid.ROW_SELECT_ANY) {
            return true;
        }
        if (mode == HiGrid.ROW_SELECT_IN_SAME_LEVEL) {
            return last.getFormatNode() == node.getFormatNode();
        }
        return last.getDataTableModel() == node.getDataTableModel();
    }

    /**
     * Selects a row, or deselects it if it is selected; with range, selects the rows from the
     * last selected row through this one. fireEvents also repaints.
     */
    public void doRowSelection(RowNode row, int mode, boolean range, boolean fireEvents) {
        if (!grid.isAllowRowSelection() || row == null || !(row.getRowFormat() instanceof RecordFormat)) {
            return;
        }
        Vector rows = new Vector();
        boolean select = true;
        RowNode last = selectedRowNodes.isEmpty() ? null : lastSelectedRowNode;
        if (range && last != null && last != row) {
            RowSelectWalk walk = new RowSelectWalk(grid, mode, last, row);
            RowTree rt = grid.getRowTree();
            rt.walk((RowNode) rt.getRootNode().getFirstChild(), walk);
            for (Enumeration e = walk.getSelectedRows().elements(); e.hasMoreElements();) {
                RowNode r = (RowNode) e.nextElement();
                if (!r.isSelected()) {
                    rows.addElement(r);
                }
            }
        } else if (row.isSelected()) {
            select = false;
            rows.addElement(row);
        } else if (canSelectRowNode(mode, last, row)) {
            rows.addElement(row);
        }
        if (setSelected(rows, select, fireEvents) && select && !range) {
            lastSelectedRowNode = row;
        }
    }

    public void resetRowSelection(boolean fireEvents) {
        setSelected((Vector) selectedRowNodes.clone(), false, fireEvents);
    }

    /**
     * Selects or deselects the rows, between the before (cancelable) and after events.
     */
    protected boolean setSelected(Vector rows, boolean select, boolean fireEvents) {
        if (rows.isEmpty()) {
            return false;
        }
        if (fireEvents && !grid.fireHiGridRowSelectionEvent(
                new HiGridRowSelectionEvent(grid, HiGridRowSelectionEvent.BEFORE_SELECT_ROW, select, rows))) {
            return false;
        }
        for (Enumeration e = rows.elements(); e.hasMoreElements();) {
            RowNode r = (RowNode) e.nextElement();
            r.setSelected(select);
            if (select) {
                selectedRowNodes.addElement(r);
            } else {
                selectedRowNodes.removeElement(r);
            }
        }
        if (fireEvents) {
            grid.fireHiGridRowSelectionEvent(
                new HiGridRowSelectionEvent(grid, HiGridRowSelectionEvent.AFTER_SELECT_ROW, select, rows));
            for (Enumeration e = rows.elements(); e.hasMoreElements();) {
                grid.refreshRowWithoutEditor((RowNode) e.nextElement());
            }
        }
        return true;
    }

    /**
     * Selects the current row alone (HiGrid.SELECT_ROWS_CURRENT), or all record rows shown in
     * its level, in its table, or in the grid.
     */
    public void selectRows(int type) {
        RowNode row = currentCell == null ? null : currentCell.row;
        if (row == null || !grid.isAllowRowSelection()) {
            return;
        }
        resetRowSelection(true);
        if (type == HiGrid.SELECT_ROWS_CURRENT) {
            doRowSelection(row, HiGrid.ROW_SELECT_ANY, false, true);
            return;
        }
        Vector rows = new Vector();
        collectRecordRows((RowNode) grid.getRowTree().getRoot(), rows);
        for (int i = rows.size() - 1; i >= 0; i--) {
            RowNode r = (RowNode) rows.elementAt(i);
            if ((type == HiGrid.SELECT_ROWS_ALL_IN_SAME_LEVEL && r.getFormatNode() != row.getFormatNode())
                || (type == HiGrid.SELECT_ROWS_ALL_IN_SAME_TABLE && r.getDataTableModel() != row.getDataTableModel())) {
                rows.removeElementAt(i);
            }
        }
        if (setSelected(rows, true, true)) {
            lastSelectedRowNode = row;
        }
    }

    /** The record rows below parent that are shown (inside open rows), in display order. */
    protected void collectRecordRows(RowNode parent, Vector rows) {
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            RowNode r = (RowNode) e.nextElement();
            if (r.getRowFormat() instanceof RecordFormat) {
                rows.addElement(r);
            }
            if (r.getState() == 1) {
                collectRecordRows(r, rows);
            }
        }
    }

    // ---------------------------------------------------------------- moving

    protected RowNode firstRecordRow() {
        RowTree rt = grid.getRowTree();
        if (rt == null || rt.getRoot() == null || rt.getRootNode().getFirstChild() == null) {
            return null;
        }
        RecordWalk walk = new RecordWalk(0, true);
        rt.walk((RowNode) rt.getRootNode().getFirstChild(), walk);
        return walk.getFoundNode();
    }

    /**
     * Moves the current cell to another record row, one of HiGrid's MOVE_TO_ROW_ values:
     * first, previous, next or last in the grid or in the current table, or the parent row.
     */
    public boolean moveToRow(int type) {
        RowTree rt = grid.getRowTree();
        RowNode row = currentCell == null ? null : currentCell.row;
        RowNode target = null;
        if (type == HiGrid.MOVE_TO_ROW_HIGRID_FIRST) {
            target = firstRecordRow();
        } else if (row == null) {
            return false;
        } else if (type == HiGrid.MOVE_TO_ROW_HIGRID_PREVIOUS || type == HiGrid.MOVE_TO_ROW_HIGRID_NEXT) {
            RecordWalk walk = new RecordWalk(1, type == HiGrid.MOVE_TO_ROW_HIGRID_NEXT);
            rt.walk(row, walk);
            target = walk.getFoundNode();
        } else if (type == HiGrid.MOVE_TO_ROW_HIGRID_LAST) {
            LastRowWalk walk = new LastRowWalk(true);
            rt.walk((RowNode) rt.getRootNode().getFirstChild(), walk);
            target = walk.getFoundNode();
        } else if (type == HiGrid.MOVE_TO_ROW_TABLE_FIRST) {
            target = goLevelHome(row).row;
        } else if (type == HiGrid.MOVE_TO_ROW_TABLE_PREVIOUS) {
            target = rt.findPreviousRecordRowNode(row, row.getFormatNode());
        } else if (type == HiGrid.MOVE_TO_ROW_TABLE_NEXT) {
            target = rt.findNextRecordRowNode(row, row.getFormatNode());
        } else if (type == HiGrid.MOVE_TO_ROW_TABLE_LAST) {
            for (RowNode r = row; r != null; r = rt.findNextRecordRowNode(r, row.getFormatNode())) {
                target = r;
            }
        } else if (type == HiGrid.MOVE_TO_ROW_PARENT) {
            RowNode parent = (RowNode) row.getParent();
            if (parent != null && parent.getRowFormat() instanceof RecordFormat) {
                target = parent;
            }
        }
        return moveTo(target, currentCell == null ? -1 : currentCell.columnIndex);
    }

    protected boolean moveTo(RowNode row, int column) {
        if (row == null || row.getRowFormat().getFirstVisibleCell() < 0) {
            return false;
        }
        CellPosition cp = cellIn(row, column);
        return validateAndTraverse(cp, cp.columnIndex, null);
    }

    /** Moves to the next shown cell of the row in the direction; wrap goes on to the next record. */
    protected boolean moveColumn(int direction, boolean wrap) {
        Vector formats = currentCell.row.getRowFormat().getDataFormats();
        for (int i = currentCell.columnIndex + direction; i >= 0 && i < formats.size(); i += direction) {
            if (((CellFormat) formats.elementAt(i)).isShowing()) {
                return validateAndTraverse(new CellPosition(currentCell.row, i), i, null);
            }
        }
        if (!wrap) {
            return false;
        }
        RecordWalk walk = new RecordWalk(1, direction > 0);
        grid.getRowTree().walk(currentCell.row, walk);
        RowNode row = walk.getFoundNode();
        return row != null && moveTo(row, direction > 0 ? row.getRowFormat().getFirstVisibleCell()
                                     : row.getRowFormat().getLastVisibleCell());
    }

    /** Scrolls a page and puts the current cell on the first record row shown. */
    protected void movePage(boolean down) {
        GridScrollbar sb = grid.getVerticalScrollbar();
        if (down) {
            sb.scrollPageDown();
        } else {
            sb.scrollPageUp();
        }
        RowNode top = grid.getRowTree().getTopRowNode();
        if (top != null) {
            RecordWalk walk = new RecordWalk(0, true);
            grid.getRowTree().walk(top, walk);
            moveTo(walk.getFoundNode(), currentCell.columnIndex);
        }
    }

    // ---------------------------------------------------------------- actions

    /**
     * Runs an action on the current cell. False if it does not apply.
     */
    protected boolean performAction(int action, AWTEvent event) {
        RowNode row = currentCell.row;
        switch (action) {
        case HiGridAction.MOVE_LEFT_ACTION:
            return moveColumn(-1, false);
        case HiGridAction.MOVE_RIGHT_ACTION:
            return moveColumn(1, false);
        case HiGridAction.MOVE_PREVIOUS_ACTION:
            return moveColumn(-1, true);
        case HiGridAction.MOVE_NEXT_ACTION:
            return moveColumn(1, true);
        case HiGridAction.MOVE_UP_ACTION:
            return moveToRow(HiGrid.MOVE_TO_ROW_HIGRID_PREVIOUS);
        case HiGridAction.MOVE_DOWN_ACTION:
            return moveToRow(HiGrid.MOVE_TO_ROW_HIGRID_NEXT);
        case HiGridAction.MOVE_HOME_ACTION:
            return moveTo(row, row.getRowFormat().getFirstVisibleCell());
        case HiGridAction.MOVE_END_ACTION:
            return moveTo(row, row.getRowFormat().getLastVisibleCell());
        case HiGridAction.MOVE_GRID_HOME_ACTION:
            return moveToRow(HiGrid.MOVE_TO_ROW_HIGRID_FIRST);
        case HiGridAction.MOVE_GRID_END_ACTION:
            moveToRow(HiGrid.MOVE_TO_ROW_HIGRID_LAST);
            return moveTo(currentCell.row, currentCell.row.getRowFormat().getLastVisibleCell());
        case HiGridAction.MOVE_PAGE_UP_ACTION:
        case HiGridAction.MOVE_PAGE_DOWN_ACTION:
            movePage(action == HiGridAction.MOVE_PAGE_DOWN_ACTION);
            return true;
        case HiGridAction.MOVE_PAGE_LEFT_ACTION:
            grid.getHorizontalScrollbar().scrollPageUp();
            return true;
        case HiGridAction.MOVE_PAGE_RIGHT_ACTION:
            grid.getHorizontalScrollbar().scrollPageDown();
            return true;
        case HiGridAction.OPEN_TABLE_ACTION:
            return expandFolder(row);
        case HiGridAction.CLOSE_TABLE_ACTION:
            return collapseFolder(row);
        case HiGridAction.STOP_EDIT_ACTION:
            validateCell(event, true);
            return true;
        case HiGridAction.CANCEL_EDIT_ACTION:
            if (editor != null) {
                editor.cancelCellEditing();
                editing = false;
                initializeEditor();
                showEditor(true);
            }
            return true;
        case HiGridAction.POPUP_MENU_ACTION:
            NullGraphics ng = getXYFromCell(currentCell);
            if (ng.finishedOperation) {
                showPopup(ng.cell.point.x - grid.getHorizontalScrollbar().getValue(), ng.cell.point.y);
            }
            return true;
        case HiGridAction.SINGLE_ROW_SELECT_ACTION:
        case HiGridAction.GROUP_ROW_SELECT_ACTION:
            doRowSelection(row, grid.getRowSelectionMode(), action == HiGridAction.GROUP_ROW_SELECT_ACTION, true);
            return true;
        case HiGridAction.COPY_ACTION:
            copy();
            return true;
        default:
            return false;
        }
    }

    /** Puts the selected rows (or the current row) on the clipboard as tab separated text. */
    public void copy() {
        Vector rows = selectedRowNodes;
        if (rows.isEmpty() && currentCell != null) {
            rows = new Vector();
            rows.addElement(currentCell.row);
        }
        StringRowFlavor text = new StringRowFlavor(grid, rows);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
    }

    protected void showPopup(int x, int y) {
        EditPopupMenu menu = grid.getEditPopupMenu();
        if (grid.isAllowPopupMenu() && menu != null) {
            menu.show(grid.getGridArea(), x, y);
        }
    }

    // ---------------------------------------------------------------- KeyListener

    public void keyPressed(KeyEvent e) {
        actionKeyPressed = false;
        if (currentCell == null || currentCell.format == null) {
            return;
        }
        JCKeyModifier[] reserved = editor == null ? null : editor.getReservedKeys();
        for (int i = 0; reserved != null && i < reserved.length; i++) {
            if (reserved[i].matches(e)) {
                return;
            }
        }
        for (Enumeration en = actions.elements(); en.hasMoreElements();) {
            HiGridAction a = (HiGridAction) en.nextElement();
            if (a.isMatch(grid, e)) {
                currentAction = a.getAction();
                try {
                    if (performAction(currentAction, e)) {
                        e.consume();
                        actionKeyPressed = true;
                        acquireFocusForCellEditor();
                    }
                } finally {
                    currentAction = HiGridAction.NO_ACTION;
                }
                return;
            }
        }
    }

    /**
     * With the editor hidden, a character typed on the grid starts editing the current cell.
     */
    public void keyTyped(KeyEvent e) {
        // The character of a key that ran a grid action (keypad + expands) is not typed into the editor.
        if (actionKeyPressed) {
            actionKeyPressed = false;
            e.consume();
            return;
        }
        char ch = e.getKeyChar();
        if (editor == null || editing || e.getSource() == editor.getComponent() || !grid.isEditorHidden()
            || ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch)) {
            return;
        }
        editing = true;
        showEditor(true);
        Component comp = editor.getComponent();
        comp.requestFocus();
        comp.dispatchEvent(new KeyEvent(comp, KeyEvent.KEY_TYPED, e.getWhen(), e.getModifiers(), KeyEvent.VK_UNDEFINED, ch));
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
    }

    // ---------------------------------------------------------------- MouseListener

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupAt(e);
            return;
        }
        // Over the editor only the popup trigger is the grid's; other clicks are the editor's.
        if (e.getSource() != grid.getGridArea() || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        NullGraphics ng = getCellFromXY(e.getPoint());
        CellPosition cp = ng.cell;
        RowNode row = cp.row;
        if (row == null) {
            return;
        }
        if ((ng.overColumnDivider && ng.resizeFormat != null && ng.resizeFormat.getAllowWidthSizing())
            || (ng.overRowDivider && row.getRowFormat().getAllowHeightSizing())) {
            resize = ng;
            pressX = e.getX();
            pressY = e.getY();
            return;
        }
        if (ng.overFolderIcon) {
            if (row.getState() == 1) {
                collapseFolder(row);
            } else {
                expandFolder(row);
            }
            return;
        }
        if (row.getRowFormat() instanceof HeaderFormat) {
            if (!cp.isIndicator && cp.format != null) {
                grid.fireHiGridColumnSelectionEvent(new HiGridColumnSelectionEvent(grid,
                    HiGridColumnSelectionEvent.SELECT_COLUMN, row, cp, e));
            }
            return;
        }
        if (!(row.getRowFormat() instanceof RecordFormat)) {
            return;
        }
        int column = (cp.isIndicator || cp.format == null) ? -1 : cp.columnIndex;
        if (currentCell == null || currentCell.row != row || (column >= 0 && currentCell.columnIndex != column)) {
            moveTo(row, column);
        }
        if (grid.isAllowRowSelection()) {
            if (e.isShiftDown()) {
                doRowSelection(row, grid.getRowSelectionMode(), true, true);
            } else {
                grid.toggleRowSelection(row, e.isControlDown());
            }
        }
        if (e.getClickCount() > 1 && editor != null && grid.isEditorHidden()) {
            editing = true;
            showEditor(true);
        }
        acquireFocusForCellEditor();
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popupAt(e);
            return;
        }
        NullGraphics ng = resize;
        resize = null;
        if (e.getSource() != grid.getGridArea()) {
            return;
        }
        if (ng == null) {
            return;
        }
        RowNode row = ng.cell.row;
        if (ng.overColumnDivider) {
            CellFormat cf = ng.resizeFormat;
            int width = Math.max(MINIMUM_SIZE, cf.getWidth() + e.getX() - pressX);
            if (!grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                    HiGridResizeCellEvent.BEFORE_RESIZE_COLUMN, row, cf.getName()))) {
                return;
            }
            cf.setWidth(width, true);
            cf.getParent().computeWidth();
            CellFormat other = cf.getOtherCellFormat();
            if (other != null) {
                other.getParent().computeWidth();
            }
            grid.getRowTree().computeTotalWidth();
            grid.refresh();
            grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                HiGridResizeCellEvent.AFTER_RESIZE_COLUMN, row, cf.getName()));
        } else {
            int height = Math.max(MINIMUM_SIZE, row.getHeight() + e.getY() - pressY);
            if (!grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                    HiGridResizeCellEvent.BEFORE_RESIZE_ROW, row))) {
                return;
            }
            row.setHeight(height);
            grid.refresh();
            grid.fireHiGridResizeCellEvent(new HiGridResizeCellEvent(grid,
                HiGridResizeCellEvent.AFTER_RESIZE_ROW, row));
        }
    }

    /** The popup menu for the record row under the mouse, which becomes current first. */
    protected void popupAt(MouseEvent e) {
        e = SwingUtilities.convertMouseEvent((Component) e.getSource(), e, grid.getGridArea());
        NullGraphics ng = getCellFromXY(e.getPoint());
        RowNode row = ng.cell.row;
        if (row != null && row.getRowFormat() instanceof RecordFormat
            && (currentCell == null || currentCell.row != row)) {
            moveTo(row, ng.cell.isIndicator ? -1 : ng.cell.columnIndex);
        }
        showPopup(e.getX(), e.getY());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    // ---------------------------------------------------------------- MouseMotionListener

    public void mouseDragged(MouseEvent e) {
    }

    /** Shows a resize cursor over a divider that can be dragged. */
    public void mouseMoved(MouseEvent e) {
        if (!grid.isTrackCursor()) {
            return;
        }
        NullGraphics ng = getCellFromXY(e.getPoint());
        Cursor c = grid.getDefaultCursor();
        if (ng.overColumnDivider && ng.resizeFormat != null && ng.resizeFormat.getAllowWidthSizing()) {
            c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        } else if (ng.overRowDivider && ng.cell.row != null && ng.cell.row.getRowFormat().getAllowHeightSizing()) {
            c = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        }
        grid.getGridArea().setCursor(c);
    }
}
