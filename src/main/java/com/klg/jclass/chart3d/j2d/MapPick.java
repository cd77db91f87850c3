package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Chart3dPointData;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.Mapping;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
* A base mapping class for mapping and picking points in an area.
* This class provides a basis for all moving and picking functionality
* for a <code>Chart3dData</code> object in a <code>Draw</code>
* hierarchy.  The mapping methods are specific, and thus have their
* specific implementation in inheriting subclasses.
*/
public class MapPick implements Mapping, Serializable
{
    protected Chart3dData data = null;

    public MapPick()
    {
    }

    public MapPick(Chart3dData data)
    {
        this.data = data;
    }

    protected double calcDist(int fromX, int fromY, int toX, int toY)
    {
        double dist = 0;

        int dx = toX - fromX;
        int dy = toY - fromY;
        dist = Math.sqrt(dx*dx + dy*dy);

        return dist;
    }

    public Mapping createMapping(Chart3dData data)
    {
        if (data == null)
            return null;

        if (data instanceof Chart3dGridData)
            return new MapPickGrid(data);
        else if (data instanceof Chart3dPointData)
            return new MapPickPoint(data);
        else
            return null;
    }

    public Chart3dData getData()
    {
        return data;
    }

    protected ScreenPoint[][] getScreenPoints()
    {
        if (data == null)
            return null;

        ScreenPoint[][] sPoints = data.getScreenPoints();

        if (sPoints == null)
        {
            data.precomputePoints();
            sPoints = data.getScreenPoints();
        }

        return sPoints;
    }

    protected java.awt.Rectangle interpolateXY(int mouseX, int mouseY, double minX, double minY, double maxX, double maxY, Point3d data)
    {
        if (this.data == null || !this.data.isDataOK())
            return null;

        // Get the view and absolute matricies
        Chart3dDataView dataView = this.data.getDataView();
        Transform transform = dataView.getChart3d().getChart3dArea().getTransform();

        // Transform two corners of the range to screen coordinates
        Point4d realLowerLeft = new Point4d(minX, minY, 0.0, 1.0);
        Point4d realUpperRight = new Point4d(maxX, maxY, 0.0, 1.0);
        Transform.transformPoint(transform.getView(), realLowerLeft);
        int screenLeft = (int)Math.round(realLowerLeft.x);
        int screenBottom = (int)Math.round(realLowerLeft.y);
        Transform.transformPoint(transform.getView(), realUpperRight);
        int screenRight = (int)Math.round(realUpperRight.x);
        int screenTop = (int)Math.round(realUpperRight.y);

        // Interpolate x and y from the parameters of the projection - anything inside will have a valid data point
        double rangeX = maxX - minX;
        double rangeY = maxY - minY;
        data.x = ((mouseX - screenLeft) * rangeX / (screenRight - screenLeft)) + minX;
        data.y = ((screenBottom - mouseY) * rangeY / (screenBottom - screenTop)) + minY;
        return new java.awt.Rectangle(Math.min(screenLeft, screenRight), Math.min(screenBottom, screenTop), Math.abs(screenRight - screenLeft), Math.abs(screenTop - screenBottom));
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
        return null;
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
        return null;
    }

    /**
    * Maps from chart coordinates to screen coordinates.
    *
    * @param data the Point3d chart coordinates
    * @return screen the Point screen coordinates computed
    */
    public Point unmap(Point3d data)
    {
        if (this.data == null || !this.data.isDataOK())
            return null;

        // Get the view and absolute matricies
        Chart3dDataView dataView = this.data.getDataView();
        Transform transform = dataView.getChart3d().getChart3dArea().getTransform();

        // Compute screen x and y from the data point
        Point4d point = new Point4d(data.x, data.y, data.z, 1.0);
        Transform.transformPoint(transform.getView(), point);
        return new Point((int)Math.round(point.x), (int)Math.round(point.y));
    }

    /**
    * Unpicks the given index computing the screen point.
    *
    * @param index the JCData3dIndex instance to unpick
    * @return the Point screen coordinates computed
    */
    public Point unpick(JCData3dIndex index)
    {
        return null;
    }
}
