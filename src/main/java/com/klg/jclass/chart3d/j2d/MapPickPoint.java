package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.JCData3dPointIndex;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.SortPoint;

import java.awt.Point;
import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
* A class for mapping and picking points area.
* This class provides moving and picking functionality for
* a <code>Chart3dPointData</code> object in a
* <code>DrawPoint</code> hierarchy.
*/
public class MapPickPoint extends MapPick
{
    public MapPickPoint()
    {
        super();
    }

    public MapPickPoint(Chart3dData data)
    {
        super(data);
    }

    /**
     * Scans the sorted points and records the nearest visible, on-canvas one in selected. It
     * compares against the distance already held there, so the caller's starting distance caps the
     * search. Ties go to the later point in sorted order.
     */
    protected boolean findClosestPoint(int mouseX, int mouseY, JCData3dPointIndex selected)
    {
        Chart3dPointData data = (Chart3dPointData)this.data;

        if (data == null || !data.isDataOK() || selected == null)
            return false;
        ScreenPoint[][] sPoints = getScreenPoints();


        java.awt.Rectangle canvas = data.getDataView().getChart3d().getChart3dArea().getDrawingArea();


        // The points are re-sorted on every call, before the sorted list is read.
        data.sortPoints();
        ArrayList<SortPoint> sortedPoints = data.getSortPoints();


        // With no sorted list nothing can be picked.
        if(sortedPoints == null)
          return false;


        for (int index=0; index < sortedPoints.size(); index++)
        {
          SortPoint sp = sortedPoints.get(index);
          int i = sp.getSeries();           // The data series for the point
          int j = sp.getPoint();            // The point of which we're looking at

          if (sPoints[i][j].isHoleValue() || sPoints[i][j].isHidden())
              continue;

          int ptX = sPoints[i][j].getXPixel();
          int ptY = sPoints[i][j].getYPixel();

          if (canvas.contains(ptX,ptY))
          {
              double dist = calcDist(mouseX,mouseY,ptX,ptY);

              if (dist<=selected.getDistance())
              {
                  selected.setDistance(dist);
                  selected.setSeries(i);
                  selected.setPoint(j);
              }
          }
          else
              sPoints[i][j].setHidden(true);
        }

        // True only once some distance has replaced Double.MAX_VALUE.
        return (selected.getDistance()!=Double.MAX_VALUE);
    }

    /**
    * Maps from screen coordinates to chart coordinates.
    *
    * @param x the mouse x screen coordinate to map
    * @param y the mouse y screen coordinate to map
    * @return the Point3d chart coordinates computed
    */
    public Point3d map(int x, int y)
    {
        if (!(data instanceof Chart3dPointData))
            return null;

        Chart3dPointData data = (Chart3dPointData)this.data;
        if (data == null || !data.isDataOK())
            return null;

        // Get the view and absolute matricies
        Chart3dDataView dataView = data.getDataView();
        JCChart3dArea area = dataView.getChart3d().getChart3dArea();

        JCData3dPointIndex selected = new JCData3dPointIndex(dataView, -1, -1);
        // Double.MAX_VALUE marks coordinates that could not be mapped.
        Point3d result = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

        if (dataView.getChart3d().isProjection())
        {
            // Use linear interpolation to find the value
            double minX = area.getAxis(1).getMin();
            double maxX = area.getAxis(1).getMax();
            double minY = area.getAxis(2).getMin();
            double maxY = area.getAxis(2).getMax();
            java.awt.Rectangle screenBounds = interpolateXY(x, y, minX, minY, maxX, maxY, result);

            if (x >= screenBounds.x && x <= (screenBounds.x + screenBounds.width) && y >= screenBounds.y && y <= (screenBounds.y + screenBounds.height))
            {
                // z is copied from the nearest point, not interpolated. If no point is found, x
                // and y stay set while z keeps MAX_VALUE.
                if (findClosestPoint(x, y, selected))
                {
                    int i = selected.getSeries();
                    int j = selected.getPoint();
                    result.z = data.getSeries(i).getPoint(j).z;
                }
            }
            else
                result.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        }
        else
        {
            if (findClosestPoint(x, y, selected))
            {
                int i = selected.getSeries();
                int j = selected.getPoint();

                // Off projection, the result is exactly the nearest data point's coordinates.
                result.set(data.getSeries(i).getPoint(j));
            }
        }

        return result;
    }

    /**
    * Picks the closest data point to the mouse coordinates.
    *
    * @param x the mouse x screen coordinate to pick
    * @param y the mouse y screen coordinate to pick
    * @return the JCData3dIndex instance for the index computed
    */
    public JCData3dIndex pick(int x, int y)
    {
        if (!(data instanceof Chart3dPointData))
            return null;

        Chart3dData data = (Chart3dPointData)this.data;
        if (data == null || !data.isDataOK())
            return null;

        Chart3dDataView dataView = data.getDataView();

        // An index of -1, -1 is returned when no point is found.
        JCData3dPointIndex select = new JCData3dPointIndex(dataView, -1, -1);

        // Nearest screen point only; there is no occlusion test here.
        findClosestPoint(x, y, select);

        return select;
    }

    /**
    * Unpicks the given index computing the screen point.
    *
    * @param index the JCData3dIndex instance to unpick
    * @return the Point screen coordinates computed
    */
    public Point unpick(JCData3dIndex index)
    {
        Point result = new Point(-1, -1);

        if (!(data instanceof Chart3dPointData) || !(index instanceof JCData3dPointIndex))
            return result;

        Chart3dPointData data = (Chart3dPointData)this.data;
        JCData3dPointIndex idx = (JCData3dPointIndex)index;

        if (data == null || !data.isDataOK() || idx == null)
            return result;

        ScreenPoint[][] sPoints = getScreenPoints();

        int series = idx.getSeries();
        int point = idx.getPoint();

        // Check the boundaries
        if ((series < 0 || point < 0) || series >= data.getNumSeries() || point >= data.getSeries(series).getNumPoints())
        {
            index.setDistance(0.0);
            return result;
        }

        // The pixel position comes from the cached screen points; distance is reset to 0 either
        // way.
        ScreenPoint sPoint = sPoints[series][point];
        result.setLocation(sPoint.getXPixel(), sPoint.getYPixel());
        index.setDistance(0.0);

        return result;
    }
}
