/*
 * Builds a peak grid chart and a point chart, writes each one as a PNG into a given directory and
 * prints what the pick mapping returns. For the surface and bar forms of the grid, it prints map,
 * unmap, pick and unpick at three pixels. It then prints a table of what a pick at each grid
 * point's own pixel finds. For the point chart it prints unpick, pick and map for every point.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.vecmath.Point3d;

import com.klg.jclass.chart3d.j2d.MapPick;

/** The README's example: java com.klg.jclass.chart3d.ReadmeExample [out-dir] */
public class ReadmeExample
{
    public static void main(String[] args) throws Exception
    {
        // The output directory defaults to the current one.
        String dir = args.length > 0 ? args[0] : ".";
        // a 5 x 5 grid with a peak in the middle; z = -1 marks a hole at (0,4)
        double[] x = {0, 1, 2, 3, 4}, y = {0, 1, 2, 3, 4};
        double[][] z = new double[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                z[i][j] = 8.0 / (1 + (i - 2) * (i - 2) + (j - 2) * (j - 2));
        z[0][4] = -1;
        // The last argument, -1, is the hole value, matching z[0][4].
        Chart3dGridData grid = new Chart3dGridData(x, y, z, -1);

        JCChart3d chart = new JCChart3d();
        Chart3dDataView view = new Chart3dDataView(grid);
        chart.addDataView(view);
        chart.setBounds(0, 0, 400, 400);
        // Axes 1 to 3 each get grid lines on all planes.
        for (int id = 1; id <= 3; id++)
            chart.getChart3dArea().getAxis(id).getGridLines().setPlaneMask(JCGridLines.ALL_PLANES);

        // The same mapping is used after each setChartType call in the loop.
        Mapping m = new MapPick().createMapping(grid);
        for (int type = 0; type <= 1; type++) {
            view.setChartType(type);   // 0 surface, 1 bar
            paint(chart, dir + "/chart3d-" + (type == 0 ? "surface" : "bar") + ".png");
            System.out.println(type == 0 ? "surface:" : "bar:");
            // When map misses, x is Double.MAX_VALUE, so fmt prints none and the unmap is left
            // out.
            for (int[] px : new int[][] {{200, 200}, {250, 220}, {20, 20}}) {
                Point3d p = m.map(px[0], px[1]);
                JCData3dIndex idx = m.pick(px[0], px[1]);
                System.out.println("  pixel " + px[0] + "," + px[1] + " map " + fmt(p)
                    + (p.x == Double.MAX_VALUE ? "" : " unmap " + m.unmap(p))
                    + " pick " + idx + " unpick " + m.unpick(idx));
            }
            // each grid point: what a pick on its own pixel finds (a hidden point names another)
            System.out.println("  pick at the pixel of each grid point, rows y = 4 .. 0:");
            // Rows run from y = 4 down to 0, so the highest y is printed first.
            for (int j = 4; j >= 0; j--) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < 5; i++) {
                    java.awt.Point pt = m.unpick(new JCData3dGridIndex(view, i, j));
                    row.append(m.pick(pt.x, pt.y)).append(' ');
                }
                System.out.println(row);
            }
        }

        // point data: two series, the second with a hole (z = -1)
        Chart3dPointData points = new Chart3dPointData(new Point3d[][] {
            {new Point3d(0, 0, 0), new Point3d(2, 1, 3), new Point3d(4, 4, 1)},
            {new Point3d(1, 3, 2), new Point3d(3, 0, -1)}}, -1);
        JCChart3d pchart = new JCChart3d();
        pchart.addDataView(new Chart3dDataView(points));
        pchart.setBounds(0, 0, 400, 400);
        paint(pchart, dir + "/chart3d-points.png");
        Mapping pm = new MapPick().createMapping(points);
        System.out.println("points:");
        for (int s = 0; s < 2; s++)
            for (int i = 0; i < points.getSeries(s).getNumPoints(); i++) {
                // This index is built with a null view, unlike the grid indices above.
                java.awt.Point pt = pm.unpick(new JCData3dPointIndex(null, s, i));
                System.out.println("  " + s + "," + i + " unpick " + pt + " pick "
                    + pm.pick(pt.x, pt.y) + " map " + fmt(pm.map(pt.x, pt.y)));
            }
    }

    /**
     * Renders off screen by calling paint with a Graphics2D from createGraphics. That Graphics2D
     * is disposed before the PNG is written.
     */
    static void paint(JCChart3d chart, String file) throws Exception
    {
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.createGraphics();
        chart.paint(g);
        g.dispose();
        ImageIO.write(img, "png", new File(file));
    }

    static String fmt(Point3d p)
    {
        // Double.MAX_VALUE in x marks a miss and prints as none; any other point prints with two
        // decimals.
        return p.x == Double.MAX_VALUE ? "none"
            : String.format("(%.2f, %.2f, %.2f)", p.x, p.y, p.z);
    }
}
