package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Stand-in renderer: walks the cells of a grid back to front and hands each to the current
 * facet. Cells in the corner regions of GridRegion go first, then the strips in line with the
 * eye, then the cell under the eye; along each axis the cells farthest from the eye's index come
 * first. drawFastMesh draws every mesh line in one colour.
 */
public class ProcessGrid implements Serializable
{
    protected DrawGrid drawGrid;
    protected FacetAbstract facet = null;

    public ProcessGrid(DrawGrid drawGrid)
    {
        this.drawGrid = drawGrid;
    }

    protected void setFacet(FacetAbstract facet)
    {
        this.facet = facet;
    }

    protected void processGridRegion(GridRegion gridRegion)
    {
        gridRegion.calcRegions();
        int[] xs = order(gridRegion.getXBegin(), gridRegion.getXEnd(), gridRegion.getXEye());
        int[] ys = order(gridRegion.getYBegin(), gridRegion.getYEnd(), gridRegion.getYEye());
        for (int pass = 0; pass < 3; pass++) {
            for (int ix : xs) {
                for (int iy : ys) {
                    int region = gridRegion.getRegion(ix, iy);
                    int p = (region >= GridRegion.REGION_6) ? 0
                        : (region >= GridRegion.REGION_2) ? 1 : 2;
                    if (p == pass)
                        facet.drawFacet(ix, iy);
                }
            }
        }
    }

    /** begin..eye-1 upward, end..eye+1 downward, then eye (kept within begin..end). */
    protected static int[] order(int begin, int end, int eye)
    {
        if (end < begin)
            return new int[0];
        eye = Math.max(begin, Math.min(eye, end));
        int[] o = new int[end - begin + 1];
        int n = 0;
        for (int i = begin; i < eye; i++)
            o[n++] = i;
        for (int i = end; i > eye; i--)
            o[n++] = i;
        o[n] = eye;
        return o;
    }

    protected void drawFastMesh(Graphics g)
    {
        Chart3dGridData data = drawGrid.getGridData();
        ScreenPoint[][] sp = data.getScreenPoints();
        GridLimits lim = data.getGridLimits();
        JCSurface surface = drawGrid.getDataView().getChart3d().getChart3dArea().getSurface();
        g.setColor(drawGrid.getDataView().getElevation().getMeshTopColor());
        for (int ix = lim.getXOffset(); ix <= lim.getXLast(); ix++) {
            for (int iy = lim.getYOffset(); iy <= lim.getYLast(); iy++) {
                ScreenPoint p = sp[ix][iy];
                if (p.isHoleValue())
                    continue;
                if (surface.isXMeshShowing() && iy < lim.getYLast() && !sp[ix][iy + 1].isHoleValue())
                    g.drawLine(p.getXPixel(), p.getYPixel(), sp[ix][iy + 1].getXPixel(),
                        sp[ix][iy + 1].getYPixel());
                if (surface.isYMeshShowing() && ix < lim.getXLast() && !sp[ix + 1][iy].isHoleValue())
                    g.drawLine(p.getXPixel(), p.getYPixel(), sp[ix + 1][iy].getXPixel(),
                        sp[ix + 1][iy].getYPixel());
            }
        }
    }
}
