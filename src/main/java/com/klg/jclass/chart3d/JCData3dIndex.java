package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * The result of a pick: the data view and the distance of the pick. The distance starts at
 * Double.MAX_VALUE, so any real hit or point is closer.
 */
public class JCData3dIndex implements Serializable
{
    protected Chart3dDataView dataView = null;
    protected double distance = Double.MAX_VALUE;

    public JCData3dIndex()
    {
    }

    public JCData3dIndex(Chart3dDataView dataView)
    {
        this.dataView = dataView;
    }

    public Chart3dDataView getDataView()
    {
        return dataView;
    }

    public double getDistance()
    {
        return distance;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }
}
