package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * One data view of a chart: its data (elevation, plus zone data that may pick contour levels),
 * chart type (0 surface, 1 bar, 2 scatter), draw code (bit 1 mesh, bit 2 filled, bit 4
 * contoured), elevation and contour styling, and the Draw that paints it.
 */
public class Chart3dDataView implements Serializable
{
    protected JCChart3d chart3d = null;
    protected Chart3dData elevationData;
    protected Chart3dGridData zoneData = new Chart3dGridData();
    protected int chartType = 0;
    protected int drawCode = 3;
    protected JCElevation elevation = new JCElevation();
    protected JCContour contour = new JCContour();
    protected Draw draw;

    public Chart3dDataView(Chart3dData data)
    {
        elevationData = data;
        data.dataView = this;
        zoneData.dataView = this;
        draw = (data instanceof Chart3dGridData) ? new DrawGrid(this) : new DrawPoint(this);
    }

    public JCChart3d getChart3d()
    {
        return chart3d;
    }

    public Chart3dData getElevationData()
    {
        return elevationData;
    }

    public Chart3dGridData getZoneData()
    {
        return zoneData;
    }

    public int getChartType()
    {
        return chartType;
    }

    public void setChartType(int chartType)
    {
        this.chartType = chartType;
        changed();
    }

    public int getDrawCode()
    {
        return drawCode;
    }

    public void setDrawCode(int drawCode)
    {
        this.drawCode = drawCode;
        changed();
    }

    public JCElevation getElevation()
    {
        return elevation;
    }

    public JCContour getContour()
    {
        return contour;
    }

    public Draw getDraw()
    {
        return draw;
    }

    protected void changed()
    {
        if (chart3d != null)
            chart3d.getChart3dArea().setChanged(true, 1);
    }
}
