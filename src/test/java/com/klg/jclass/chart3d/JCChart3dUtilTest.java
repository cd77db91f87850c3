/*
 * Tests the static helpers of JCChart3dUtil. These cover rounding to nice numbers and digit
 * counts, floor and ceil that tolerate tiny errors, and facing tests for int vectors and screen
 * triangles. They also cover rectangle union, bilinear interpolation, hole detection in facets,
 * and the corners of a cell or bar plane.
 */
package com.klg.jclass.chart3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.Arrays;

import javax.vecmath.Point4d;

import org.junit.jupiter.api.Test;

class JCChart3dUtilTest
{
    @Test
    void numericHelpers()
    {
        // niceNum works on the size of -2.5 and gives 2 when rounding. Without rounding it goes up
        // to a nice number, so 2.5 becomes 5 and 180 becomes 200.
        assertEquals(1.0, JCChart3dUtil.niceNum(0.8, true), 1e-12);
        assertEquals(2.0, JCChart3dUtil.niceNum(-2.5, true), 1e-12);
        assertEquals(5.0, JCChart3dUtil.niceNum(2.5, false), 1e-12);
        assertEquals(200.0, JCChart3dUtil.niceNum(180, false), 1e-9);
        // 0.005 gives 3 and 250 gives -2.
        assertEquals(3, JCChart3dUtil.nDigits(0.005));
        assertEquals(-2, JCChart3dUtil.nDigits(250));
        // -1e-20 floors to 0 and 3.00000000000001 ceils to 3, while 3.1 still ceils to 4.
        assertEquals(0.0, JCChart3dUtil.floor(-1e-20));
        assertEquals(3.0, JCChart3dUtil.ceil(3.00000000000001));
        assertEquals(4.0, JCChart3dUtil.ceil(3.1));
        boolean[] b = new boolean[10];
        JCChart3dUtil.booleanfill(b, true);
        assertFalse(Arrays.toString(b).contains("false"));
    }

    @Test
    void geometryHelpers()
    {
        assertFalse(JCChart3dUtil.backfacing(new int[] {0, 1, 0}, new int[] {0, 0, 1}));
        assertTrue(JCChart3dUtil.backfacing(new int[] {0, 0, 1}, new int[] {0, 1, 0}));
        ScreenPoint o = new ScreenPoint(false), a = new ScreenPoint(false), c = new ScreenPoint(false);
        a.setXPixel(1);
        c.setYPixel(1);
        assertFalse(JCChart3dUtil.gridBackfacing(o, a, c));
        assertTrue(JCChart3dUtil.gridBackfacing(o, c, a));
        // The union of (0,0,10,5) and (5,2,10,10) reaches x 15 and y 12.
        assertEquals(new Rectangle(0, 0, 15, 12), JCChart3dUtil.computeBoundingRectangle(
            new Rectangle(0, 0, 10, 5), new Rectangle(5, 2, 10, 10)));
    }

    @Test
    void gridHelpers()
    {
        Chart3dGridData data = Fixture.peak();
        Chart3dDataView view = Fixture.chart(data);
        // At (1.5,1.5) in cell (1,1) the corners are z(1,1) = 8/3, z(2,1) = z(1,2) = 4 and z(2,2)
        // = 8. At the cell centre, bilinear interpolation gives their mean.
        assertEquals((8 / 3.0 + 4 + 4 + 8) / 4, JCChart3dUtil.biLinearInterp(data, 1, 1, 1.5, 1.5), 1e-12);
        // The screen points are built before the hole checks.
        data.getScreenPoints();
        // Cell (0,3) has the hole (0,4) as a corner and (1,3) does not. x = 5 is past the last
        // cell and also counts as a hole.
        assertTrue(JCChart3dUtil.holeInFacet(data, 0, 3));
        assertFalse(JCChart3dUtil.holeInFacet(data, 1, 3));
        assertTrue(JCChart3dUtil.holeInFacet(data, 5, 0));
        // a surface cell runs between grid lines; a centred bar is 80% of the step wide
        Point4d[] cell = JCChart3dUtil.constructBarPlane(data, 1, 2);
        // In surface mode, cell (1,2) spans x 1..2 and y 2..3.
        assertEquals(1, cell[1].x);
        assertEquals(2, cell[3].x);
        assertEquals(3, cell[2].y);
        view.setChartType(1);
        Point4d[] bar = JCChart3dUtil.constructBarPlane(data, 1, 2);
        // With step 1 a bar is 0.8 wide, so bar (1,2) spans x 0.6..1.4 and y 1.6..2.4.
        assertEquals(0.6, bar[1].x, 1e-12);
        assertEquals(1.4, bar[0].x, 1e-12);
        assertEquals(2.4, bar[3].y, 1e-12);
    }
}
