package com.klg.jclass.chart3d;

import java.io.Serializable;

/** Contour and zone settings of a data view: the levels and one style per level. */
public class JCContour implements Serializable
{
    protected boolean contoured = false;
    protected boolean zoned = false;
    protected JCContourLevels contourLevels = new JCContourLevels(new double[0]);
    protected JCContourStyle[] contourStyles = new JCContourStyle[0];

    public boolean isContoured()
    {
        return contoured;
    }

    public void setContoured(boolean contoured)
    {
        this.contoured = contoured;
    }

    public boolean isZoned()
    {
        return zoned;
    }

    public JCContourLevels getContourLevels()
    {
        return contourLevels;
    }

    /** Sets the levels and their styles; styles[n] is the style of level n. */
    public void setContourLevels(JCContourLevels levels, JCContourStyle[] styles)
    {
        contourLevels = levels;
        contourStyles = styles;
    }

    /** The style of the level, or null when it has none. */
    public JCContourStyle getContourStyleFromLevel(int level)
    {
        if (level < 0 || level >= contourStyles.length)
            return null;
        return contourStyles[level];
    }
}
