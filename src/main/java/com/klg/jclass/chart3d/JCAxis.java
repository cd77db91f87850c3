package com.klg.jclass.chart3d;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One axis of the plot cube (id 1 x, 2 y, 3 z): the range of its data, the dataport (the range
 * the cube shows, widened to whole annotation steps), its annotation labels and its gridlines.
 */
public class JCAxis implements Serializable
{
    /** Holds the annotation labels of an axis. */
    public static class AnnoHandler implements Serializable
    {
        protected ArrayList<JCValueLabel> valueLabels = new ArrayList<JCValueLabel>();

        public ArrayList<JCValueLabel> getValueLabels()
        {
            return valueLabels;
        }
    }

    protected JCChart3dArea parent = null;
    protected int axisId;
    protected double min = 0, max = 1, dataportMin = 0, dataportMax = 1;
    protected AnnoHandler annoHandler = new AnnoHandler();
    protected JCGridLines gridLines;

    public JCAxis(JCChart3dArea parent, int axisId)
    {
        this.parent = parent;
        this.axisId = axisId;
        gridLines = new JCGridLines(this, JCGridLines.NO_PLANE);
    }

    public int getAxisId()
    {
        return axisId;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    public double getDataportMin()
    {
        return dataportMin;
    }

    public double getDataportMax()
    {
        return dataportMax;
    }

    public double getAnnoMin()
    {
        return dataportMin;
    }

    public double getAnnoMax()
    {
        return dataportMax;
    }

    /** The base of bars: 0 when the dataport holds it, else the nearer dataport end. */
    public double getOrigin()
    {
        return Math.max(dataportMin, Math.min(0.0, dataportMax));
    }

    public AnnoHandler getAnnoHandler()
    {
        return annoHandler;
    }

    public JCGridLines getGridLines()
    {
        return gridLines;
    }

    /**
     * Sets the data range; the dataport widens it to whole steps of a nice annotation step, and
     * one label is made per step. A range of zero width is widened by 1 on each side.
     */
    public void setRange(double min, double max)
    {
        if (max - min == 0) {
            min -= 1;
            max += 1;
        }
        this.min = min;
        this.max = max;
        double step = JCChart3dUtil.niceNum((max - min) / 5, true);
        dataportMin = step * JCChart3dUtil.floor(min / step);
        dataportMax = step * JCChart3dUtil.ceil(max / step);
        int decimals = Math.max(0, JCChart3dUtil.nDigits(step));
        ArrayList<JCValueLabel> labels = annoHandler.getValueLabels();
        labels.clear();
        int n = (int)Math.round((dataportMax - dataportMin) / step);
        for (int i = 0; i <= n; i++) {
            double v = dataportMin + i * step;
            labels.add(new JCValueLabel(v, String.format("%." + decimals + "f", v), false));
        }
    }

    /** Passes a change of a part of the axis on to the chart area. */
    public void callParentSetChanged(boolean modified, int source)
    {
        if (parent != null)
            parent.setChanged(modified, source);
    }
}
