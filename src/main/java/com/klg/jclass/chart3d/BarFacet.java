package com.klg.jclass.chart3d;

import java.awt.Graphics;

import javax.vecmath.Point4d;

/**
 * Stand-in renderer: draws each bar as a box from the z axis origin to its value, filling and
 * outlining the faces that face the eye.
 */
public class BarFacet extends FacetAbstract
{
    public BarFacet(DrawGrid drawGrid, Graphics g)
    {
        super(drawGrid, g);
    }

    protected void drawFacet(int ix, int iy)
    {
        Chart3dGridData data = drawGrid.getGridData();
        double z = data.getZValue(ix, iy);
        if (z == data.getHoleValue())
            return;
        JCElevation elev = drawGrid.getDataView().getElevation();
        double base = getArea().getAxis(3).getOrigin();
        // corners 1 (low x, low y), 0 (high x, low y), 3 (high x, high y), 2 (low x, high y)
        Point4d[] c = JCChart3dUtil.constructBarPlane(data, ix, iy);
        int[] order = {1, 0, 3, 2};
        int[][] top = new int[4][], bot = new int[4][];
        for (int n = 0; n < 4; n++) {
            top[n] = pixel(c[order[n]].x, c[order[n]].y, z);
            bot[n] = pixel(c[order[n]].x, c[order[n]].y, base);
        }
        Point4d eye = dataEye();
        // side n runs from corner n to corner n+1: low y, high x, high y, low x
        boolean[] seen = {eye.y < c[1].y, eye.x > c[3].x, eye.y > c[2].y, eye.x < c[1].x};
        for (int n = 0; n < 4; n++) {
            int m = (n + 1) % 4;
            if (seen[n])
                polygon(g, new int[] {top[n][0], top[m][0], bot[m][0], bot[n][0]},
                    new int[] {top[n][1], top[m][1], bot[m][1], bot[n][1]},
                    elev.getTopColor().darker(), elev.getMeshTopColor());
        }
        int[][] cap = (eye.z > Math.max(z, base)) == (z >= base) ? top : bot;
        if (eye.z > Math.max(z, base) || eye.z < Math.min(z, base))
            polygon(g, new int[] {cap[0][0], cap[1][0], cap[2][0], cap[3][0]},
                new int[] {cap[0][1], cap[1][1], cap[2][1], cap[3][1]},
                elev.getTopColor(), elev.getMeshTopColor());
    }
}
