/*
 * Holds scattered 3D points grouped into series and derives three things from them: screen pixels,
 * a back-to-front drawing order and per-axis data ranges. JCChart3dArea.recalc asks getRange for
 * each axis, then calls precomputePoints, which fills the inherited screenPoints. DrawPoint.draw
 * then calls sortPoints and walks getSortPoints. A point whose z equals holeValue is a hole: it is
 * left out of ranges and flagged on its screen point, but it is still sorted.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Point3d;

/**
 * Scattered 3D points, in series. A point whose z equals the hole value is a hole.
 */
public class Chart3dPointData extends Chart3dData
{
    /** One series of points. */
    public static class Series implements Serializable
    {
        /**
         * Kept as the array passed in. Indices given to getPoint run from 0 to length-1.
         */
        protected Point3d[] points;

        public Series(Point3d[] points)
        {
            this.points = points;
        }

        public Point3d getPoint(int i)
        {
            return points[i];
        }

        public int getNumPoints()
        {
            return points.length;
        }
    }

    protected Series[] series;
    /**
     * Null until sortPoints first runs, so getSortPoints returns null before that.
     */
    protected ArrayList<SortPoint> sortPoints = null;

    /** points[s] holds the points of series s. */
    public Chart3dPointData(Point3d[][] points, double holeValue)
    {
        // Each row becomes one Series at the same index, so series s holds points[s].
        series = new Series[points.length];
        for (int s = 0; s < points.length; s++)
            series[s] = new Series(points[s]);
        this.holeValue = holeValue;
    }

    public int getNumSeries()
    {
        return series.length;
    }

    public Series getSeries(int s)
    {
        return series[s];
    }

    /**
     * Returns true as soon as any series has a point, and false when there are no series or every
     * series is empty. Holes count as points here.
     */
    public boolean isDataOK()
    {
        for (Series s : series)
            if (s.getNumPoints() > 0)
                return true;
        return false;
    }

    public void precomputePoints()
    {
        // Without an attached chart there is no projection, so screenPoints keeps its earlier
        // value.
        if (dataView == null || dataView.getChart3d() == null)
            return;
        // Filled in a local array, so screenPoints is replaced only after every point has been
        // projected.
        ScreenPoint[][] sp = new ScreenPoint[series.length][];
        for (int s = 0; s < series.length; s++) {
            sp[s] = new ScreenPoint[series[s].getNumPoints()];
            for (int i = 0; i < sp[s].length; i++) {
                Point3d p = series[s].getPoint(i);
                // The hole flag is set from z before projection. holeValue is also passed to
                // getScreenPoint.
                sp[s][i] = new ScreenPoint(p.z == holeValue);
                JCChart3dUtil.getScreenPoint(dataView.getChart3d(), p.x, p.y, p.z, holeValue,
                    sp[s][i]);
            }
        }
        screenPoints = sp;
    }

    /** Orders the points from the farthest from the eye to the nearest. */
    public void sortPoints()
    {
        // A new list is built on each call, so the order follows the current points and eye
        // position.
        ArrayList<SortPoint> list = new ArrayList<SortPoint>();
        for (int s = 0; s < series.length; s++) {
            for (int i = 0; i < series[s].getNumPoints(); i++) {
                Point3d p = series[s].getPoint(i);
                list.add(new SortPoint(s, i,
                    JCChart3dUtil.distanceToEye(dataView.getChart3d(), p.x, p.y, p.z)));
            }
        }
        // Comparing b to a sorts by descending distance. Distances 5, 2 and 9 become 9, 5, 2, so
        // farther points are drawn first and nearer ones paint over them.
        list.sort((a, b) -> Double.compare(b.distance, a.distance));
        sortPoints = list;
    }

    public ArrayList<SortPoint> getSortPoints()
    {
        return sortPoints;
    }

    protected double[] getRange(int axisId)
    {
        // Stays null until the first non-hole point, so the method returns null when there is
        // none. recalc then leaves that axis range unchanged.
        double[] r = null;
        for (Series s : series) {
            for (int i = 0; i < s.getNumPoints(); i++) {
                Point3d p = s.getPoint(i);
                if (p.z == holeValue)
                    continue;
                // axisId 1 picks x, 2 picks y, and any other value picks z.
                double v = (axisId == 1) ? p.x : (axisId == 2) ? p.y : p.z;
                if (r == null)
                    r = new double[] {v, v};
                // z values 3, -1 and 4 give {3,3}, then {-1,3}, then {-1,4}.
                r[0] = Math.min(r[0], v);
                r[1] = Math.max(r[1], v);
            }
        }
        return r;
    }
}
