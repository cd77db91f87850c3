/*
 * Caches one grid point's screen position plus three flags. The hole flag is fixed at
 * construction, while the pixels and the hidden and drawn flags are set afterwards by callers.
 * Renderers such as SurfaceFacet read the pixels and skip a point whose hole flag is set.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * The cached pixel of a data point, with its hole, hidden and drawn flags.
 */
public class ScreenPoint implements Serializable
{
    protected int xPixel, yPixel;
    protected boolean holeValue, hidden, drawn;

    /**
     * The pixels start at 0, and hidden and drawn start false, until set.
     */
    public ScreenPoint(boolean holeValue)
    {
        this.holeValue = holeValue;
    }

    public int getXPixel()
    {
        return xPixel;
    }

    public int getYPixel()
    {
        return yPixel;
    }

    public void setXPixel(int x)
    {
        xPixel = x;
    }

    public void setYPixel(int y)
    {
        yPixel = y;
    }

    public boolean isHoleValue()
    {
        return holeValue;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isDrawn()
    {
        return drawn;
    }

    public void setDrawn(boolean drawn)
    {
        this.drawn = drawn;
    }
}
