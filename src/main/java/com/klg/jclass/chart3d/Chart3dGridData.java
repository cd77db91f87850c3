package com.klg.jclass.chart3d;

import javax.vecmath.Matrix4d;

/**
 * z values over a grid of x and y values: z[ix][iy] at (x[ix], y[iy]).
 */
public class Chart3dGridData extends Chart3dData
{
    protected double[] xGrid, yGrid;
    protected double[][] z;
    protected GridLimits gridLimits;

    /** Empty data, which is never OK. */
    public Chart3dGridData()
    {
        this(new double[0], new double[0], new double[0][0], Double.MAX_VALUE);
    }

    public Chart3dGridData(double[] x, double[] y, double[][] z, double holeValue)
    {
        this.xGrid = x;
        this.yGrid = y;
        this.z = z;
        this.holeValue = holeValue;
        gridLimits = new GridLimits(0, 0, x.length - 1, y.length - 1);
    }

    public boolean isDataOK()
    {
        return xGrid.length > 0 && yGrid.length > 0;
    }

    public int getNumX()
    {
        return xGrid.length;
    }

    public int getNumY()
    {
        return yGrid.length;
    }

    public double getX(int ix)
    {
        return xGrid[ix];
    }

    public double getY(int iy)
    {
        return yGrid[iy];
    }

    public double[] getXGrid()
    {
        return xGrid;
    }

    public double[] getYGrid()
    {
        return yGrid;
    }

    public double getZValue(int ix, int iy)
    {
        return z[ix][iy];
    }

    public GridLimits getGridLimits()
    {
        return gridLimits;
    }

    public double getMinXStep()
    {
        return minStep(xGrid);
    }

    public double getMinYStep()
    {
        return minStep(yGrid);
    }

    /** The smallest gap between neighbouring grid lines; 1 with fewer than two lines. */
    protected static double minStep(double[] grid)
    {
        double step = Double.MAX_VALUE;
        for (int i = 1; i < grid.length; i++)
            step = Math.min(step, Math.abs(grid[i] - grid[i - 1]));
        return (grid.length < 2) ? 1.0 : step;
    }

    /** The grid line at or below v among the first n lines; 0 when v lies below them all. */
    public int getPointIndex(double v, double[] grid, int n)
    {
        int i = 0;
        while (i + 1 < n && grid[i + 1] <= v)
            i++;
        return i;
    }

    /** True when bars or points sit centred on the grid points along this axis. */
    protected boolean isCentred(boolean isX)
    {
        int type = dataView.getChartType();
        JCBar bar = dataView.getChart3d().getChart3dArea().getBar();
        return type == 2 || (type == 1 && (isX ? bar.getXFormat() : bar.getYFormat()) == 1);
    }

    /**
     * The cell of the coordinate v, kept within the grid limits. v is absolute (plot cube)
     * when normalized is set, data otherwise. Where bars are centred on points the cell is that
     * of the nearest point; otherwise it is the one from the grid line at or below v to the next.
     */
    public int getGridIndex(double v, boolean isX, boolean normalized)
    {
        GridLimits lim = gridLimits;
        int first = isX ? lim.getXOffset() : lim.getYOffset();
        int last = isX ? lim.getXLast() : lim.getYLast();
        double[] grid = isX ? xGrid : yGrid;
        if (normalized) {
            Matrix4d abs = dataView.getChart3d().getChart3dArea().getTransform().getAbsolute();
            v = isX ? (v - abs.m03) / abs.m00 : (v - abs.m13) / abs.m11;
        }
        int i = Math.max(first, Math.min(getPointIndex(v, grid, last + 1), last));
        // scatter points are walked as surface cells (DrawGrid steps them like cells)
        if (dataView.getChartType() == 1 && isCentred(isX)) {
            if (i < last && v - grid[i] > grid[i + 1] - v)
                i++;
            return i;
        }
        return Math.max(first, Math.min(i, last - 1));
    }

    public void precomputePoints()
    {
        if (!isDataOK() || dataView == null || dataView.getChart3d() == null)
            return;
        JCChart3d chart = dataView.getChart3d();
        ScreenPoint[][] sp = new ScreenPoint[xGrid.length][yGrid.length];
        for (int ix = 0; ix < xGrid.length; ix++) {
            for (int iy = 0; iy < yGrid.length; iy++) {
                sp[ix][iy] = new ScreenPoint(z[ix][iy] == holeValue);
                JCChart3dUtil.getScreenPoint(chart, xGrid[ix], yGrid[iy], z[ix][iy],
                    holeValue, sp[ix][iy]);
            }
        }
        screenPoints = sp;
    }

    protected double[] getRange(int axisId)
    {
        if (!isDataOK())
            return null;
        GridLimits lim = gridLimits;
        if (axisId != 3) {
            boolean isX = axisId == 1;
            double a = isX ? xGrid[lim.getXOffset()] : yGrid[lim.getYOffset()];
            double b = isX ? xGrid[lim.getXLast()] : yGrid[lim.getYLast()];
            // centred bars reach half a step past the end points
            double pad = isCentred(isX) ? (isX ? getMinXStep() : getMinYStep()) / 2 : 0;
            return new double[] {Math.min(a, b) - pad, Math.max(a, b) + pad};
        }
        double[] r = null;
        for (int ix = lim.getXOffset(); ix <= lim.getXLast(); ix++) {
            for (int iy = lim.getYOffset(); iy <= lim.getYLast(); iy++) {
                double v = z[ix][iy];
                if (v == holeValue)
                    continue;
                if (r == null)
                    r = new double[] {v, v};
                r[0] = Math.min(r[0], v);
                r[1] = Math.max(r[1], v);
            }
        }
        return r;
    }
}
