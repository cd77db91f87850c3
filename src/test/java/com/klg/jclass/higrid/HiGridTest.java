/*
 * setUp builds three customers, ties each of their orders to them through a master link, wraps
 * both data sets in meta-data nodes of one tree model, and hands that model to a grid whose size
 * is set first. Helpers turn a row, column and indicator flag into a point inside that cell, send
 * press and release pairs to the grid area, deliver key events straight to the editor, and read
 * stored values through a row's data table model by bookmark. Most tests act through these helpers
 * and then check row states, stored values, selection, formats or pixels. Listener tests add a
 * listener that cancels the event and check that nothing changed.
 */
package com.klg.jclass.higrid;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.jbuilder.MetaData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The runtime grid's jobs, driven as an application and a user would: a HiGrid on a two-level
 * model (customers and their orders) over the stub data sets, mouse and key events sent to the
 * grid area and the editor, painting into an image and printing into a page.
 */
class HiGridTest {

    HiGrid grid;
    /**
     * The order level's meta-data, kept so showFooter can aim summary columns at its amount
     * column.
     */
    MetaData orders;
    /**
     * The grid's current row right after setDataModel, which the tests read as Alice; showFooter
     * reassigns it because resetRunTimeGrid builds new rows.
     */
    RowNode alice;

    @BeforeEach
    void setUp() throws Exception {
        StorageDataSet c = new StorageDataSet();
        c.setColumns(new Column[] {new Column("id", "Id", Variant.INT), new Column("name", "Name", Variant.STRING)});
        c.open();
        String[] names = {"Alice", "Bob", "Carol"};
        for (int i = 0; i < names.length; i++) {
            c.insertRow(false);
            c.setObject("id", Integer.valueOf(i + 1));
            c.setObject("name", names[i]);
            c.post();
        }
        StorageDataSet o = new StorageDataSet();
        o.setColumns(new Column[] {new Column("no", "No", Variant.INT), new Column("cust", "Customer", Variant.INT),
                                   new Column("amount", "Amount", Variant.DOUBLE)});
        // The cust column is never set below: with the master link, each order posted takes its
        // key from the customer row that c is on.
        o.setMasterLink(new MasterLinkDescriptor(c, new String[] {"id"}, new String[] {"cust"}));
        o.open();
        // One row of amounts per customer: Alice has three orders and Bob and Carol one each,
        // which the footer and sort tests rely on.
        double[][] amounts = {{5.0, 12.5, 0.5}, {20.0}, {1.25}};
        for (int i = 0; i < amounts.length; i++) {
            // Moving the master to customer i before inserting ties those orders to that customer.
            c.goToRow(i);
            for (int k = 0; k < amounts[i].length; k++) {
                o.insertRow(false);
                // Order numbers come out as 10, 11 and 12 for Alice, 20 for Bob and 30 for Carol.
                o.setObject("no", Integer.valueOf(10 * (i + 1) + k));
                o.setObject("amount", Double.valueOf(amounts[i][k]));
                o.post();
            }
        }
        // Puts the master back on Alice, so the grid starts with her as the current row.
        c.first();
        TreeData model = new TreeData();
        MetaData customers = new MetaData(model, c);
        orders = new MetaData(model, customers, o);
        grid = new HiGrid();
        // The 600 by 400 size matches the image that paint() draws into.
        grid.setSize(600, 400);
        grid.doLayout();
        grid.setDataModel(model);
        alice = grid.getCurrentRowNode();
    }

    /**
     * Draws the whole grid into an off-screen image so tests can check pixels without a display.
     */
    BufferedImage paint() {
        BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setClip(0, 0, 600, 400);
        grid.draw(g);
        g.dispose();
        return img;
    }

    /**
     * The point is 10 pixels right and 6 down from the cell's corner, so clicks and pixel checks
     * land inside the cell and not on its edge.
     */
    Point at(RowNode row, int column, boolean indicator) {
        Point p = grid.getPointFromCellPosition(new CellPosition(row, column, indicator));
        return new Point(p.x + 10, p.y + 6);
    }

    /**
     * Sends a matching press and release at the same point, which the grid area handles as a
     * single click.
     */
    void press(Point p, int modifiers) {
        Component area = grid.getGridArea();
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    void key(int code, int modifiers) {
        // Without a display no component has the focus, so the key goes straight to the editor's listeners.
        Component c = grid.getController().editor.getComponent();
        // Only keyPressed is delivered; typed characters and key bindings go through type()
        // instead.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        for (java.awt.event.KeyListener l : c.getKeyListeners()) {
            l.keyPressed(e);
        }
    }

    void type(char ch) {
        // As the editor's processKeyEvent does: its listeners, then its key bindings unless a listener consumed the key.
        Component c = grid.getController().editor.getComponent();
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
        for (java.awt.event.KeyListener l : c.getKeyListeners()) {
            l.keyTyped(e);
        }
        SwingUtilities.processKeyBindings(e);
    }

    /**
     * The root's first child is the top-level header row, as the first test asserts.
     */
    RowNode header() {
        return (RowNode) grid.getRowTree().getRootNode().getFirstChild();
    }

    /**
     * Reads the stored value for this row's bookmark, not the painted text.
     */
    Object value(RowNode row, String column) throws Exception {
        return row.getDataTableModel().getResultData(row.getBookmark(), column);
    }

    /**
     * Walks only the top-level siblings and skips non-record rows such as the header, so the
     * result lists the customer names in their shown order.
     */
    Vector names() throws Exception {
        Vector v = new Vector();
        for (RowNode r = header(); r != null; r = (RowNode) r.getNextSibling()) {
            if (r.getRowFormat() instanceof RecordFormat) {
                v.addElement(value(r, "name"));
            }
        }
        return v;
    }

    /**
     * Sets the editor text and presses Enter, which is how these tests commit a cell edit.
     */
    void edit(String text) {
        ((JTextComponent) grid.getController().editor.getComponent()).setText(text);
        key(KeyEvent.VK_ENTER, 0);
    }

    /**
     * Child 1 rather than child 0: expanding Alice raises the scrollable rows from 4 to 8, so her
     * three orders come with one more row in front.
     */
    RowNode firstOrder() {
        return (RowNode) alice.getChildAt(1);
    }

    @Test
    void showsTheRowsWithHeaderFolderIconsAndCurrentCell() throws Exception {
        // Four scrollable rows: the header plus the three customers, while every customer is
        // collapsed.
        assertEquals(4, grid.getRowTree().getTotalNumberOfScrollableRows());
        assertTrue(header().getRowFormat() instanceof HeaderFormat);
        assertEquals("Alice", value(alice, "name"));
        assertEquals(0, grid.getCurrentCellPosition().getColumnIndex());
        BufferedImage img = paint();
        Point name = at(alice, 1, false);
        int dark = 0;
        for (int x = name.x; x < name.x + 30; x++) {
            for (int y = name.y - 4; y < name.y + 10; y++) {
                // The mask takes the low (blue) byte of the pixel, and a value under 100 is
                // counted as dark.
                if ((img.getRGB(x, y) & 0xff) < 100) {
                    dark++;
                }
            }
        }
        // More than 10 dark pixels in the 30 by 14 area at Alice's name cell is taken to mean text
        // was drawn there.
        assertTrue(dark > 10, "the name is drawn");
        assertNotNull(grid.getFolderIcon(0));
    }

    @Test
    void clickOnFolderIconExpandsAndCollapsesAndAListenerCanVeto() {
        Vector types = new Vector();
        grid.addHiGridExpansionListener(new HiGridExpansionListener() {
            public void beforeExpandRow(HiGridExpansionEvent e) { types.addElement(e.getEventType()); }
            public void beforeCollapseRow(HiGridExpansionEvent e) { types.addElement(e.getEventType()); }
            public void afterExpandRow(HiGridExpansionEvent e) { types.addElement(e.getEventType()); }
            public void afterCollapseRow(HiGridExpansionEvent e) { types.addElement(e.getEventType()); }
        });
        // Column 0 with the indicator flag set points at the row's folder icon.
        press(at(alice, 0, true), 0);
        assertEquals(1, alice.getState());
        assertEquals(8, grid.getRowTree().getTotalNumberOfScrollableRows());
        press(at(alice, 0, true), 0);
        assertEquals(0, alice.getState());
        assertEquals(4, grid.getRowTree().getTotalNumberOfScrollableRows());
        // Each callback records its event's type, so this string fixes both the callbacks that
        // fired and the order they fired in over one expand and one collapse.
        assertEquals("[1, 3, 2, 4]", types.toString());

        grid.addHiGridExpansionListener(new HiGridExpansionAdapterForTest());
        // The listener below cancels every expansion, so expandFolder reports false and Alice
        // keeps the collapsed state.
        assertFalse(grid.expandFolder(alice));
        assertEquals(0, alice.getState());
    }

    static class HiGridExpansionAdapterForTest implements HiGridExpansionListener {
        public void beforeExpandRow(HiGridExpansionEvent e) { e.setCancelled(true); }
        public void beforeCollapseRow(HiGridExpansionEvent e) { }
        public void afterExpandRow(HiGridExpansionEvent e) { }
        public void afterCollapseRow(HiGridExpansionEvent e) { }
    }

    @Test
    void autoTraverseExpandOpensEveryRecord() {
        ((FormatNode) grid.getFormatTree().getRoot()).setAutoTraverse(FormatNode.AUTO_TRAVERSE_EXPAND);
        // The auto-traverse setting is read when the rows are rebuilt, so the reset is needed
        // before the current row shows the expanded state.
        grid.resetRunTimeGrid();
        assertEquals(1, grid.getCurrentRowNode().getState());
    }

    /** Shows Alice's orders under a footer of "Total:" and COUNT to LAST on amount. */
    FooterFormat showFooter() {
        FormatNode level = (FormatNode) ((FormatNode) grid.getFormatTree().getRoot()).getFirstChild();
        FooterFormat footer = level.getFooterFormat();
        SummaryMetaData meta = (SummaryMetaData) footer.getMetaData();
        meta.appendColumn(new SummaryColumn("Total:"));
        for (int t = SummaryColumn.AGGREGATE_TYPE_COUNT; t <= SummaryColumn.AGGREGATE_TYPE_LAST; t++) {
            meta.appendColumn(new SummaryColumn(orders, "amount", SummaryColumn.COLUMN_TYPE_AGGREGATE, t));
        }
        // Registers the extended meta-data with the format tree; the reset below rebuilds rows so
        // the footer appears, and alice must be fetched again afterwards.
        grid.getFormatTree().setSummaryFormat(footer, meta, grid.getFooterCellStyle());
        footer.setShowing(true);
        grid.resetRunTimeGrid();
        alice = grid.getCurrentRowNode();
        assertTrue(grid.expandFolder(alice));
        return footer;
    }

    /**
     * Reads each footer cell's value through the footer's summary table and turns numbers into
     * Double, so counts and sums print alike, such as 3.0.
     */
    String footerValues(FooterFormat footer) throws Exception {
        RowNode footerRow = (RowNode) alice.getLastChild();
        assertSame(footer, footerRow.getRowFormat());
        DataTableModel dm = footerRow.getDataTableModel();
        // The summary table is held in the grid's internal data for the footer row's data table
        // model.
        SummaryDataTable st = (SummaryDataTable) ((HiGridInternalData) dm.getInternalData(grid)).getDataTable();
        Vector values = new Vector();
        for (int i = 0; i < footer.getDataFormats().size(); i++) {
            String name = ((CellFormat) footer.getDataFormats().elementAt(i)).getName();
            Object v = st.getResultData(grid, dm, footer, footerRow, name);
            values.addElement(v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : v);
        }
        return values.toString();
    }

    @Test
    void footerSummariesCountSumAverageMinMaxFirstLastAlsoAfterASort() throws Exception {
        FooterFormat footer = showFooter();
        // For Alice's amounts 5.0, 12.5 and 0.5: count 3, sum 18, average 6, minimum 0.5, maximum
        // 12.5, first 5.0, last 0.5.
        assertEquals("[Total:, 3.0, 18.0, 6.0, 0.5, 12.5, 5.0, 0.5]", footerValues(footer));
        paint();
        grid.sortDataTable(firstOrder(), "amount", SortGrid.ASCENDING, false);
        // After sorting ascending the order is 0.5, 5.0, 12.5, so count, sum, average, minimum and
        // maximum stay the same while first becomes 0.5 and last becomes 12.5.
        assertEquals("[Total:, 3.0, 18.0, 6.0, 0.5, 12.5, 0.5, 12.5]", footerValues(footer));
    }

    @Test
    void aRowInsertedAtTheEndGoesBeforeTheFooter() throws Exception {
        FooterFormat footer = showFooter();
        // The footer is the last child, so the last order is the child before it.
        RowNode last = (RowNode) alice.getChildAt(alice.getChildCount() - 2);
        grid.moveToRow(last);
        grid.insertRow(last);
        assertEquals(4, last.getDataTableModel().getRowCount());
        assertSame(footer, ((RowNode) alice.getLastChild()).getRowFormat());
        RowNode added = (RowNode) alice.getChildAt(alice.getChildCount() - 2);
        // The status the tests expect for a row that has just been inserted, also checked in
        // popupCommandsInsertCancelAndDelete.
        assertEquals(2, added.getDataTableModel().getRowStatus(added.getBookmark()));
    }

    @Test
    void clickOnHeaderSortsTheLevelAndAVetoKeepsTheOrder() throws Exception {
        // The customers are already in ascending name order, so the first click leaves them as
        // they are and the second reverses them.
        press(at(header(), 1, false), 0);
        assertEquals("[Alice, Bob, Carol]", names().toString());
        press(at(header(), 1, false), 0);
        assertEquals("[Carol, Bob, Alice]", names().toString());
        // The name column's header label holds the sort direction after the second click.
        assertEquals(SortGrid.DESCENDING, ((SortLabel) header().getRowFormat().getHeaderLabel(grid, header(),
            (CellFormat) header().getRowFormat().getDataFormats().elementAt(1))).getDirection());

        grid.addHiGridSortTableListener(new HiGridSortTableListener() {
            public void beforeSortTable(HiGridSortTableEvent e) { e.setCancelled(true); }
            public void afterSortTable(HiGridSortTableEvent e) { }
        });
        // The listener cancels the sort before it runs, so the descending order stays.
        press(at(header(), 1, false), 0);
        assertEquals("[Carol, Bob, Alice]", names().toString());
    }

    @Test
    void aVetoedSortKeepsTheRepeatHeaders() {
        ((FormatNode) grid.getFormatTree().getRoot()).getHeaderFormat().setRepeatHeader(true);
        grid.expandFolder(alice);
        // With repeat headers on, the row after the expanded Alice is a header for the next
        // customer; the veto below must not lose it.
        assertTrue(((RowNode) alice.getNextSibling()).getRowFormat() instanceof HeaderFormat);
        grid.addHiGridSortTableListener(new HiGridSortTableListener() {
            public void beforeSortTable(HiGridSortTableEvent e) { e.setCancelled(true); }
            public void afterSortTable(HiGridSortTableEvent e) { }
        });
        press(at(header(), 1, false), 0);
        assertTrue(((RowNode) alice.getNextSibling()).getRowFormat() instanceof HeaderFormat);
    }

    @Test
    void aNewGridKeepsTheSortImagesSetBefore() {
        // The sort images are static and shared by every grid, so the finally block puts the arrow
        // images back for the other tests.
        try {
            SortLabelCellRenderer.setImages(SortLabelCellRenderer.ICON_TRIANGLE);
            java.awt.Image triangle = SortLabelCellRenderer.getAscendingImage();
            new HiGrid();
            assertSame(triangle, SortLabelCellRenderer.getAscendingImage());
        } finally {
            SortLabelCellRenderer.setImages(SortLabelCellRenderer.ICON_ARROW);
        }
    }

    @Test
    void numbersSortByValue() throws Exception {
        grid.expandFolder(alice);
        grid.sortDataTable(firstOrder(), "amount", SortGrid.ASCENDING, false);
        Vector amounts = new Vector();
        for (int i = 0; i < alice.getChildCount(); i++) {
            RowNode r = (RowNode) alice.getChildAt(i);
            if (r.getRowFormat() instanceof RecordFormat) {
                amounts.addElement(value(r, "amount"));
            }
        }
        // The amounts are compared as numbers: text order would put 12.5 before 5.0.
        assertEquals("[0.5, 5.0, 12.5]", amounts.toString());
    }

    @Test
    void aColumnSelectionHandlerReplacesTheSort() throws Exception {
        Vector cells = new Vector();
        // With a handler set, each header click passes the cell name to it and the rows are not
        // sorted.
        grid.setColumnSelectionHandler(e -> cells.addElement(e.getCellName()));
        press(at(header(), 1, false), 0);
        press(at(header(), 1, false), 0);
        assertEquals("[name, name]", cells.toString());
        assertEquals("[Alice, Bob, Carol]", names().toString());
    }

    @Test
    void clicksSelectRowsControlAddsShiftMakesARange() {
        RowNode bob = (RowNode) alice.getNextSibling();
        RowNode carol = (RowNode) bob.getNextSibling();
        press(at(bob, 1, false), 0);
        assertEquals(1, grid.getController().getSelectedRows().size());
        // With Control held, the click adds Carol to the selection and keeps Bob.
        press(at(carol, 1, false), InputEvent.CTRL_DOWN_MASK);
        assertTrue(bob.isSelected() && carol.isSelected());
        press(at(alice, 1, false), 0);
        // With Shift held, the click selects the range from Alice to Carol, three rows in all.
        press(at(carol, 1, false), InputEvent.SHIFT_DOWN_MASK);
        assertEquals(3, grid.getController().getSelectedRows().size());
        grid.resetRowSelection();
        assertFalse(bob.isSelected());

        grid.addHiGridRowSelectionListener(new HiGridRowSelectionListener() {
            // The listener cancels every selection, so selecting all rows leaves the selection
            // empty.
            public void beforeSelectRow(HiGridRowSelectionEvent e) { e.setCancelled(true); }
            public void afterSelectRow(HiGridRowSelectionEvent e) { }
        });
        grid.selectRows(HiGrid.SELECT_ROWS_ALL);
        assertTrue(grid.getController().getSelectedRows().isEmpty());
    }

    @Test
    void rowSelectionModeKeepsTheSelectionInOneLevel() {
        grid.expandFolder(alice);
        grid.setRowSelectionMode(HiGrid.ROW_SELECT_IN_SAME_LEVEL);
        grid.toggleRowSelection(alice, false);
        // With Alice selected, in this mode an order row on another level is not added.
        grid.toggleRowSelection(firstOrder(), true);
        assertFalse(firstOrder().isSelected());
        grid.moveToRow(firstOrder());
        // Selecting all rows in the same table as the current order gives her three orders.
        grid.selectRows(HiGrid.SELECT_ROWS_ALL_IN_SAME_TABLE);
        assertEquals(3, grid.getController().getSelectedRows().size());
    }

    @Test
    void keysMoveTheCurrentCellAndTellTraverseListeners() {
        Vector moves = new Vector();
        grid.addHiGridTraverseListener(e -> moves.addElement(e.getNewCellPosition().getColumnIndex()));
        grid.expandFolder(alice);
        key(KeyEvent.VK_RIGHT, 0);
        assertEquals(1, grid.getCurrentCellPosition().getColumnIndex());
        key(KeyEvent.VK_DOWN, 0);
        assertSame(firstOrder(), grid.getCurrentRowNode());
        key(KeyEvent.VK_UP, 0);
        assertSame(alice, grid.getCurrentRowNode());
        // Control+End moves to the last row in the grid, Carol, even though Alice's orders are
        // open above her.
        key(KeyEvent.VK_END, InputEvent.CTRL_MASK);
        assertEquals("Carol", grid.getCurrentRowNode().getDataTableModel() == null ? null : valueOrNull(grid.getCurrentRowNode()));
        grid.moveToRow(HiGrid.MOVE_TO_ROW_HIGRID_FIRST);
        assertSame(alice, grid.getCurrentRowNode());
        // Counts the traverse events recorded by the listener over all the moves above.
        assertEquals(6, moves.size());
    }

    Object valueOrNull(RowNode r) {
        try {
            return value(r, "name");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    void keypadPlusAndMinusOpenAndCloseTheRowAndTypeNothing() {
        JTextComponent editor = (JTextComponent) grid.getController().editor.getComponent();
        String text = editor.getText();
        // The keypad plus opens the row and its typed '+' must not reach the text; the minus does
        // the same for closing.
        key(KeyEvent.VK_ADD, 0);
        type('+');
        assertEquals(1, alice.getState());
        key(KeyEvent.VK_SUBTRACT, 0);
        type('-');
        assertNotEquals(1, alice.getState());
        // The editor text is unchanged after both keypad keys.
        assertEquals(text, editor.getText());
        // A plain character still goes through the editor's key bindings into the text.
        type('7'); // other keys still type
        assertTrue(editor.getText().contains("7"), editor.getText());
    }

    @Test
    void anEditIsValidatedAndWrittenToTheModel() throws Exception {
        Vector seen = new Vector();
        grid.addHiGridValidateListener(new HiGridValidateListener() {
            public void valueChangedBegin(HiGridValidateEvent e) {
                seen.addElement("begin " + e.getValidateEvent().getValue());
                if ("Nobody".equals(e.getValidateEvent().getValue())) {
                    // Marking the value invalid here stops the write: the name stays Alicia and
                    // the stateIsInvalid callback is called.
                    e.getValidateEvent().setValid(false);
                }
            }
            public void valueChangedEnd(HiGridValidateEvent e) { seen.addElement("end"); }
            public void stateIsInvalid(HiGridValidateEvent e) { seen.addElement("invalid"); }
        });
        key(KeyEvent.VK_RIGHT, 0);
        edit("Alicia");
        assertEquals("Alicia", value(alice, "name"));
        // The status that an edited row is expected to have after one committed change.
        assertEquals(1, alice.getDataTableModel().getRowStatus(alice.getBookmark()));
        edit("Nobody");
        assertEquals("Alicia", value(alice, "name"));
        key(KeyEvent.VK_LEFT, 0);
        // A refused value keeps the cell, so the move left fails, and the recorded list shows
        // Nobody validated and refused a second time.
        assertEquals(1, grid.getCurrentCellPosition().getColumnIndex(), "a refused value keeps the cell");

        grid.getController().editor.cancelCellEditing();
        key(KeyEvent.VK_LEFT, 0);
        // The id column holds integers, so x1 is refused before reaching valueChangedBegin, which
        // leaves only a bare invalid entry as the last one in the list.
        edit("x1");
        assertEquals(Integer.valueOf(1), value(alice, "id"));
        assertEquals("[begin Alicia, end, begin Nobody, invalid, begin Nobody, invalid, invalid]", seen.toString());
    }

    @Test
    void theCommitOfARowIsRefusedWhileItsEditorHoldsAnInvalidValue() throws Exception {
        key(KeyEvent.VK_RIGHT, 0);
        edit("Alicia");
        // The move left puts the editor on the id column, where the next text is typed.
        key(KeyEvent.VK_LEFT, 0);
        ((JTextComponent) grid.getController().editor.getComponent()).setText("not a number");
        // Text that does not parse blocks the commit, so the row keeps the edited status.
        grid.updateRows(HiGrid.UPDATE_ROWS_CURRENT);
        assertEquals(1, alice.getDataTableModel().getRowStatus(alice.getBookmark()));

        ((JTextComponent) grid.getController().editor.getComponent()).setText("7");
        grid.updateRows(HiGrid.UPDATE_ROWS_CURRENT);
        // After a commit with the valid 7, the row has the same status that cancelRows leaves in
        // popupCommandsInsertCancelAndDelete.
        assertEquals(4, alice.getDataTableModel().getRowStatus(alice.getBookmark()));
        assertEquals(Integer.valueOf(7), value(alice, "id"));
    }

    @Test
    void popupCommandsInsertCancelAndDelete() throws Exception {
        EditPopupMenu menu = grid.getEditPopupMenu();
        // The first entry is a plain item and the third is a submenu with two items.
        assertTrue(menu.getComponent(0) instanceof JMenuItem && !(menu.getComponent(0) instanceof JMenu));
        assertEquals(2, ((JMenu) menu.getComponent(2)).getItemCount());

        // Command 0 inserts a row and makes it the current row.
        menu.performCommand(menu.getCommand(0));
        assertEquals(4, alice.getDataTableModel().getRowCount());
        RowNode added = grid.getCurrentRowNode();
        assertNotSame(alice, added);
        assertEquals(2, added.getDataTableModel().getRowStatus(added.getBookmark()));
        grid.cancelRows(HiGrid.CANCEL_ROWS_CURRENT);
        assertEquals(3, alice.getDataTableModel().getRowCount());

        grid.moveToRow(alice);
        key(KeyEvent.VK_RIGHT, 0);
        edit("Alicia");
        // Cancelling the current row undoes the edit and restores Alice.
        grid.cancelRows(HiGrid.CANCEL_ROWS_CURRENT);
        assertEquals("Alice", value(alice, "name"));
        assertEquals(4, alice.getDataTableModel().getRowStatus(alice.getBookmark()));

        grid.moveToRow(alice);
        grid.deleteRows(HiGrid.DELETE_ROWS_CURRENT);
        assertEquals(2, alice.getDataTableModel().getRowCount());
        // Once deleted, the row's bookmark no longer finds a row node, and the current row has
        // moved to another row.
        assertNull(grid.getRowTree().findRecordRowNode(null, alice.getBookmark()));
        assertNotSame(alice, grid.getCurrentRowNode());
    }

    @Test
    void draggingADividerResizesAndAListenerCanVeto() {
        CellFormat name = (CellFormat) header().getRowFormat().getDataFormats().elementAt(1);
        int width = name.getWidth();
        Point edge = grid.getPointFromCellPosition(new CellPosition(header(), 1));
        // The x position is the right edge of the name cell, where the column divider is.
        int x = edge.x + name.getTotalArea().width;
        Component area = grid.getGridArea();
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, 0, x, edge.y + 5, 1, false, MouseEvent.BUTTON1));
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, edge.y + 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(width + 30, name.getWidth());
        // Dragging the divider 30 pixels to the right widens both the header cell and the record
        // rows' name cell by 30.
        assertEquals(width + 30, ((CellFormat) alice.getRowFormat().getDataFormats().elementAt(1)).getWidth());

        grid.addHiGridResizeCellListener(new HiGridResizeCellListener() {
            public void beforeResizeRow(HiGridResizeCellEvent e) { e.setCancelled(true); }
            public void beforeResizeColumn(HiGridResizeCellEvent e) { e.setCancelled(true); }
            public void afterResizeRow(HiGridResizeCellEvent e) { }
            public void afterResizeColumn(HiGridResizeCellEvent e) { }
        });
        // The divider is now 30 pixels further right, and the listener cancels this drag, so the
        // width stays the same.
        x += 30;
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_PRESSED, 0, 0, x, edge.y + 5, 1, false, MouseEvent.BUTTON1));
        area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, x + 30, edge.y + 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(width + 30, name.getWidth());
    }

    @Test
    void printsPagesWithPageNOfM() throws Exception {
        grid.expandFolder(alice);
        PageFormat pf = new PageFormat();
        BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        // The page is filled with white first, so any pixel that is not white below the printable
        // area counts as printed footer ink.
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        grid.getPrintGrid().initialize(pf);
        assertEquals(Printable.PAGE_EXISTS, grid.getPrintGrid().print(g, pf, 0));
        // The expanded grid fits on one page, so page index 1 does not exist.
        assertEquals(Printable.NO_SUCH_PAGE, grid.getPrintGrid().print(g, pf, 1));
        int ink = 0;
        for (int y = (int) (pf.getImageableY() + pf.getImageableHeight()); y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                ink += page.getRGB(x, y) == Color.white.getRGB() ? 0 : 1;
            }
        }
        assertTrue(ink > 0, "the default footer is printed");

        Vector footers = new Vector();
        grid.addHiGridPrintListener(new HiGridPrintListener() {
            public void printPageHeader(HiGridPrintEvent e) { }
            // Page numbers start at 0 in the event, so the first page gives 1 of 1.
            public void printPageFooter(HiGridPrintEvent e) { footers.addElement((e.getPageIndex() + 1) + " of " + e.getNumPages()); }
            public void printEnd(HiGridPrintEvent e) { }
        });
        grid.getPrintGrid().print(g, pf, 0);
        assertEquals("[1 of 1]", footers.toString());
    }

    @Test
    void scrollbarPolicies() {
        grid.setVerticalScrollbarDisplay(GridScrollbar.DISPLAY_ALWAYS);
        grid.doLayout();
        assertTrue(grid.getVerticalScrollbar().isVisible());
        grid.setVerticalScrollbarDisplay(GridScrollbar.DISPLAY_NEVER);
        grid.doLayout();
        assertFalse(grid.getVerticalScrollbar().isVisible());
    }

    @Test
    void aScrollbarStepAfterResetRunTimeGridMovesTheRowsByOneRow() {
        Vector offsets = new Vector();
        HiGrid g = new HiGrid() {
            // The override records each offset passed to refresh before doing the normal refresh.
            protected void refresh(int yOffset) { offsets.addElement(Integer.valueOf(yOffset)); super.refresh(yOffset); }
        };
        g.setSize(300, 60);
        g.doLayout();
        g.setDataModel(grid.getDataModel());
        g.resetRunTimeGrid();
        g.getVerticalScrollbar().setValue(1);
        // One step of the scrollbar gives a single refresh, at the 23-pixel offset the test
        // expects for one row.
        assertEquals("[23]", offsets.toString());
    }

    @Test
    void cellStylesAndFolderIconStyles() {
        grid.setFolderIconStyle(FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE);
        // The triangle icon is 9 pixels wide and the large 3D line icon is 13 pixels wide.
        assertEquals(9, grid.getFolderIcon(0).getWidth(null));
        grid.setFolderIconStyle(FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D);
        assertEquals(13, grid.getFolderIcon(1).getWidth(null));
        assertNotSame(grid.getFolderIcon(0), grid.getFolderIcon(1));

        grid.getCellStyle(1).setBackground(Color.red);
        // The style change shows up only after resetPlaf, so the pixel check below finds red in
        // Bob's name cell.
        grid.getFormatTree().resetPlaf();
        BufferedImage img = paint();
        Point p = at((RowNode) alice.getNextSibling(), 1, false);
        assertEquals(Color.red.getRGB(), img.getRGB(p.x + 20, p.y));
    }

    @Test
    void versionIsPrinted() {
        // The grid's own version string must match the one looked up for its package.
        assertEquals(com.klg.jclass.util.Version.getVersionString("com.klg.jclass.higrid"), JCVersion.getVersionString());
        assertNotNull(JCVersion.getVersionString());
    }
}
