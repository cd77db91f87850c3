package com.klg.jclass.chart3d;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;

/**
 * A 3D chart: a Swing component holding the chart area, which draws the data views added here.
 * In projection mode the chart is seen straight from above, flat.
 */
public class JCChart3d extends JComponent
{
    protected JCChart3dArea chart3dArea;
    protected boolean projection = false;

    public JCChart3d()
    {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        chart3dArea = new JCChart3dArea(this);
        add(chart3dArea, BorderLayout.CENTER);
    }

    public JCChart3dArea getChart3dArea()
    {
        return chart3dArea;
    }

    public boolean isProjection()
    {
        return projection;
    }

    public void setProjection(boolean projection)
    {
        this.projection = projection;
        chart3dArea.setChanged(true, 1);
    }

    public void addDataView(Chart3dDataView view)
    {
        view.chart3d = this;
        chart3dArea.dataViews.add(view);
        chart3dArea.setChanged(true, 1);
    }

    /** Lays the area out at once, so the chart can be painted without being shown. */
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
        doLayout();
    }
}
