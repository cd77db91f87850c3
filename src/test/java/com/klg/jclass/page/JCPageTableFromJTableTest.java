/*
 * Tests how JCPageTableFromJTable.createTable turns a Swing JTable, or a bare table model, into a
 * JCPageTable. Column widths follow the column model in model order, and header labels and cell
 * text come from the model. A column renderer's alignment, together with the table's font, shapes
 * that column's text style. The helpers read back a JCFrame's lines, where each line is a Vector
 * of Object[] runs holding the style at index 0 and the text at index 1.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

public class JCPageTableFromJTableTest
{
    /**
     * Returns one run of one line of a frame, so a test can compare its style element by identity.
     */
    static Object[] run(JCFrame f, int line, int run)
    {
        return (Object[])((Vector)f.lines.get(line)).get(run);
    }

    /**
     * Concatenates the text of every run and puts '\n' only between lines, never after the last. A
     * cell set to "Ink\nblue" reads back unchanged, and a frame with no text reads back as "".
     */
    static String text(JCFrame f)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < f.lines.size(); i++) {
            Vector line = (Vector)f.lines.get(i);
            for (int j = 0; j < line.size(); j++)
                sb.append(((Object[])line.get(j))[1]);
            if (i + 1 < f.lines.size())
                sb.append('\n');
        }
        return sb.toString();
    }

    static JTable table()
    {
        // The null in the Note column of row 0 is expected to come out as an empty cell, and the
        // embedded newline in row 1 as two lines.
        JTable t = new JTable(new DefaultTableModel(
            new Object[][] {{"Pen", 3, null}, {"Ink\nblue", 12, "x"}}, new Object[] {"Name", "Qty", "Note"}));
        t.getColumnModel().getColumn(0).setPreferredWidth(120);
        t.getColumnModel().getColumn(1).setPreferredWidth(50);
        t.getColumnModel().getColumn(2).setPreferredWidth(80);
        return t;
    }

    @Test
    void convertsLabelsWidthsAndCells()
    {
        JCDocument doc = new JCDocument(new Rectangle2D.Double(0, 0, 612, 792));
        JCPageTable pt = JCPageTableFromJTable.createTable(doc, table(), true);
        assertArrayEquals(new double[] {120, 50, 80}, pt.widths);
        assertEquals(4, pt.alignment);
        assertEquals("Name", text(pt.getHeaders().getCellFrame(0, 0)));
        assertEquals("Ink\nblue", text(pt.getCellFrame(1, 0)));
        assertEquals("12", text(pt.getCellFrame(1, 1)));
        assertEquals("", text(pt.getCellFrame(0, 2)));
        assertSame(JCTextStyle.stringToStyle("default text"), run(pt.getCellFrame(0, 0), 0, 0)[0]);
    }

    @Test
    void movedColumnsKeepModelOrder()
    {
        JTable t = table();
        // Moving view column 0 to position 2 makes the view order Qty, Note, Name. The asserts
        // show that widths and headers still follow model order.
        t.moveColumn(0, 2);
        JCPageTable pt = JCPageTableFromJTable.createTable(new JCDocument(new Rectangle2D.Double(0, 0, 612, 792)), t, true);
        assertArrayEquals(new double[] {120, 50, 80}, pt.widths);
        assertEquals("Name", text(pt.getHeaders().getCellFrame(0, 0)));
        assertEquals("Qty", text(pt.getHeaders().getCellFrame(0, 1)));
    }

    @Test
    void columnRendererSetsFontAndAlignment()
    {
        JTable t = table();
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        r.setHorizontalAlignment(SwingConstants.RIGHT);
        // The table font is set before conversion so that its 14-point size can be checked in the
        // resulting cell style.
        t.setFont(new Font("Serif", Font.BOLD, 14));
        t.getColumnModel().getColumn(1).setCellRenderer(r);
        JCPageTable pt = JCPageTableFromJTable.createTable(new JCDocument(new Rectangle2D.Double(0, 0, 612, 792)), t, true);
        // Column 1's style carries the right-aligned renderer's alignment and the table font. It
        // rejects later changes with IllegalStateException, while column 2, which has no renderer
        // of its own, keeps the shared default text style.
        JCTextStyle s = (JCTextStyle)run(pt.getCellFrame(0, 1), 0, 0)[0];
        assertEquals(3, s.getAlignment());
        assertEquals(14, s.getFont().getSize());
        assertThrows(IllegalStateException.class, () -> s.setAlignment(2));
        assertSame(JCTextStyle.stringToStyle("default text"), run(pt.getCellFrame(0, 2), 0, 0)[0]);
    }

    @Test
    void columnHiddenFromTheViewKeepsItsModelData()
    {
        JTable t = table();
        // Column 1 is removed from the view but stays in the model, so it is still converted. Its
        // width of 50 is lost with the view column and comes back as 75, the same default the
        // model-only case uses.
        t.removeColumn(t.getColumnModel().getColumn(1));
        JCPageTable pt = JCPageTableFromJTable.createTable(new JCDocument(new Rectangle2D.Double(0, 0, 612, 792)), t, true);
        assertArrayEquals(new double[] {120, 75, 80}, pt.widths);
        assertEquals("Qty", text(pt.getHeaders().getCellFrame(0, 1)));
        assertEquals("12", text(pt.getCellFrame(1, 1)));
    }

    @Test
    void cellTallerThanThePageLeavesTheOthersFilled()
    {
        JTable t = table();
        // One hundred lines in a single cell cannot fit on a 792-point page. The other cells must
        // still receive their own text.
        t.setValueAt("line\n".repeat(100), 0, 0);
        JCPageTable pt = JCPageTableFromJTable.createTable(new JCDocument(new Rectangle2D.Double(0, 0, 612, 792)), t, true);
        assertEquals("3", text(pt.getCellFrame(0, 1)));
        assertEquals("Ink\nblue", text(pt.getCellFrame(1, 0)));
    }

    @Test
    void modelWithoutTableUsesDefaultWidths()
    {
        // With no document, only a model and the header flag off, every column gets width 75 and
        // there is no header. The table reports 0 rows even though the model holds two.
        JCPageTable pt = JCPageTableFromJTable.createTable(null, table().getModel(), false);
        assertArrayEquals(new double[] {75, 75, 75}, pt.widths);
        assertNull(pt.getHeaders());
        assertEquals(0, pt.getNumRows());
    }
}
