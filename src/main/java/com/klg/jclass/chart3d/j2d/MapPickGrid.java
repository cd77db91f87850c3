/*
 * Turns mouse positions into grid chart coordinates and grid indices, and grid indices back into
 * pixels, for a Chart3dGridData. In projection mode, picking takes the nearest on-screen grid
 * point and mapping interpolates linearly over the grid's screen rectangle. Otherwise a ray from
 * the eye through the mouse is intersected with the surface, or candidate points are tried nearest
 * first until one is not rejected by gridSurfaceIntersect. The hidden flags on the shared
 * ScreenPoint array link findClosestPoint and gridPointSelect: gridPointSelect clears them all,
 * and both methods set them to drop points from later scans.
 */
package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.Chart3dData;
import com.klg.jclass.chart3d.Chart3dDataView;
import com.klg.jclass.chart3d.Chart3dGridData;
import com.klg.jclass.chart3d.Draw;
import com.klg.jclass.chart3d.DrawGrid;
import com.klg.jclass.chart3d.GridLimits;
import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCChart3dUtil;
import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.JCData3dIndex;
import com.klg.jclass.chart3d.ScreenPoint;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;

import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
* A class for mapping and picking points in a grid area.
* This class provides moving and picking functionality for
* a <code>Chart3dGridData</code> object in a
* <code>DrawGrid</code> hierarchy.
*/
public class MapPickGrid extends MapPick
{
    /**
     * Tolerance for the distance gridSurfaceIntersect stores: a value of at least 1 - 1e-10 is
     * accepted, so rounding just below 1.0 does not reject a point.
     */
    public static final double T_EPSILON = 1e-10;

    public MapPickGrid()
    {
        super();
    }

    public MapPickGrid(Chart3dData data)
    {
        super(data);
    }

    /**
     * Scans every grid point inside the grid limits and keeps the one nearest the mouse in pixels,
     * skipping hole and hidden points; returns false and leaves selected untouched when no point
     * qualifies.
     */
    protected boolean findClosestPoint(int mouseX, int mouseY, JCData3dGridIndex selected)
    {
        Chart3dGridData data = (Chart3dGridData)this.data;
        GridLimits limits = data.getGridLimits();

        if (data==null || !data.isDataOK() || selected==null)
        {
            return false;
        }

        ScreenPoint[][] sPoints = getScreenPoints();

        // Loop representing the X axis
        java.awt.Rectangle canvas = data.getDataView().getChart3d().getChart3dArea().getDrawingArea();
        // Local, so each call starts fresh whatever distance selected already holds.
        double minDist = Double.MAX_VALUE;

        for (int i = limits.getXOffset(); i <= limits.getXLast(); i++)
        {
            // Loop representing the Y axis
            for (int j = limits.getYOffset(); j <= limits.getYLast(); j++)
            {
                if (sPoints[i][j].isHoleValue() || sPoints[i][j].isHidden()) continue;

                int ptX = sPoints[i][j].getXPixel();
                int ptY = sPoints[i][j].getYPixel();

                if (canvas.contains(ptX,ptY))
                {
                    double dist = calcDist(mouseX,mouseY,ptX,ptY);

                    // Ties replace the earlier match: if points (2,3) and (4,1) are both 5 pixels
                    // away, (4,1) is scanned later and wins.
                    if (dist<=minDist)
                    {
                        minDist=dist;
                        selected.setDistance(minDist);

                        selected.setX( i );
                        selected.setY( j );
                    }
                }
                else
                {
                    // Off-canvas points are marked hidden so later scans in gridPointSelect skip
                    // them.
                    sPoints[i][j].setHidden(true);
                }
            }
        }

        return ( minDist!=Double.MAX_VALUE );
    }

    /**
     * Tries grid points nearest first and returns true with index on the first one that
     * gridSurfaceIntersect accepts from the eye position.
     */
    protected boolean gridPointSelect(int screenX, int screenY, JCData3dGridIndex index)
    {
        Chart3dGridData data = (Chart3dGridData)this.data;

        Chart3dDataView dataView = data.getDataView();
        GridLimits limits = data.getGridLimits();
        Transform transform = dataView.getChart3d().getChart3dArea().getTransform();

        ScreenPoint[][] sPoints = getScreenPoints();

        Draw drawObj = dataView.getDraw();

        if ( !(drawObj instanceof DrawGrid) )
        {
            return false;
        }

        DrawGrid drawGrid = (DrawGrid) drawObj;

        // Clears hidden flags left by earlier picks so every point is a candidate again.
        for (int i = limits.getXOffset(); i <= limits.getXLast(); i++)
        {
            for (int j = limits.getYOffset(); j <= limits.getYLast(); j++)
            {
                sPoints[i][j].setHidden(false);
            }
        }

        Point4d eye = transform.computeEyePosition();
        Point4d position = new Point4d();
        JCData3dGridIndex denialIndex = new JCData3dGridIndex();
        // Each rejected point is hidden before the next pass, so the loop runs at most once per
        // grid point.
        while ( findClosestPoint(screenX, screenY, index) )
        {
            int i = index.getX();
            int j = index.getY();

            Point4d selected = drawGrid.findAbsolutePoint(data, transform.getAbsolute(), i, j);

            // Reset before each test so the distance read back comes only from this intersection.
            double backDist = Double.MAX_VALUE;
            denialIndex.setDistance(backDist);

            boolean denied = drawGrid.gridSurfaceIntersect(eye, selected, position, denialIndex);

            backDist = denialIndex.getDistance();

            // Accept only when an intersection is reported and its stored distance reaches 1 -
            // T_EPSILON; otherwise the point is hidden and the next nearest is tried.
            if (denied && backDist >= (1.0-T_EPSILON))
            {
                return true;
            }

            sPoints[i][j].setHidden(true);
        }

        // Every candidate was rejected; index still holds the last point tried, which pick resets
        // to -1.
        return false;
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
        if (!(data instanceof Chart3dGridData))
            return null;

        Chart3dGridData data = (Chart3dGridData)this.data;
        if (data == null || !data.isDataOK())
            return null;

        // Get the view and absolute matricies
        Chart3dDataView dataView = data.getDataView();
        JCChart3dArea area = dataView.getChart3d().getChart3dArea();

        // MAX_VALUE in all three coordinates marks that nothing was hit.
        Point3d result = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

        if (dataView.getChart3d().isProjection())
        {
            // Use linear interpolation to find the value
            GridLimits limits = data.getGridLimits();
            // The chart range is taken from the first and last grid values inside the grid limits.
            double minX = data.getX(limits.getXOffset());
            double maxX = data.getX(limits.getXLast());
            double minY = data.getY(limits.getYOffset());
            double maxY = data.getY(limits.getYLast());
            // interpolateXY writes result.x and result.y and returns the screen rectangle spanned
            // by that range.
            java.awt.Rectangle screenBounds = interpolateXY(x, y, minX, minY, maxX, maxY, result);

            // Inclusive test, so clicks on the rectangle's edge still map.
            if (x >= screenBounds.x && x <= (screenBounds.x + screenBounds.width) && y >= screenBounds.y && y <= (screenBounds.y + screenBounds.height))
            {
                int xPt = data.getPointIndex(result.x, data.getXGrid(), data.getNumX());
                int yPt = data.getPointIndex(result.y, data.getYGrid(), data.getNumY());

                // The cell used for interpolation spans xPt to xPt+1; if xPt is the last column
                // (e.g. 4 when numX is 5) it steps back to 3 so the cell stays in the grid.
                if ((xPt + 1) == data.getNumX())
                    xPt--;    // Stay within bounds

                if ((yPt + 1) == data.getNumY())
                    yPt--;    // Stay within bounds

                // Bilinear interpolation needs all four corners of the cell; with a hole the hole
                // value is returned as z instead.
                if (!JCChart3dUtil.holeInFacet(data, xPt, yPt))
                    result.z = JCChart3dUtil.biLinearInterp(data, xPt, yPt, result.x, result.y);
                else    // Can't linearly interpolate values, use see-through Z value
                    result.z = data.getHoleValue();
            }
            else
                result.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        }
        else
        {
            // Undoes the screen and rotation transforms on the mouse pixel to get a point on the
            // ray from the eye.
            Transform transform = area.getTransform();
            Point4d eye = transform.computeEyePosition();

            Point4d realVertex = new Point4d(x, y, 0.0, 1.0);
            Transform.transformPoint(transform.getInverseScreen(), realVertex);
            Transform.transformPoint(transform.getInverseRotation(), realVertex);

            Point4d position = new Point4d();
            Draw drawObj = dataView.getDraw();

            if ( !(drawObj instanceof DrawGrid) )
            {
                return null;
            }

            DrawGrid drawGrid = (DrawGrid) drawObj;

            JCData3dGridIndex backSurface = new JCData3dGridIndex(dataView, -1, -1);
            boolean denied = drawGrid.gridSurfaceIntersect(eye, realVertex, position, backSurface);

            // On a hit the intersection is taken out of absolute space, and Point3d.project
            // divides by w; on a miss result keeps its MAX_VALUE marker.
            if (denied)
            {
                Transform.transformPoint(transform.getInverseAbsolute(), position);
                result.project(position);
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
        if (!(data instanceof Chart3dGridData))
            return null;

        Chart3dData data = (Chart3dGridData)this.data;
        if (data == null || !data.isDataOK())
            return null;

        // Get the view and absolute matricies
        Chart3dDataView dataView = data.getDataView();
        JCChart3dArea area = dataView.getChart3d().getChart3dArea();

        // An index of (-1, -1) means nothing was picked.
        JCData3dGridIndex result = new JCData3dGridIndex(dataView, -1, -1);

        if (dataView.getChartType() == 1)
            ;
        // In projection mode the nearest visible pixel wins; if none qualifies result stays at
        // (-1, -1).
        if (dataView.getChart3d().isProjection())
            findClosestPoint(x, y, result);
        else
        {
            // Chart type 1 intersects the mouse ray with the surface directly
            if (dataView.getChartType() == 1)
            {
                Transform transform = area.getTransform();
                Point4d eye = transform.computeEyePosition();

                Point4d realVertex = new Point4d(x, y, 0.0, 1.0);
                Transform.transformPoint(transform.getInverseScreen(), realVertex);
                Transform.transformPoint(transform.getInverseRotation(), realVertex);
                Point4d position = new Point4d();
                Draw drawObj = dataView.getDraw();

                if ( !(drawObj instanceof DrawGrid) )
                {
                    return null;
                }

                DrawGrid drawGrid = (DrawGrid) drawObj;

                // The return value is ignored; gridSurfaceIntersect writes the picked cell into
                // result.
                drawGrid.gridSurfaceIntersect(eye, realVertex, position, result);
            }
            else if(!gridPointSelect(x, y, result))
            {
              // gridPointSelect can leave the last rejected point in result, so it is reset to
              // mark no pick.
              result.setX(-1);
              result.setY(-1);
            }
        }

        return result;
    }

    /**
    * Unpicks the given index computing the screen point.
    *
    * @param index the JCData3dIndex instance to unpick
    * @return the Point screen coordinates computed
    */
    public Point unpick(JCData3dIndex index)
    {
        // (-1, -1) is returned when the data or index is not grid-based, or the index is out of
        // range.
        Point result = new Point(-1, -1);

        if (!(data instanceof Chart3dGridData) || !(index instanceof JCData3dGridIndex))
            return result;

        Chart3dGridData data = (Chart3dGridData)this.data;
        JCData3dGridIndex idx = (JCData3dGridIndex)index;

        if (data == null || !data.isDataOK() || idx == null)
            return result;

        ScreenPoint[][] sPoints = getScreenPoints();

        int x = idx.getX();
        int y = idx.getY();

        // Check the boundaries
        if (x < 0 || x >= data.getNumX() || y < 0 || y >= data.getNumY())
        {
            // Distance is set to 0.0 on the out-of-range path as well as the normal one.
            index.setDistance(0.0);
            return result;
        }

        // Pixels come from the cached screen points, which getScreenPoints precomputes when the
        // cache is empty.
        ScreenPoint point = sPoints[x][y];
        result.setLocation(point.getXPixel(), point.getYPixel());
        index.setDistance(0.0);

        return result;
    }
}
