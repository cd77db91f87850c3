/*
 * Checks the pick mappings between pixels and data in a 400 x 400 chart. map turns a pixel into a
 * data point and unmap turns a point into a pixel. pick names the index under a pixel and unpick
 * gives an index's pixel. Grid data uses MapPickGrid for surfaces and bars, in perspective and in
 * the projection seen from above; point data uses MapPickPoint. Misses show as Double.MAX_VALUE,
 * index -1 or pixel (-1,-1).
 */
package com.klg.jclass.chart3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

import com.klg.jclass.chart3d.j2d.MapPick;
import com.klg.jclass.chart3d.j2d.MapPickGrid;
import com.klg.jclass.chart3d.j2d.MapPickPoint;

class MapPickTest
{
    private static JCData3dGridIndex pickGrid(Mapping m, Chart3dDataView view, int x, int y)
    {
        // Picks at the pixel of grid point (x,y), so the result shows whether that point is the
        // one seen there.
        Point p = m.unpick(new JCData3dGridIndex(view, x, y));
        return (JCData3dGridIndex)m.pick(p.x, p.y);
    }

    @Test
    void mapHitsTheSurfaceAndUnmapReturnsThePixel()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        // createMapping chooses the mapping from the data's type; grid data gets MapPickGrid.
        Mapping m = new MapPick().createMapping(data);
        assertTrue(m instanceof MapPickGrid);
        Point3d p = m.map(200, 200);
        assertTrue(p.x > 0 && p.x < 4 && p.y > 0 && p.y < 4);
        // the hit lies on the surface: z matches the cell's height there
        assertEquals(8.0 / (1 + (p.x - 2) * (p.x - 2) + (p.y - 2) * (p.y - 2)), p.z, 1.2);
        // Mapping and then unmapping returns the starting pixel.
        assertEquals(new Point(200, 200), m.unmap(p));
        // Pixel (5,5) is off the data, so x comes back as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, m.map(5, 5).x, "a pixel off the data");
    }

    @Test
    void gridPickNamesTheVisiblePointOnly()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        Mapping m = new MapPickGrid(data);
        // Point (2,0) faces the eye and is picked back at its own pixel.
        JCData3dGridIndex front = pickGrid(m, view, 2, 0);
        assertEquals(2, front.getX());
        assertEquals(0, front.getY());
        // (2,4) lies behind the peak as the eye sees it, so another point is picked
        JCData3dGridIndex behind = pickGrid(m, view, 2, 4);
        assertFalse(behind.getX() == 2 && behind.getY() == 4);
        assertTrue(behind.getX() >= 0);
    }

    @Test
    void barPickNamesTheBarUnderThePixel()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        view.setChartType(1);
        Mapping m = new MapPickGrid(data);
        // Each of these bars is picked back at its own pixel.
        for (int[] ij : new int[][] {{2, 2}, {0, 0}, {4, 1}}) {
            JCData3dGridIndex idx = pickGrid(m, view, ij[0], ij[1]);
            assertEquals(ij[0], idx.getX());
            assertEquals(ij[1], idx.getY());
        }
        JCData3dGridIndex hidden = pickGrid(m, view, 2, 4);
        assertFalse(hidden.getX() == 2 && hidden.getY() == 4);
        // Off the data, the bar pick returns index (-1,-1).
        JCData3dGridIndex none = (JCData3dGridIndex)m.pick(5, 5);
        assertEquals(-1, none.getX());
        assertEquals(-1, none.getY());
    }

    @Test
    void pointPickMapAndUnpick()
    {
        // Each series has two points; (3,0,-1) carries the hole value -1.
        Chart3dPointData data = new Chart3dPointData(new Point3d[][] {
            {new Point3d(0, 0, 0), new Point3d(2, 1, 3)}, {new Point3d(1, 3, 2), new Point3d(3, 0, -1)}}, -1);
        Chart3dDataView view = Fixture.chart(data);
        Mapping m = new MapPick().createMapping(data);
        assertTrue(m instanceof MapPickPoint);
        for (int s = 0; s < 2; s++) {
            Point p = m.unpick(new JCData3dPointIndex(view, s, 0));
            // Picking one pixel to the right of a point's pixel still finds that point.
            JCData3dPointIndex idx = (JCData3dPointIndex)m.pick(p.x + 1, p.y);
            assertEquals(s, idx.getSeries());
            assertEquals(0, idx.getPoint());
            // map at a point's own pixel returns the data point itself.
            assertEquals(data.getSeries(s).getPoint(0), m.map(p.x, p.y));
        }
        // the hole (series 1, point 1) is never picked
        Point hole = m.unpick(new JCData3dPointIndex(view, 1, 1));
        JCData3dPointIndex idx = (JCData3dPointIndex)m.pick(hole.x, hole.y);
        assertFalse(idx.getSeries() == 1 && idx.getPoint() == 1);
        // Series 1 has no point 2, so unpick gives (-1,-1).
        assertEquals(new Point(-1, -1), m.unpick(new JCData3dPointIndex(view, 1, 2)));
    }

    @Test
    void unpickGivesThePixelOfTheIndex()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        view.getChart3d().setProjection(true);
        Mapping m = new MapPickGrid(data);
        // seen from above x 0..4 spans pixels 40..360, y 0..4 spans 360..40
        assertEquals(new Point(120, 200), m.unpick(new JCData3dGridIndex(view, 1, 2)));
        // Seen from above, z does not move the pixel: (1,2,7) lands where grid point (1,2) does.
        assertEquals(new Point(120, 200), m.unmap(new Point3d(1, 2, 7)));
        // x index 5 is past the grid.
        assertEquals(new Point(-1, -1), m.unpick(new JCData3dGridIndex(view, 5, 0)));
    }

    @Test
    void projectionMapInterpolatesAndPicksTheNearestPoint()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        view.getChart3d().setProjection(true);
        Mapping m = new MapPickGrid(data);
        // (160-40)/80 = 1.5 and (360-240)/80 = 1.5.
        Point3d p = m.map(160, 240);   // x 1.5, y 1.5
        assertEquals(1.5, p.x, 1e-9);
        assertEquals(1.5, p.y, 1e-9);
        // z is the bilinear mean of the cell's corners 8/3, 4, 4 and 8.
        assertEquals((8 / 3.0 + 4 + 4 + 8) / 4, p.z, 1e-9);
        // Pixel (60,60) is x 0.25 and y 3.75 in cell (0,3), which touches the hole (0,4).
        assertEquals(-1, m.map(60, 60).z, 1e-9, "a cell touching the hole gives the hole value");
        // Pixel x 380 is x = 4.25, past the grid.
        assertEquals(Double.MAX_VALUE, m.map(380, 200).x);
        // Pixel (205,125) is x ≈ 2.06 and y ≈ 2.94, nearest to grid point (2,3).
        JCData3dGridIndex idx = (JCData3dGridIndex)m.pick(205, 125);
        assertEquals(2, idx.getX());
        assertEquals(3, idx.getY());
    }
}
