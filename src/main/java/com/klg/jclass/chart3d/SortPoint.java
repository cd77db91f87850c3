package com.klg.jclass.chart3d;

import java.io.Serializable;

/** One (series, point) of point data, with its distance to the eye for depth sorting. */
public class SortPoint implements Serializable
{
    protected int series, point;
    protected double distance;

    public SortPoint(int series, int point, double distance)
    {
        this.series = series;
        this.point = point;
        this.distance = distance;
    }

    public int getSeries()
    {
        return series;
    }

    public int getPoint()
    {
        return point;
    }
}
