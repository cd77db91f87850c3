/*
 * Tables share one running y position, so each starts below the last. Each table is walked in
 * groups of rows from getGroupEnd, so rows tied by a row span go to the same page. Each run of a
 * table on one page is a segment: it opens with the header rows and closes by drawing the column
 * borders from segTop down to y.
 */
package com.klg.jclass.page;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A document of tables to print. print(JCPrinter) lays the tables out, one
 * below the other, over pages of the document's size inside a margin, and
 * drives the printer: openDocument, then per page beginPage, drawing on the
 * printer's graphics and endPage, then closeDocument. A page is landscape
 * when its width is greater than its height.
 */
public class JCDocument
{
    /** Margin on every side, in points. */
    protected double margin = 36;
    /** Space between two tables, in points. */
    protected double tableGap = 12;
    protected Rectangle2D pageSize;
    protected Vector tables = new Vector();

    public JCDocument(Rectangle2D pageSize)
    {
        this.pageSize = pageSize;
    }

    public void add(JCPageTable table)
    {
        tables.add(table);
    }

    double getBodyHeight()
    {
        return pageSize.getHeight() - 2 * margin;
    }

    public void print(JCPrinter printer)
    {
        // These are the body limits in page coordinates: a 612 by 792 page at the origin with a
        // margin of 36 gives top 36 and bottom 756.
        double top = pageSize.getY() + margin, bottom = pageSize.getY() + pageSize.getHeight() - margin;
        double bodyWidth = pageSize.getWidth() - 2 * margin;
        int page = 0;
        printer.openDocument(pageSize);
        Graphics2D g = beginPage(printer, page);
        double y = top;
        for (int t = 0; t < tables.size(); t++) {
            JCPageTable table = (JCPageTable)tables.get(t);
            JCPageTable head = table.getHeaders();
            double[] h = table.getRowHeights();
            // A table without headers gets an empty array, so headHeight stays 0.
            double[] hh = head == null ? new double[0] : head.getRowHeights();
            double headHeight = 0;
            for (int i = 0; i < hh.length; i++)
                headHeight += hh[i];
            double x = pageSize.getX() + margin;
            // A right-aligned table (3) is shifted by the body's free width: a 540 body and a 400
            // table give 140, and a centred table (4) gives 70. Any other code keeps it at the
            // left margin.
            if (table.alignment == 3)
                x += bodyWidth - table.getWidth();
            else if (table.alignment == 4)
                x += (bodyWidth - table.getWidth()) / 2;
            // The gap is added only when the table does not start at the top of a page.
            if (y > top)
                y += tableGap;
            int row = 0;
            boolean segment = false, rowsDrawn = false;
            double segTop = y;
            // The "!segment" test makes the loop run at least once, so a table with no rows still
            // gets its header and border.
            while (row < table.getNumRows() || !segment) {
                int end = row < table.getNumRows() ? table.getGroupEnd(row) : row;
                double gh = 0;
                for (int i = row; i < end; i++)
                    gh += h[i];
                // A break happens only if the page already holds something: inside a segment, rows
                // drawn after the header; otherwise, anything above y. A group taller than the
                // body is then drawn past the bottom instead of forcing a new page each time
                // round.
                if (y + (segment ? 0 : headHeight) + gh > bottom && (segment ? rowsDrawn : y > top)) {
                    // The open segment's column lines are closed at the current y before the page
                    // ends.
                    if (segment)
                        table.drawColumnBorder(g, x, segTop, y);
                    printer.endPage(pageSize);
                    g = beginPage(printer, ++page);
                    y = top;
                    segment = false;
                }
                if (!segment) {
                    segTop = y;
                    if (head != null)
                        head.drawRows(g, x, y, 0, head.getNumRows(), hh);
                    y += headHeight;
                    segment = true;
                    rowsDrawn = false;
                }
                table.drawRows(g, x, y, row, end, h);
                y += gh;
                // An empty group leaves rowsDrawn false, so the next overflow does not break a
                // page that holds only a header.
                rowsDrawn = end > row;
                row = end;
            }
            // Closes the last segment of this table.
            table.drawColumnBorder(g, x, segTop, y);
        }
        // The last page is always ended, so a document with no tables still gives one empty page.
        printer.endPage(pageSize);
        printer.closeDocument(pageSize);
    }

    private Graphics2D beginPage(JCPrinter printer, int page)
    {
        printer.beginPage(pageSize, page);
        Graphics2D g = (Graphics2D)printer.getGraphics();
        // The transform is reset to the frame root, so each page starts from that root transform.
        if (g instanceof Graphics2DBase)
            g.setTransform(((Graphics2DBase)g).getFrameRoot());
        return g;
    }
}
