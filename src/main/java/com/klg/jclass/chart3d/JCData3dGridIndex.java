/*
 * Records a picked grid point or cell by its x and y indices. The data view and pick distance are
 * inherited from JCData3dIndex.
 */
package com.klg.jclass.chart3d;

/** A picked grid point or cell: x and y indices. -1, -1 means nothing. */
public class JCData3dGridIndex extends JCData3dIndex
{
    /**
     * Both indices stay at -1 when the no-argument constructor is used and nothing is set.
     */
    protected int x = -1;
    protected int y = -1;

    public JCData3dGridIndex()
    {
    }

    public JCData3dGridIndex(Chart3dDataView dataView, int x, int y)
    {
        super(dataView);
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    /**
     * Indices 2 and 3 give "grid(2,3)".
     */
    public String toString()
    {
        return "grid(" + x + "," + y + ")";
    }
}
