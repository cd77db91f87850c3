package com.klg.jclass.page;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * A table of text cells with fixed column widths, laid out by its document
 * over as many pages as its rows need. A header table, if any, is repeated
 * at the top of each page. Rows are added as cells are asked for.
 */
public class JCPageTable
{
    /** Space in points between a cell's edge and its text. */
    protected static final double HPAD = 2, VPAD = 1;

    protected JCDocument document;
    protected Vector columns;
    protected double[] widths;
    /** 2 left, 3 right, 4 center within the page body. */
    protected int alignment = 2;
    protected Vector rows = new Vector();
    protected JCPageTable headers;
    protected JCDrawStyle columnBorder;

    public JCPageTable(JCDocument doc, Vector columns)
    {
        document = doc;
        this.columns = columns;
        widths = new double[columns.size()];
        for (int i = 0; i < widths.length; i++)
            widths[i] = ((JCUnit.Measure)columns.get(i)).getAsPoints();
    }

    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public JCPageTable getHeaders()
    {
        return headers;
    }

    public JCPageTable createHeaders()
    {
        headers = new JCPageTable(document, columns);
        return headers;
    }

    public Cell getCell(int row, int col)
    {
        while (rows.size() <= row)
            rows.add(new Cell[widths.length]);
        Cell[] r = (Cell[])rows.get(row);
        if (r[col] == null)
            r[col] = new Cell();
        return r[col];
    }

    public JCFrame getCellFrame(int row, int col)
    {
        return getCell(row, col).frame;
    }

    /** Joins nRows by nCols cells from (row, col) into that cell. */
    public void spanCells(int row, int col, int nRows, int nCols)
    {
        for (int i = row; i < row + nRows; i++)
            for (int j = col; j < col + nCols; j++)
                getCell(i, j).spannedBy = null;
        Cell anchor = getCell(row, col);
        anchor.rowSpan = nRows;
        anchor.colSpan = nCols;
        for (int i = row; i < row + nRows; i++)
            for (int j = col; j < col + nCols; j++)
                if (i != row || j != col)
                    getCell(i, j).spannedBy = anchor;
    }

    /** Style of the lines drawn between and beside the columns. */
    public void setColumnBorder(JCDrawStyle ds)
    {
        columnBorder = ds;
    }

    int getNumRows()
    {
        return rows.size();
    }

    double getWidth()
    {
        double w = 0;
        for (int i = 0; i < widths.length; i++)
            w += widths[i];
        return w;
    }

    private Cell cellAt(int row, int col)
    {
        return ((Cell[])rows.get(row))[col];
    }

    /** Row heights in points, grown where a row-spanning cell needs it. */
    double[] getRowHeights()
    {
        double[] h = new double[rows.size()];
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < h.length; i++) {
                for (int j = 0; j < widths.length; j++) {
                    Cell c = cellAt(i, j);
                    if (c == null || c.spannedBy != null || (pass == 0) != (c.rowSpan == 1))
                        continue;
                    int last = Math.min(i + c.rowSpan, h.length) - 1;
                    double need = c.frame.getHeight() + 2 * VPAD, have = 0;
                    for (int k = i; k <= last; k++)
                        have += h[k];
                    if (need > have)
                        h[last] += need - have;
                }
            }
        }
        return h;
    }

    /** Index after the last row that a row-spanning cell ties to row start. */
    int getGroupEnd(int start)
    {
        int end = start + 1;
        for (int i = start; i < end; i++)
            for (int j = 0; j < widths.length; j++) {
                Cell c = cellAt(i, j);
                if (c != null && c.spannedBy == null)
                    end = Math.max(end, Math.min(i + c.rowSpan, rows.size()));
            }
        return end;
    }

    /** Draws rows [from, to) with their top at y. */
    void drawRows(Graphics2D g, double x, double y, int from, int to, double[] h)
    {
        for (int pass = 0; pass < 2; pass++) {
            double ry = y;
            for (int i = from; i < to; i++) {
                double cx = x;
                for (int j = 0; j < widths.length; j++) {
                    Cell c = cellAt(i, j);
                    if (c != null && c.spannedBy == null) {
                        double w = 0, ch = 0;
                        for (int k = j; k < Math.min(j + c.colSpan, widths.length); k++)
                            w += widths[k];
                        for (int k = i; k < Math.min(i + c.rowSpan, to); k++)
                            ch += h[k];
                        if (pass == 0) {
                            if (c.background != null) {
                                g.setColor(c.background);
                                g.fill(new Rectangle2D.Double(cx, ry, w, ch));
                            }
                            c.frame.draw(g, cx + HPAD, ry + VPAD, w - 2 * HPAD);
                        }
                        else {
                            drawLine(g, c.bottomBorder, cx, ry + ch, cx + w, ry + ch);
                            drawLine(g, c.rightBorder, cx + w, ry, cx + w, ry + ch);
                        }
                    }
                    cx += widths[j];
                }
                ry += h[i];
            }
        }
    }

    /** Draws the column border from top to bottom. */
    void drawColumnBorder(Graphics2D g, double x, double top, double bottom)
    {
        double cx = x;
        drawLine(g, columnBorder, cx, top, cx, bottom);
        for (int j = 0; j < widths.length; j++) {
            cx += widths[j];
            drawLine(g, columnBorder, cx, top, cx, bottom);
        }
    }

    static void drawLine(Graphics2D g, JCDrawStyle ds, double x1, double y1, double x2, double y2)
    {
        if (ds == null || !ds.isVisible())
            return;
        g.setColor(ds.color);
        g.setStroke(new BasicStroke((float)ds.lineWidth.getAsPoints()));
        g.draw(new Line2D.Double(x1, y1, x2, y2));
    }

    /**
     * One cell: its text frame, background and the borders on its bottom and
     * right sides.
     */
    public class Cell
    {
        protected JCFrame frame = new JCFrame(document == null ? 0 : document.getBodyHeight());
        protected Color background;
        protected JCDrawStyle bottomBorder, rightBorder;
        protected int rowSpan = 1, colSpan = 1;
        /** The cell whose span covers this one, or null. */
        protected Cell spannedBy;

        public void setBackgroundColor(Color c)
        {
            background = c;
        }

        public void setBottomBorderStyle(JCDrawStyle ds)
        {
            bottomBorder = ds;
        }

        public void setRightBorderStyle(JCDrawStyle ds)
        {
            rightBorder = ds;
        }
    }
}
