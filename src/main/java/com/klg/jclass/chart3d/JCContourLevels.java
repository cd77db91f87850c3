package com.klg.jclass.chart3d;

import java.io.Serializable;

/** Ascending contour level values. A value's level is the number of levels at or below it. */
public class JCContourLevels implements Serializable
{
    protected double[] levels;

    public JCContourLevels(double[] levels)
    {
        this.levels = levels;
    }

    public int getLevelFromValue(double value)
    {
        int level = 0;
        while (level < levels.length && levels[level] <= value)
            level++;
        return level;
    }
}
