/*
 * Records a picked point of point data by series and point index, which match Chart3dPointData's
 * getSeries and Series.getPoint. The data view and pick distance are inherited from JCData3dIndex.
 */
package com.klg.jclass.chart3d;

/** A picked point of point data: series and point. -1, -1 means nothing. */
public class JCData3dPointIndex extends JCData3dIndex
{
    protected int series = -1;
    protected int point = -1;

    public JCData3dPointIndex(Chart3dDataView dataView, int series, int point)
    {
        super(dataView);
        this.series = series;
        this.point = point;
    }

    public int getSeries()
    {
        return series;
    }

    public int getPoint()
    {
        return point;
    }

    public void setSeries(int series)
    {
        this.series = series;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public String toString()
    {
        // Series 1, point 4 gives "point(1,4)".
        return "point(" + series + "," + point + ")";
    }
}
