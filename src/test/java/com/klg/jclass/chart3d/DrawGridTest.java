/*
 * Checks how DrawGrid paints a grid view into a 400 x 400 image and how it locates cells. It
 * covers filled surface and bar cells, holes and grids too small to draw, draw code 1, flat point
 * symbols with contour styles, ray and surface intersection, and the regions numbered around the
 * eye. Each test builds its chart through Fixture and switches to the projection seen from above
 * wherever pixel positions matter. Results are read back as pixel colours or grid indices.
 */
package com.klg.jclass.chart3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.vecmath.Point4d;

import org.junit.jupiter.api.Test;

class DrawGridTest
{
    @Test
    void drawFillsCellsButNotHolesOrTooLittleData()
    {
        // Fixture.peak has its hole at grid point (0,4).
        Chart3dDataView view = Fixture.chart(Fixture.peak());
        view.getChart3d().setProjection(true);
        BufferedImage img = Fixture.white();
        view.getDraw().draw(img.getGraphics());
        // seen from above, x 0..4 spans pixels 40..360 and y 4..0 spans 40..360
        assertEquals(Fixture.FILL, img.getRGB(160, 160));
        // Pixel (80,80) is x = (80-40)/80 = 0.5 and y = 4 - 0.5 = 3.5, inside cell (0,3). That
        // cell's corner (0,4) holds the hole value, so the pixel stays white.
        assertEquals(Color.white.getRGB(), img.getRGB(80, 80), "cell (0,3) touches the hole");

        // Chart type 1 draws bars; pixel (200,200) is over grid point (2,2), the tallest bar.
        view.setChartType(1);
        img = Fixture.white();
        view.getDraw().draw(img.getGraphics());
        assertEquals(Fixture.FILL, img.getRGB(200, 200));

        // With a single x value the grid has no cells, so nothing is drawn and all 160000 pixels
        // stay white.
        Chart3dDataView line = Fixture.chart(new Chart3dGridData(new double[] {0},
            new double[] {0, 1}, new double[][] {{1, 2}}, -1));
        img = Fixture.white();
        line.getDraw().draw(img.getGraphics());
        assertEquals(400 * 400, Fixture.count(img, Color.white.getRGB()));
    }

    @Test
    void fastMeshDrawsLinesOnly()
    {
        Chart3dDataView view = Fixture.chart(Fixture.peak());
        // With draw code 1 and a transparent elevation, the test expects no pixel in the top
        // colour and more than 100 black ones.
        view.setDrawCode(1);
        view.getElevation().setTransparent(true);
        BufferedImage img = Fixture.white();
        view.getDraw().draw(img.getGraphics());
        assertEquals(0, Fixture.count(img, Fixture.FILL));
        assertTrue(Fixture.count(img, Color.black.getRGB()) > 100);
    }

    @Test
    void draw2dPointsUsesChartOrContourStyles()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        view.getChart3d().setProjection(true);
        BufferedImage img = Fixture.white();
        // A grid view's draw is a DrawGrid, so the cast exposes draw2dPoints.
        DrawGrid draw = (DrawGrid)view.getDraw();
        draw.draw2dPoints(img.getGraphics());
        // Pixel (40,360) is grid point (0,0), drawn here in red.
        assertEquals(Color.red.getRGB(), img.getRGB(40, 360));
        // Pixel (40,40) is grid point (0,4), the hole, so no symbol is drawn there.
        assertEquals(Color.white.getRGB(), img.getRGB(40, 40), "hole point (0,4)");

        // below level 2 blue boxes; level 1 has no style, so higher points are skipped
        view.getContour().setContoured(true);
        // Point (0,0) has z = 8/9, below 2, and gets the blue size-7 symbol. Point (2,2) has z =
        // 8, above the level, so pixel (200,200) stays white.
        view.getContour().setContourLevels(new JCContourLevels(new double[] {2}),
            new JCContourStyle[] {new JCContourStyle(new JCSymbolStyle(2, Color.blue, 7), null), null});
        // The point data is computed again after the contour levels change, before the second
        // draw.
        data.precomputePoints();
        img = Fixture.white();
        draw.draw2dPoints(img.getGraphics());
        assertEquals(Color.blue.getRGB(), img.getRGB(40, 360));
        assertEquals(Color.white.getRGB(), img.getRGB(200, 200));
    }

    /** A data point in absolute (plot cube) coordinates. */
    private static Point4d abs(Chart3dDataView view, double x, double y, double z)
    {
        // w = 1 makes this a homogeneous point, so the absolute transform also applies its
        // translation.
        Point4d p = new Point4d(x, y, z, 1);
        Transform.transformPoint(view.getChart3d().getChart3dArea().getTransform().getAbsolute(), p);
        return p;
    }

    @Test
    void gridSurfaceIntersectFindsFirstHitCellAndDistance()
    {
        // z = i + 2j makes the whole surface the plane z = x + 2y.
        double[] v = {0, 1, 2, 3, 4};
        double[][] z = new double[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                z[i][j] = i + 2 * j;
        Chart3dDataView view = Fixture.chart(new Chart3dGridData(v, v, z, -1));
        DrawGrid draw = (DrawGrid)view.getDraw();
        Transform t = view.getChart3d().getChart3dArea().getTransform();

        // the ray from (0.5,0.5,20) to (3.5,3.5,-20) meets the plane z = x + 2y at s = 18.5/49
        JCData3dGridIndex idx = new JCData3dGridIndex();
        Point4d hit = new Point4d();
        // Along the ray x = y = 0.5 + 3s and z = 20 - 40s. Setting z = x + 2y gives 20 - 40s = 1.5
        // + 9s, so 49s = 18.5. Then x = y ≈ 1.63, which lies inside cell (1,1).
        assertTrue(draw.gridSurfaceIntersect(abs(view, 0.5, 0.5, 20), abs(view, 3.5, 3.5, -20), hit, idx));
        assertEquals(1, idx.getX());
        assertEquals(1, idx.getY());
        assertEquals(18.5 / 49, idx.getDistance(), 1e-9);
        // hit comes back in absolute coordinates; the inverse transform returns it to data units
        // for the checks.
        Transform.transformPoint(t.getInverseAbsolute(), hit);
        assertEquals(0.5 + 3 * 18.5 / 49, hit.x, 1e-9);
        assertEquals(20 - 40 * 18.5 / 49, hit.z, 1e-9);

        JCData3dGridIndex miss = new JCData3dGridIndex();
        // x = 10 lies outside the grid's 0..4 range, so there is no hit and the distance stays at
        // Double.MAX_VALUE.
        assertFalse(draw.gridSurfaceIntersect(abs(view, 10, 2, 20), abs(view, 10, 2, -20), hit, miss));
        assertEquals(Double.MAX_VALUE, miss.getDistance());
    }

    @Test
    void regionsAroundTheCellUnderTheEye()
    {
        // seen from above the eye is over x = y = 2.5, in cell (2,2) of 4 x 4 cells
        double[] v = {0, 1, 2, 3, 5};
        // Grid lines at 0, 1, 2, 3 and 5 make the last cell twice as wide, and the flat z of 0
        // keeps the surface level.
        Chart3dDataView view = Fixture.chart(new Chart3dGridData(v, v, new double[5][5], -1));
        view.getChart3d().setProjection(true);
        view.getChart3d().getChart3dArea().getTransform();
        GridRegion r = ((DrawGrid)view.getDraw()).getGridRegion();
        r.calcRegions();
        // The eye is over cell index 2 on x, and 3 is the last cell index.
        assertEquals(2, r.getXEye());
        assertEquals(3, r.getXEnd());
        // Each row is {cell x, cell y, expected region}. The eye's own cell (2,2) is region 1, and
        // diagonal cell (1,1) is region 9.
        int[][] expected = {{2, 2, 1}, {2, 3, 2}, {2, 0, 3}, {3, 2, 4}, {0, 2, 5},
            {3, 3, 6}, {3, 0, 7}, {0, 3, 8}, {1, 1, 9}};
        for (int[] e : expected)
            assertEquals(e[2], r.getRegion(e[0], e[1]), "cell " + e[0] + "," + e[1]);
    }
}
