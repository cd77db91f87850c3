/*
 * Builds a small StorageDataSet of people, publishes it through a JBuilder binding, a VCafe
 * binding or a named DataSourceBeanInstance, and checks DSdbTable, JBdbTable and VCdbTable views
 * against it. The data set's cursor and the table's current row follow each other, so helpers that
 * read other rows move the cursor back. DataModel listeners can cancel moves and edits, and popup
 * commands are clicked by their index in DataTable.commands.
 */
package com.klg.jclass.table;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.cell.editors.JCCheckBoxCellEditor;
import com.klg.jclass.cell.editors.JCDateCellEditor;
import com.klg.jclass.cell.editors.JCDoubleCellEditor;
import com.klg.jclass.cell.editors.JCIntegerCellEditor;
import com.klg.jclass.cell.editors.JCStringCellEditor;
import com.klg.jclass.cell.renderers.JCCheckBoxCellRenderer;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.jbuilder.JBuilderDataBinding;
import com.klg.jclass.datasource.vcafe.VCafeDataBinding;
import com.klg.jclass.table.db.DataTable;
import com.klg.jclass.table.db.datasource.DSdbTable;
import com.klg.jclass.table.db.jbuilder.JBdbTable;
import com.klg.jclass.table.db.vcafe.VCdbTable;

import java.awt.image.BufferedImage;
import java.text.DateFormat;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The data-bound tables over the stand-in data set: binding, navigation, editing, the popup
 * commands, editors per column type and the error paths.
 */
public class DataTableTest {

    /**
     * Rows must be at most 3, the number of names. Each row is inserted, filled and posted, then
     * saveChanges leaves the set unmodified and first puts the cursor on row 0. Row i has age 30+i
     * (row 2 is 32), a join date of 2020-01-0(i+1) and a fee of i+0.5, and Member is false only
     * for row 1.
     */
    static StorageDataSet data(int rows) {
        StorageDataSet ds = new StorageDataSet();
        ds.setColumns(new Column[] {
            new Column("Name", "Name", Variant.STRING), new Column("Age", "Age", Variant.INT),
            new Column("Member", "Member", Variant.BOOLEAN), new Column("Joined", "Joined", Variant.DATE),
            new Column("Fee", "Fee", Variant.DOUBLE), new Column("Badge", "Badge", Variant.INPUTSTREAM)});
        ds.open();
        String[] names = {"Ann", "Bob", "Cy"};
        for (int i = 0; i < rows; i++) {
            ds.insertRow(false);
            ds.setObject("Name", names[i]);
            ds.setObject("Age", Integer.valueOf(30 + i));
            ds.setObject("Member", Boolean.valueOf(i != 1));
            ds.setObject("Joined", java.sql.Date.valueOf("2020-01-0" + (i + 1)));
            ds.setObject("Fee", Double.valueOf(i + 0.5));
            ds.setObject("Badge", new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)));
            ds.post();
        }
        ds.saveChanges();
        ds.first();
        return ds;
    }

    /**
     * Recovers the native DataSet from the native meta-data at the root of the model's meta-data
     * tree.
     */
    static DataSet dataSet(DataModel m) {
        return (DataSet) ((MetaDataModel) m.getMetaDataTree().getRoot()).getNativeMetaData();
    }

    /**
     * Registers the model under the given name with its root described as "People", so the binding
     * string "name:People" selects that root. Each test passes its own name.
     */
    static DSdbTable boundByName(String name) throws Exception {
        DataModel m = JBuilderDataBinding.getBinding(data(3)).getDataModel();
        ((MetaDataModel) m.getMetaDataTree().getRoot()).setDescription("People");
        DataSourceBeanInstance.setInstance(name, m);
        DSdbTable t = new DSdbTable();
        t.setDataBinding(name + ":People");
        return t;
    }

    /**
     * Reads a value from another row, then returns the cursor to where it was. Moving the data
     * set's cursor also moves the table's current row.
     */
    static Object cell(DataSet ds, int row, String column) {
        int r = ds.getRow();
        ds.goToRow(row);
        Object o = ds.getObject(column);
        ds.goToRow(r);
        return o;
    }

    static void click(JCTable t, int command) {
        // Clicks the popup menu item whose label is DataTable.commands[command].
        t.popupMenu.getMenuItem(DataTable.commands[command]).doClick();
    }

    @Test
    void bindByNameShowsRows() throws Exception {
        DSdbTable t = boundByName("bindByName");
        assertEquals("bindByName:People", t.getDataBinding());
        assertEquals(3, t.getNumRows());
        assertEquals(6, t.getNumColumns());
        assertEquals("Name", t.getDataSource().getTableColumnLabel(0));
        assertEquals("Bob", t.getDataSource().getTableDataItem(1, 0));
        assertEquals(Integer.valueOf(32), t.getDataSource().getTableDataItem(2, 1));
        // Row labels count from 1, so row 0 is labelled "1".
        assertEquals("1", t.getDataSource().getTableRowLabel(0));
    }

    @Test
    void ideTablesBindAndUnbindToPlaceholder() throws Exception {
        StorageDataSet ds = data(3);
        JBdbTable jb = new JBdbTable();
        jb.setDataSet(ds);
        assertSame(ds, jb.getDataSet());
        assertEquals("Cy", jb.getDataSource().getTableDataItem(2, 0));
        // Unbinding leaves a placeholder source that labels columns "Column: n" and rows "Row: n".
        jb.setDataSet(null);
        assertEquals("Column: 5", jb.getDataSource().getTableColumnLabel(5));
        assertEquals("Row: 2", jb.getDataSource().getTableRowLabel(2));

        VCafeDataBinding.register("ideCustomers", data(2));
        VCdbTable vc = new VCdbTable();
        vc.setDataBinding("ideCustomers");
        assertEquals("ideCustomers", vc.getDataBinding());
        assertEquals(2, vc.getNumRows());
        // re-pointing a bound table at another binding keeps the table bound
        VCafeDataBinding.register("ideOthers", data(3));
        vc.setDataBinding("ideOthers");
        assertEquals("ideOthers", vc.getDataBinding());
        assertEquals(3, vc.getNumRows());
    }

    @Test
    void unknownBindingNameClearsSource() throws Exception {
        VCafeDataBinding.register("unknownCustomers", data(3));
        VCdbTable vc = new VCdbTable();
        vc.setDataBinding("unknownCustomers");
        // An unknown name unbinds the table entirely. The binding reads as null, and the
        // placeholder source has labels but no data.
        vc.setDataBinding("no such binding");
        assertNull(vc.getDataBinding());
        assertEquals("Column: 0", vc.getDataSource().getTableColumnLabel(0));
        assertNull(vc.getDataSource().getTableDataItem(0, 0));
    }

    @Test
    void navigateBothWays() throws Exception {
        DSdbTable t = boundByName("navigate");
        DataSet ds = dataSet((DataModel) DataSourceBeanInstance.getInstance("navigate"));
        // Moving the table to row 2 moves the data set's cursor to row 2. Moving the cursor to row
        // 1 then makes row 1 the table's current row.
        assertTrue(t.traverse(2, 1, false, false));
        assertEquals(2, ds.getRow());
        ds.goToRow(1);
        assertEquals(1, t.getCurrentRow());
    }

    @Test
    void aMoveIntoASpanReachesItsFirstCell() throws Exception {
        DSdbTable t = boundByName("span");
        // The span covers rows 1 to 2 and columns 0 to 1, so a move to (2, 1) lands on its first
        // cell, row 1.
        t.addSpannedRange(new JCCellRange(1, 0, 2, 1));
        assertTrue(t.traverse(2, 1, false, false));
        assertEquals(1, t.getCurrentRow());
    }

    @Test
    void refusedMoveKeepsCurrentRow() throws Exception {
        DSdbTable t = boundByName("refusedMove");
        DataModel m = (DataModel) DataSourceBeanInstance.getInstance("refusedMove");
        // Cancels every proposed row move, so the table and the data set both stay on row 0.
        DataModelAdapter veto = new DataModelAdapter() {
            public void beforeMoveToCurrentRow(DataModelEvent e) {
                e.cancelProposedAction();
            }
        };
        m.addDataModelListener(veto);
        assertFalse(t.traverse(2, 0, false, false));
        assertEquals(0, t.getCurrentRow());
        assertEquals(0, dataSet(m).getRow());
        // The veto is removed so that the next refused move is caused by the editor alone.
        m.removeDataModelListener(veto);

        // an edit the editor refuses blocks the move too
        assertTrue(t.grid.editCellAt(0, 1));
        ((JTextField) t.grid.getEditorComponent()).setText("not a number");
        // The integer editor cannot accept "not a number". The move fails, the editor stays open,
        // and the row stays at 0.
        assertFalse(t.traverse(1, 0, false, false));
        assertTrue(t.isEditing());
        assertEquals(0, t.getCurrentRow());
    }

    @Test
    void editIsWrittenBack() throws Exception {
        DSdbTable t = boundByName("edit");
        DataSet ds = dataSet((DataModel) DataSourceBeanInstance.getInstance("edit"));
        assertTrue(t.grid.editCellAt(1, 0));
        ((JTextField) t.grid.getEditorComponent()).setText("Zed");
        // Committing writes the value into the data set. The row label gains " *" because the row
        // is changed but not yet saved.
        assertTrue(t.commitEdit(true));
        assertFalse(t.isEditing());
        assertEquals("Zed", cell(ds, 1, "Name"));
        assertEquals("2 *", t.getDataSource().getTableRowLabel(1));

        // The date text is formatted in the default locale's SHORT style, so the date editor
        // parses it whatever locale runs the test.
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(java.sql.Date.valueOf("2022-05-06"));
        assertTrue(t.grid.editCellAt(2, 3));
        ((JTextField) t.grid.getEditorComponent()).setText(date);
        assertTrue(t.commitEdit(true));
        assertEquals(java.sql.Date.valueOf("2022-05-06"), cell(ds, 2, "Joined"));
    }

    @Test
    void refusedEditKeepsEditorAndData() throws Exception {
        DSdbTable t = boundByName("refusedEdit");
        DataModel m = (DataModel) DataSourceBeanInstance.getInstance("refusedEdit");
        // Every cell edit is cancelled, so the commit fails, the editor stays open and the data
        // set keeps "Ann".
        m.addDataModelListener(new DataModelAdapter() {
            public void beforeEditCell(DataModelEvent e) {
                e.cancelProposedAction();
            }
        });
        assertTrue(t.grid.editCellAt(0, 0));
        ((JTextField) t.grid.getEditorComponent()).setText("Zed");
        assertFalse(t.commitEdit(true));
        assertTrue(t.isEditing());
        assertEquals("Ann", cell(dataSet(m), 0, "Name"));
    }

    @Test
    void rowCommands() throws Exception {
        DSdbTable t = boundByName("commands");
        DataModel m = (DataModel) DataSourceBeanInstance.getInstance("commands");
        DataSet ds = dataSet(m);
        // The source is cast so values can be written straight into cells without going through an
        // editor.
        EditableTableDataModel src = (EditableTableDataModel) t.getDataSource();

        // Inserting appends row 3 and makes it the current row.
        click(t, 0); // Insert Record
        assertEquals(4, t.getNumRows());
        assertEquals(3, t.getCurrentRow());
        src.setTableDataItem("Dee", 3, 0);
        click(t, 7); // Save All
        assertFalse(m.isModified());
        assertEquals(4, ds.getRowCount());

        t.traverse(1, 0, false, false);
        src.setTableDataItem("Bobby", 1, 0);
        t.traverse(2, 0, false, false); // leaving the row posts the edit in the data set
        t.traverse(1, 0, false, false);
        // Refresh drops the posted but unsaved "Bobby", so both the table and the data set show
        // "Bob" again.
        click(t, 2); // Refresh Record(s)
        assertEquals("Bob", t.getDataSource().getTableDataItem(1, 0));
        assertEquals("Bob", cell(ds, 1, "Name"));

        src.setTableDataItem("Bobby", 1, 0);
        click(t, 6); // Save Record(s): the selection went with the last row command
        assertEquals("2 *", t.getDataSource().getTableRowLabel(1));
        t.traverse(1, 0, false, false);
        click(t, 6);
        // Once row 1 is current and saved, the star leaves its label and the data set holds
        // "Bobby".
        assertEquals("2", t.getDataSource().getTableRowLabel(1));
        assertEquals("Bobby", cell(ds, 1, "Name"));

        t.traverse(2, 0, false, false);
        src.setTableDataItem("Cyd", 2, 0);
        click(t, 3); // Refresh All
        assertEquals("Cy", t.getDataSource().getTableDataItem(2, 0));

        t.traverse(0, 0, false, false);
        // Deleting Ann at row 0 shifts the rows up, so Bobby becomes row 0, followed by Cy and
        // Dee.
        click(t, 1); // Delete Record(s)
        assertEquals(3, t.getNumRows());
        assertEquals("Bobby", t.getDataSource().getTableDataItem(0, 0));

        // This change is made directly in the data set, not through the table. The requery
        // commands are what bring it into the table's cells.
        ds.goToRow(1);
        ds.setObject("Name", "Outside");
        ds.goToRow(0);
        t.traverse(1, 0, false, false);
        click(t, 4); // Requery Record and Details
        assertEquals("Outside", t.getDataSource().getTableDataItem(1, 0));
        ds.goToRow(2);
        ds.setObject("Name", "Again");
        click(t, 5); // Requery All
        assertEquals("Again", t.getDataSource().getTableDataItem(2, 0));
    }

    @Test
    void commandsEnabledByState() throws Exception {
        JBdbTable t = new JBdbTable();
        // With no data set bound, all eight commands are disabled.
        for (int i = 0; i < 8; i++) {
            assertFalse(t.popupMenu.getMenuItem(DataTable.commands[i]).isEnabled());
        }
        t.setDataSet(data(0));
        // With an empty data set, only commands 0, 3, 5 and 7 (Insert, Refresh All, Requery All
        // and Save All) are enabled. With rows present and a current row chosen, all eight are
        // enabled.
        boolean[] empty = {true, false, false, true, false, true, false, true};
        for (int i = 0; i < 8; i++) {
            assertEquals(empty[i], t.popupMenu.getMenuItem(DataTable.commands[i]).isEnabled(), DataTable.commands[i]);
        }
        t.setDataSet(data(3));
        t.traverse(1, 0, false, false);
        for (int i = 0; i < 8; i++) {
            assertTrue(t.popupMenu.getMenuItem(DataTable.commands[i]).isEnabled(), DataTable.commands[i]);
        }
    }

    @Test
    void editorsAndRenderersPerColumnType() throws Exception {
        DSdbTable t = boundByName("editors");
        // The expected editors match the column types in order: string, int, boolean, date and
        // double. The image column 5 gets an image renderer and cannot be edited.
        Class[] editors = {JCStringCellEditor.class, JCIntegerCellEditor.class, JCCheckBoxCellEditor.class,
                           JCDateCellEditor.class, JCDoubleCellEditor.class};
        for (int i = 0; i < editors.length; i++) {
            assertSame(editors[i], t.getCellStyle(1, i).getCellEditor().getClass());
        }
        assertTrue(t.getCellStyle(0, 2).getCellRenderer() instanceof JCCheckBoxCellRenderer);
        assertTrue(t.getCellStyle(0, 5).getCellRenderer() instanceof JCImageCellRenderer);
        assertFalse(t.grid.editCellAt(0, 5));
        // a click on a check box in another row moves there and toggles it, as the table's mouse handler runs it
        java.awt.Rectangle r = t.grid.getCellRect(2, 2, false);
        // The press at a point two pixels inside cell (2, 2) starts the check box editor, and
        // changeSelection makes row 2 current. Row 2 is Cy, whose Member value starts as true, so
        // the click turns it to false.
        assertTrue(t.grid.editCellAt(2, 2, new java.awt.event.MouseEvent(t.grid, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false)));
        t.grid.changeSelection(2, 2, false, false);
        ((javax.swing.AbstractButton) t.grid.getEditorComponent()).doClick();
        assertEquals(Boolean.FALSE, cell(dataSet((DataModel) DataSourceBeanInstance.getInstance("editors")), 2, "Member"));
        // a column's style is not used for its label
        assertNull(t.getCellStyle(JCTable.LABEL, 2).getCellRenderer());
        // the column styles are copies: the table's default style is left alone
        assertNull(t.getCellStyle(0, 6).getCellRenderer());
    }

    @Test
    void useDatasourceEditable() throws Exception {
        StorageDataSet ds = data(2);
        // Column 1 (Age) is read-only in the data set. By default the table copies that into its
        // cell style, so the column cannot be edited.
        ds.getColumn(1).setReadOnly(true);
        JBdbTable uses = new JBdbTable();
        uses.setDataSet(ds);
        assertFalse(uses.getCellStyle(0, 1).isEditable());
        assertTrue(uses.getCellStyle(0, 0).isEditable());
        assertFalse(uses.grid.editCellAt(0, 1));

        StorageDataSet other = data(2);
        other.getColumn(1).setReadOnly(true);
        JBdbTable ignores = new JBdbTable();
        // The flag is switched off before the data set is bound, so the read-only column stays
        // editable in the table.
        ignores.setUseDatasourceEditable(false);
        ignores.setDataSet(other);
        assertTrue(ignores.getCellStyle(0, 1).isEditable());
    }
}
