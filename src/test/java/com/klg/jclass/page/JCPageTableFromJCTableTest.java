/*
 * Converts a JCTable, or its bare data source, into a JCPageTable and checks the column widths,
 * label cells, text styles, borders, spans and overflow. Frame contents are read through the text
 * and run helpers shared from JCPageTableFromJTableTest. data() supplies a two-by-two source with
 * row and column labels, where cell (1, 1) is left empty. doc() gives a 612 by 792 page.
 */
package com.klg.jclass.page;

import static com.klg.jclass.page.JCPageTableFromJTableTest.run;
import static com.klg.jclass.page.JCPageTableFromJTableTest.text;
import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.table.JCCellBorder;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

public class JCPageTableFromJCTableTest
{
    static JCVectorDataSource data()
    {
        // Cell (1, 1) gets no item, so the span and overflow tests start with one blank cell.
        JCVectorDataSource ds = new JCVectorDataSource();
        ds.setNumColumns(2);
        ds.setNumRows(2);
        ds.setColumnLabel(0, "Name");
        ds.setColumnLabel(1, "Qty");
        ds.setRowLabel(0, "r1");
        ds.setRowLabel(1, "r2");
        ds.setTableDataItem("Pen", 0, 0);
        ds.setTableDataItem(Integer.valueOf(3), 0, 1);
        ds.setTableDataItem("Ink", 1, 0);
        return ds;
    }

    static JCDocument doc()
    {
        return new JCDocument(new Rectangle2D.Double(0, 0, 612, 792));
    }

    @Test
    void convertsLabelsStylesBordersAndSpans()
    {
        JCTable t = new JCTable();
        t.setDataSource(data());
        t.setPixelWidth(0, 90);
        JCCellStyle right = new JCCellStyle();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        right.setForeground(Color.red);
        right.setBackground(Color.yellow);
        right.setCellBorder(new JCCellBorder(JCCellBorder.BORDER_NONE));
        t.setCellStyle(0, 1, right);
        t.addSpannedRange(new JCCellRange(1, 0, 1, 1));

        // With row labels shown, an extra leading column is added, so source column c becomes page
        // column c + 1. Width 90 set on column 0 shows up at widths[1], and Qty's value 3 appears
        // at (0, 2).
        JCPageTable pt = JCPageTableFromJCTable.createTable(doc(), t, true);
        assertEquals(3, pt.widths.length);
        assertEquals(90, pt.widths[1]);
        assertEquals(2, pt.alignment);
        // The header cell above the row-label column has no label, so it comes out empty.
        assertEquals("", text(pt.getHeaders().getCellFrame(0, 0)));
        assertEquals("Name", text(pt.getHeaders().getCellFrame(0, 1)));
        assertEquals("r2", text(pt.getCellFrame(1, 0)));
        assertEquals("3", text(pt.getCellFrame(0, 2)));

        JCPageTable.Cell c = pt.getCell(0, 2);
        JCTextStyle s = (JCTextStyle)run(pt.getCellFrame(0, 2), 0, 0)[0];
        assertEquals(3, s.getAlignment());
        assertEquals(Color.red, s.getColor());
        assertEquals(Color.yellow, c.background);
        assertEquals(1, c.bottomBorder.getLineType());
        assertEquals(2, pt.getCell(0, 1).rightBorder.getLineType());
        // the range (1,0)-(1,1) lands past the row label column
        assertEquals(2, pt.getCell(1, 1).colSpan);
        // The cell covered by the span points back at the cell that spans it.
        assertSame(pt.getCell(1, 1), pt.getCell(1, 2).spannedBy);
        assertNotNull(pt.columnBorder);
    }

    @Test
    void labelsOffLeaveOutLabelColumnAndHeaders()
    {
        JCTable t = new JCTable();
        t.setDataSource(data());
        // With both label displays off there is no label column and no header table, so two widths
        // remain and the data starts at (0, 0).
        t.setRowLabelDisplay(false);
        t.setColumnLabelDisplay(false);
        JCPageTable pt = JCPageTableFromJCTable.createTable(doc(), t, true);
        assertEquals(2, pt.widths.length);
        assertNull(pt.getHeaders());
        assertEquals("Pen", text(pt.getCellFrame(0, 0)));
    }

    @Test
    void modelWithoutTableGetsLabelColumnAndHeaders()
    {
        // Without a JCTable, the bare source still gets a label column and headers: three columns
        // of 75 each, with cells using the shared "default text" style instance.
        JCPageTable pt = JCPageTableFromJCTable.createTable(doc(), data(), true);
        assertArrayEquals(new double[] {75, 75, 75}, pt.widths);
        assertEquals("Qty", text(pt.getHeaders().getCellFrame(0, 2)));
        assertEquals("r1", text(pt.getCellFrame(0, 0)));
        assertSame(JCTextStyle.stringToStyle("default text"), run(pt.getCellFrame(0, 1), 0, 0)[0]);
    }

    @Test
    void cellTallerThanThePageLeavesTheOthersFilled()
    {
        JCVectorDataSource ds = data();
        // A hundred-line cell is far taller than the page, yet the other cells still receive their
        // text.
        ds.setTableDataItem("line\n".repeat(100), 0, 0);
        JCPageTable pt = JCPageTableFromJCTable.createTable(doc(), ds, true);
        assertEquals("3", text(pt.getCellFrame(0, 2)));
        assertEquals("Ink", text(pt.getCellFrame(1, 1)));
    }
}
