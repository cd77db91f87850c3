package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

/**
 * The data of one data view, with the pixels of its points as last computed. A value equal to
 * the hole value marks a missing point.
 */
public abstract class Chart3dData implements Serializable
{
    protected Chart3dDataView dataView = null;
    protected ScreenPoint[][] screenPoints = null;
    protected double holeValue = Double.MAX_VALUE;
    protected JCChart3dStyle chartStyle = new JCChart3dStyle(
        new JCSymbolStyle(JCSymbolStyle.DOT, Color.red, 7),
        new JCLineStyle(1, Color.black, JCLineStyle.SOLID));

    public Chart3dDataView getDataView()
    {
        return dataView;
    }

    public double getHoleValue()
    {
        return holeValue;
    }

    public JCChart3dStyle getChartStyle()
    {
        return chartStyle;
    }

    /** The pixels of the points, first brought up to date with the chart area. */
    public ScreenPoint[][] getScreenPoints()
    {
        if (dataView != null && dataView.getChart3d() != null)
            dataView.getChart3d().getChart3dArea().getTransform();
        return screenPoints;
    }

    /** True when there is data to draw. */
    public abstract boolean isDataOK();

    /** Computes the pixel of every point through the chart's view. */
    public abstract void precomputePoints();

    /** The smallest and largest non-hole value on the axis (1 x, 2 y, 3 z), or null. */
    protected abstract double[] getRange(int axisId);
}
