package com.klg.jclass.higrid;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

/**
 * To keep track of cell information.  This class is used for cursors, and to
 * record row, column position.
 *
 */
public class CellPosition implements Serializable
{
    /**
     * isSameAs compares row and format by identity, and compares the column index and indicator
     * flag, but never point.
     */
    static final long serialVersionUID = -3658209448685342823L;

    protected RowNode       row;

    protected CellFormat    format;

    protected Point         point = null;

    /**
     * Record column index so can find cellFormat again on clone.
     *
     */
    protected int           columnIndex;

    /**
     * Whether the position refers to an indicator cell rather than a data cell.
     *
     */
    protected boolean       isIndicator;

    /**
     * Leaves row, format and point null. setColumnIndex needs row set, and clone needs point set.
     */
    public CellPosition() {
        row = null;
        format = null;
        point = null;
        columnIndex = 0;
    }

    public CellPosition(int x, int y) {
        this();
        point = new Point(x, y);
    }

    public CellPosition(RowNode rn, int col) {
        this(rn, col, false);
    }

    public CellPosition(RowNode rf, int col, boolean indicatorFormat) {
        this();
        // isIndicator must be assigned before setColumnIndex, which uses it to choose between the
        // indicator and data lists.
        row = rf;
        columnIndex = col;
        isIndicator = indicatorFormat;
        setColumnIndex(col);
        point = new Point(0,0);
    }

    protected Object clone()
    {
        // row and format are shared and point is copied. point must be non-null, which the (x, y)
        // and row constructors guarantee.
        CellPosition cp = new CellPosition();
        cp.row = row;
        cp.columnIndex = columnIndex;
        cp.format = format;
        cp.isIndicator = isIndicator;
        cp.point = new Point(point.x, point.y);
        return cp;
    }


    public CellFormat getCellFormat()
    {
        return format;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }

    public RowNode getRowNode()
    {
        return row;
    }


    public boolean isIndicator()
    {
        return isIndicator;
    }


    /**
     * @return Is this cell position same as passed position.
     * Check fields that cannot change once is created.
     */
    public boolean isSameAs(CellPosition cell)
    {
        // cell must not be null. point is left out because it can change after creation.
        return  row == cell.row &&
                format == cell.format &&
                columnIndex == cell.columnIndex &&
                isIndicator == cell.isIndicator;
    }


    /**
     * Set column of the position point.
     * Ensure row is correct to get correct format.
     */
    public void setColumnIndex(int col)
    {
        // row must be set. An index outside the list sets format to null but keeps columnIndex.
        columnIndex = col;

        // find correct column format that it represents.
        Vector formats = isIndicator ? row.getRowFormat().getIndicatorFormats() :
                                row.getRowFormat().getDataFormats() ;

        if (col >= 0 && col < formats.size()) {
            format = (CellFormat) formats.elementAt(col);
        } else {
            format = null;
        }
    }


    public String toString()
    {
        return (""+row+" CellFormat="+format+" Column="+columnIndex+
                " Indicator="+isIndicator+" Point="+point);
    }

}
