/*
 * Holds an inclusive window of grid indices, from offset through last. For example, xOffset 2 and
 * xLast 5 cover four columns: 2, 3, 4 and 5.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/** The inclusive window of grid indices in use. */
public class GridLimits implements Serializable
{
    protected int xOffset, yOffset, xLast, yLast;

    public GridLimits(int xOffset, int yOffset, int xLast, int yLast)
    {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.xLast = xLast;
        this.yLast = yLast;
    }

    public int getXOffset()
    {
        return xOffset;
    }

    public int getYOffset()
    {
        return yOffset;
    }

    public int getXLast()
    {
        return xLast;
    }

    public int getYLast()
    {
        return yLast;
    }
}
