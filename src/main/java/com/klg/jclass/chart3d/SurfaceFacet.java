/*
 * Turns grid cells, and the walls and base of a solid surface, into screen quadrilaterals handed
 * to a shared DrawFacet. Cells use the grid data's cached screen points, while base corners are
 * projected here with pixel. drawFacet is called once per cell by the grid walk. drawSolid picks
 * which of the four side walls and the base face the eye by comparing the eye with the grid's edge
 * values, and wall builds each side piece.
 */
package com.klg.jclass.chart3d;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
 * Stand-in renderer: draws surface cells as one polygon each, and the sides and base of a solid
 * surface.
 */
public class SurfaceFacet extends FacetAbstract
{
    protected DrawFacet drawFacet;

    public SurfaceFacet(DrawGrid drawGrid, DrawFacet drawFacet)
    {
        // Takes its graphics from the DrawFacet, so cells and solid pieces draw to the same
        // target.
        super(drawGrid, drawFacet.g);
        this.drawFacet = drawFacet;
    }

    protected void drawFacet(int ix, int iy)
    {
        Chart3dGridData data = drawGrid.getGridData();
        // A cell with a hole is skipped; otherwise its four corners need ix+1 and iy+1 in range of
        // the screen point array.
        if (JCChart3dUtil.holeInFacet(data, ix, iy))
            return;
        ScreenPoint[][] sp = data.getScreenPoints();
        ScreenPoint a = sp[ix][iy], b = sp[ix + 1][iy], c = sp[ix + 1][iy + 1], d = sp[ix][iy + 1];
        // Corners go a, b, c, d around the cell, and the backfacing flag comes from gridBackfacing
        // of a, d and b.
        drawFacet.draw(new int[] {a.getXPixel(), b.getXPixel(), c.getXPixel(), d.getXPixel()},
            new int[] {a.getYPixel(), b.getYPixel(), c.getYPixel(), d.getYPixel()},
            JCChart3dUtil.gridBackfacing(a, d, b));
    }

    /** Draws the side walls and the base of a solid surface that face the eye. */
    protected void drawSolid(GridRegion gridRegion)
    {
        Chart3dGridData data = drawGrid.getGridData();
        GridLimits lim = data.getGridLimits();
        Matrix4d abs = getArea().getTransform().getAbsolute();
        // Solves the absolute z row (z_abs = m22 z + m23) for z_abs = -s, the cube floor, giving
        // the base in data z. Example: z dataport 0..10 with s 1 gives m22 0.2 and m23 -1, so
        // zBase = 0.
        double zBase = (-getArea().getPlotCube().getZNormalizedScale() - abs.m23) / abs.m22;
        Point4d eye = dataEye();
        int x0 = lim.getXOffset(), x1 = lim.getXLast(), y0 = lim.getYOffset(), y1 = lim.getYLast();
        // A wall is drawn only when the eye lies beyond that grid edge, comparing the eye with the
        // edge's x or y data value.
        if (eye.y < data.getY(y0))
            for (int ix = x0; ix < x1; ix++)
                wall(data, ix, y0, ix + 1, y0, zBase);
        if (eye.y > data.getY(y1))
            for (int ix = x0; ix < x1; ix++)
                wall(data, ix, y1, ix + 1, y1, zBase);
        if (eye.x < data.getX(x0))
            for (int iy = y0; iy < y1; iy++)
                wall(data, x0, iy, x0, iy + 1, zBase);
        if (eye.x > data.getX(x1))
            for (int iy = y0; iy < y1; iy++)
                wall(data, x1, iy, x1, iy + 1, zBase);
        // The base is drawn only when the eye is below it, as one quad through the grid's corner
        // columns at zBase with backfacing set.
        if (eye.z < zBase) {
            int[][] p = {pixel(data.getX(x0), data.getY(y0), zBase),
                pixel(data.getX(x1), data.getY(y0), zBase), pixel(data.getX(x1), data.getY(y1), zBase),
                pixel(data.getX(x0), data.getY(y1), zBase)};
            drawFacet.draw(new int[] {p[0][0], p[1][0], p[2][0], p[3][0]},
                new int[] {p[0][1], p[1][1], p[2][1], p[3][1]}, true);
        }
    }

    /** One wall piece, from the surface edge between two grid points down to the base. */
    protected void wall(Chart3dGridData data, int ixa, int iya, int ixb, int iyb, double zBase)
    {
        ScreenPoint[][] sp = data.getScreenPoints();
        ScreenPoint a = sp[ixa][iya], b = sp[ixb][iyb];
        // A hole at either end drops this piece, leaving a gap in the wall.
        if (a.isHoleValue() || b.isHoleValue())
            return;
        // c and d lie at zBase under b and a, so the quad runs a, b, down to c, back to d.
        int[] c = pixel(data.getX(ixb), data.getY(iyb), zBase);
        int[] d = pixel(data.getX(ixa), data.getY(iya), zBase);
        drawFacet.draw(new int[] {a.getXPixel(), b.getXPixel(), c[0], d[0]},
            new int[] {a.getYPixel(), b.getYPixel(), c[1], d[1]}, false);
    }
}
