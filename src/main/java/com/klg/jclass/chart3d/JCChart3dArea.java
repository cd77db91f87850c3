package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * The plot area of a chart: the axes, the transform, the plot cube, the chart-type properties and
 * the data views. Painting draws the cube's back faces and gridlines, each data view through its
 * Draw (and its points, in projection mode), then the axis labels.
 */
public class JCChart3dArea extends JComponent
{
    protected JCChart3d chart3d;
    protected ArrayList<Chart3dDataView> dataViews = new ArrayList<Chart3dDataView>();
    protected JCSurface surface = new JCSurface();
    protected JCBar bar = new JCBar();
    protected JCScatter scatter = new JCScatter();
    protected Transform transform = new Transform();
    protected PlotCube plotCube = new PlotCube(this);
    protected JCAxis[] axes = {new JCAxis(this, 1), new JCAxis(this, 2), new JCAxis(this, 3)};
    protected boolean changed = true;
    protected Rectangle lastArea = null;

    public JCChart3dArea(JCChart3d chart3d)
    {
        this.chart3d = chart3d;
        setOpaque(true);
    }

    public JCChart3d getChart3d()
    {
        return chart3d;
    }

    public ArrayList<Chart3dDataView> getDataViews()
    {
        return dataViews;
    }

    public JCSurface getSurface()
    {
        return surface;
    }

    public JCBar getBar()
    {
        return bar;
    }

    public JCScatter getScatter()
    {
        return scatter;
    }

    /** id 1 x, 2 y, 3 z. */
    public JCAxis getAxis(int id)
    {
        return axes[id - 1];
    }

    public PlotCube getPlotCube()
    {
        return plotCube;
    }

    public Rectangle getDrawingArea()
    {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    /** The transform, recomputed first when the chart or the area's size changed. */
    public Transform getTransform()
    {
        if (changed || !getDrawingArea().equals(lastArea))
            recalc();
        return transform;
    }

    protected void setChanged(boolean modified, int source)
    {
        if (modified) {
            changed = true;
            repaint();
        }
    }

    /** Ranges the axes over the data, then recomputes the transform and every view's pixels. */
    protected void recalc()
    {
        changed = false;
        lastArea = getDrawingArea();
        for (JCAxis axis : axes) {
            double[] r = null;
            for (Chart3dDataView v : dataViews) {
                double[] vr = v.getElevationData().getRange(axis.getAxisId());
                if (vr != null)
                    r = (r == null) ? vr : new double[] {Math.min(r[0], vr[0]), Math.max(r[1], vr[1])};
            }
            if (r != null)
                axis.setRange(r[0], r[1]);
        }
        transform.recalc(this);
        for (Chart3dDataView v : dataViews)
            v.getElevationData().precomputePoints();
    }

    protected void paintComponent(Graphics g)
    {
        Color bg = getBackground();
        g.setColor(bg == null ? Color.white : bg);
        g.fillRect(0, 0, getWidth(), getHeight());
        getTransform();
        plotCube.draw(g);
        for (Chart3dDataView v : dataViews) {
            v.getDraw().draw(g);
            if (chart3d.isProjection())
                v.getDraw().draw2dPoints(g);
        }
        plotCube.drawLabels(g);
    }
}
