/*
 * Checks that grid settings built through the property editor keep their node tree, formats and
 * summary columns across a save and reload, drive a live grid's format and row trees, and fail as
 * expected on a missing resource or content that cannot be written. It also checks that node
 * events still reach the settings' listeners after one of them throws, and that every converter
 * table maps names to values both ways. customersAndOrders is the shared fixture: a Customers root
 * with an Orders child, fields taken from the two sample data sets and an "amount" sum in the
 * orders footer. count walks a grid's row tree, and check verifies one converter table.
 */
package com.klg.jclass.higrid.beans;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowNode;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.SummaryMetaData;
import com.klg.jclass.higrid.customizer.GridPropertiesEditor;
import com.klg.jclass.util.JCTypeConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.NotSerializableException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.ToIntFunction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JCHiGridTest {

    /** Customers with their orders below, fields retrieved by the editor, a sum in the orders' footer. */
    static GridProperties customersAndOrders() {
        GridPropertiesEditor ed = new GridPropertiesEditor();
        GridProperties gp = new GridProperties(false);
        // The editor must hold gp before nodes are added: the nodes added through it end up under
        // gp, as gp.getRoot() later shows.
        ed.setValue(gp);
        // This is the same name the save test gives its file, so the class loader built there
        // finds the saved settings by this name.
        gp.setResourceName("jchigrid_test.ser");
        DataSourceTreeNode root = new DataSourceTreeNode();
        // A null parent makes this the root; the test expects its description to be "Customers"
        // after reload.
        ed.addNodeData(null, root, "Customers");
        ((JCHiGridNode) root.getUserObject()).getNodeProperties().setDataSourceName(SampleCustomers.class.getName());
        DataSourceTreeNode child = new DataSourceTreeNode();
        ed.addNodeData(root, child, "Orders");
        JCHiGridNode orders = (JCHiGridNode) child.getUserObject();
        orders.getNodeProperties().setDataSourceName(SampleOrders.class.getName());
        // This fills the record formats from both data sets; the orders record ends with three
        // data formats, one each for no, cust and amount.
        ed.retrieveAllFields();
        ((JCHiGridNode) root.getUserObject()).setHeight(JCHiGridNode.SECTION_HEADER, 33);

        SummaryColumn sum = new SummaryColumn("total");
        // The column sums the orders' "amount" field; the footer's summary metadata then counts
        // exactly one column.
        sum.init(0, "amount", SummaryColumn.COLUMN_TYPE_AGGREGATE, SummaryColumn.AGGREGATE_TYPE_SUM, 1002);
        orders.getSummaryColumns(JCHiGridNode.SECTION_FOOTER).addElement(sum);
        CellFormat cf = new CellFormat();
        // The footer cell carries the summary column's identifier as its name, and its text
        // "Total" is read back after reload.
        cf.setName(sum.getIdentifier());
        cf.setText("Total");
        orders.getRowFormat(JCHiGridNode.SECTION_FOOTER).getDataFormats().addElement(cf);
        // Showing the footer is what produces a footer row once a customer's orders are expanded.
        orders.setSectionShowing(JCHiGridNode.SECTION_FOOTER, true);
        return gp;
    }

    @Test
    void savedSettingsLoadBackWithNodesFormatsAndSummaryColumns(@TempDir Path dir) throws Exception {
        GridProperties gp = customersAndOrders();
        File file = new File(dir.toFile(), "jchigrid_test.ser");
        // save writes to this file in the temporary folder rather than to a resource.
        gp.setSerializationFile(file.getPath());
        gp.save();

        // a loaded node tells its settings when its data set changes, as the editor needs
        GridProperties raw = (GridProperties) SerializedProperties.fromFile(file.getPath());
        // A one-element array lets the lambda update the count; only events whose getValue is 2
        // are counted.
        int[] changes = { 0 };
        raw.addJCHiGridListener(e -> changes[0] += (e.getValue() == 2) ? 1 : 0);
        ((JCHiGridNode) raw.getRoot().getUserObject()).getNodeProperties().setDataSourceName(SampleOrders.class.getName());
        assertEquals(1, changes[0]);

        // With a null parent the loader searches only the bootstrap classes and the temporary
        // folder, so the settings can only come from the file just saved.
        GridProperties loaded = new GridProperties("jchigrid_test.ser",
            new URLClassLoader(new URL[] { dir.toUri().toURL() }, null));
        DataSourceTreeNode root = loaded.getRoot();
        JCHiGridNode customers = (JCHiGridNode) root.getUserObject();
        JCHiGridNode orders = (JCHiGridNode) ((DataSourceTreeNode) root.getFirstChild()).getUserObject();
        assertEquals("Customers", customers.getNodeProperties().getDescription());
        // After loading, each node points back to the settings object it was loaded into.
        assertSame(loaded, orders.getGridProperties());
        assertEquals(SampleOrders.class.getName(), orders.getNodeProperties().getDataSourceName());
        assertEquals(33, customers.getHeight(JCHiGridNode.SECTION_HEADER));
        assertEquals(3, orders.getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats().size());
        assertTrue(orders.isSectionShowing(JCHiGridNode.SECTION_FOOTER));
        SummaryColumn sum = (SummaryColumn) orders.getSummaryColumns(JCHiGridNode.SECTION_FOOTER).elementAt(0);
        assertEquals(SummaryColumn.AGGREGATE_TYPE_SUM, sum.getAggregateType());
        assertEquals("Total", ((CellFormat) orders.getRowFormat(JCHiGridNode.SECTION_FOOTER).getDataFormats().elementAt(0)).getText());
    }

    @Test
    void gridFromPropertiesBuildsTheFormatTreeAndShowsTheRows() throws Exception {
        JCHiGrid grid = new JCHiGrid();
        grid.setSize(600, 400);
        grid.setGridProperties(customersAndOrders());

        FormatNode customers = (FormatNode) grid.getFormatTree().getRoot();
        assertEquals(33, customers.getHeaderFormat().getHeight());
        assertEquals(1, customers.getChildCount());
        FormatNode orders = (FormatNode) customers.getFirstChild();
        assertEquals(1, ((SummaryMetaData) orders.getFooterFormat().getMetaData()).getColumnCount());
        assertTrue(orders.getFooterFormat().isShowing());

        // Before any expansion there is one record row for each of the three customers; count
        // walks every row in the tree.
        assertEquals(3, count(grid, RecordFormat.class));
        // The root's first child need not be a record row, so siblings are stepped until the first
        // record row, which is Ann's.
        RowNode ann = (RowNode) ((RowNode) grid.getRowTree().getRoot()).getFirstChild();
        while (!(ann.getRowFormat() instanceof RecordFormat)) {
            ann = (RowNode) ann.getNextSibling();
        }
        grid.expandFolder(ann);
        // Expanding Ann adds her two orders, so 3 + 2 = 5 record rows, plus the one orders footer.
        assertEquals(5, count(grid, RecordFormat.class));
        assertEquals(1, count(grid, FooterFormat.class));
    }

    /**
     * Counts every row, the root included, whose row format is an instance of the given class, in
     * breadth-first order.
     */
    static int count(JCHiGrid grid, Class format) {
        int n = 0;
        for (Enumeration e = ((RowNode) grid.getRowTree().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
            if (format.isInstance(((RowNode) e.nextElement()).getRowFormat())) {
                n++;
            }
        }
        return n;
    }

    @Test
    void aMissingResourceIsADataModelException() {
        DataModelException e = assertThrows(DataModelException.class,
            () -> new GridProperties("no_such_jchigrid.ser", JCHiGridTest.class));
        // The test pins code 107 and expects the FileNotFoundException to be kept as the cause.
        assertEquals(107, e.getCode());
        assertTrue(e.getCause() instanceof FileNotFoundException);
    }

    @Test
    void settingsThatCannotBeWrittenFailToSave(@TempDir Path dir) {
        GridProperties gp = customersAndOrders();
        JCHiGridNode customers = (JCHiGridNode) gp.getRoot().getUserObject();
        ((CellFormat) customers.getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats().elementAt(0)).setSortable((a, b) -> 0);
        gp.setSerializationFile(new File(dir.toFile(), "jchigrid_test.ser").getPath());
        assertThrows(NotSerializableException.class, gp::save);
    }

    @Test
    void aListenerThatThrowsDoesNotSilenceLaterEvents() {
        GridProperties gp = new GridProperties(false);
        JCHiGridNode node = new JCHiGridNode(gp);
        // gp listens to the node, so events fired on the node reach gp's own listeners.
        node.addJCHiGridListener(gp);
        int[] heard = { 0 };
        gp.addJCHiGridListener(e -> {
            // This listener throws only on its first call and counts every call.
            if (heard[0]++ == 0) {
                throw new IllegalStateException();
            }
        });
        // The first fire passes the listener's exception on to the caller.
        assertThrows(IllegalStateException.class, () -> node.fireJCHiGridEvent(new JCHiGridEvent(gp, node)));
        node.fireJCHiGridEvent(new JCHiGridEvent(gp, node));
        gp.fireJCHiGridEvent(new JCHiGridEvent(gp, node));
        // Three calls in total, two through the node and one directly on gp, show that the
        // throwing listener was not dropped.
        assertEquals(3, heard[0]);
    }

    @Test
    void theConverterMapsEachEnumBothWaysAndABadNameToTheDefault() {
        JCTypeConverter tc = new JCTypeConverter();
        // -9 is the default passed to each converter, so an unknown name must come back as -9.
        check(JCHiGridConverter.getAggregateTypeStrings(), JCHiGridConverter.aggregateTypeValues, s -> JCHiGridConverter.toAggregateType(tc, s, -9));
        check(JCHiGridConverter.getAutoTraverseStrings(), JCHiGridConverter.autoTraverseValues, s -> JCHiGridConverter.toAutoTraverse(tc, s, -9));
        check(JCHiGridConverter.getCellClipHintsStrings(), JCHiGridConverter.cellClipHintsValues, s -> JCHiGridConverter.toCellClipHints(tc, s, -9));
        check(JCHiGridConverter.getCellEditPolicyStrings(), JCHiGridConverter.cellEditPolicyValues, s -> JCHiGridConverter.toCellEditPolicy(tc, s, -9));
        check(JCHiGridConverter.getCellHorizontalAlignmentStrings(), JCHiGridConverter.cellHorizontalAlignmentValues, s -> JCHiGridConverter.toCellHorizontalAlignment(tc, s, -9));
        check(JCHiGridConverter.getCellVerticalAlignmentStrings(), JCHiGridConverter.cellVerticalAlignmentValues, s -> JCHiGridConverter.toCellVerticalAlignment(tc, s, -9));
        check(JCHiGridConverter.getMetaDataModelTypeStrings(), JCHiGridConverter.metaDataModelTypeValues, s -> JCHiGridConverter.toMetaDataModelType(tc, s, -9));
        check(JCHiGridConverter.getRowFormatBorderStyleStrings(), JCHiGridConverter.rowFormatBorderStyleValues, s -> JCHiGridConverter.toRowFormatBorderStyle(tc, s, -9));
        check(JCHiGridConverter.getSortDataDirectionStrings(), JCHiGridConverter.sortDataDirectionValues, s -> JCHiGridConverter.toSortDataDirection(tc, s, -9));
        check(JCHiGridConverter.getSummaryColumnTypeStrings(), JCHiGridConverter.summaryColumnTypeValues, s -> JCHiGridConverter.toSummaryColumnType(tc, s, -9));
    }

    /**
     * names and values are parallel arrays: each name must convert to the value at the same index,
     * no value may appear twice (tracked in seen), and an unknown name must return the default -9
     * that every caller passes.
     */
    static void check(String[] names, int[] values, ToIntFunction<String> to) {
        assertEquals(names.length, values.length);
        Vector seen = new Vector();
        for (int i = 0; i < names.length; i++) {
            assertEquals(values[i], to.applyAsInt(names[i]), names[i]);
            assertFalse(seen.contains(Integer.valueOf(values[i])), names[i]);
            seen.addElement(Integer.valueOf(values[i]));
        }
        assertEquals(-9, to.applyAsInt("no such name"));
    }
}
