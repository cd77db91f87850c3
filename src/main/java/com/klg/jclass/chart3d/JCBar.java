package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * Bar properties. Format 1 centres one bar on each grid point, format 2 fills the cells between
 * grid lines. Spacing is the bar width in percent of the smallest grid step.
 */
public class JCBar implements Serializable
{
    protected int xFormat = 1;
    protected int yFormat = 1;
    protected double xSpacing = 80;
    protected double ySpacing = 80;

    public int getXFormat()
    {
        return xFormat;
    }

    public int getYFormat()
    {
        return yFormat;
    }

    public void setFormat(int xFormat, int yFormat)
    {
        this.xFormat = xFormat;
        this.yFormat = yFormat;
    }

    public double getXSpacing()
    {
        return xSpacing;
    }

    public double getYSpacing()
    {
        return ySpacing;
    }
}
