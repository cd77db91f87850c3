/*
 * Shared helpers for the chart3d tests: a 5 x 5 peak grid with one hole, a 400 x 400 chart holding
 * a single data view, a white canvas and a pixel counter. Tests draw into white() and compare
 * pixels against FILL or other colours.
 */
package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.image.BufferedImage;

/** Small charts the tests share. */
final class Fixture
{
    /**
     * The default elevation's top colour, which a filled surface cell is expected to show.
     */
    static final int FILL = new JCElevation().getTopColor().getRGB();

    /** z = 8 / (1 + distance² from (2,2)) on a 5 x 5 grid; z = -1 (the hole value) at (0,4). */
    static Chart3dGridData peak()
    {
        double[] v = {0, 1, 2, 3, 4};
        double[][] z = new double[5][5];
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                z[i][j] = 8.0 / (1 + (i - 2) * (i - 2) + (j - 2) * (j - 2));
        // Replaces the peak value 8/9 at (0,4) with the hole value.
        z[0][4] = -1;
        // y gets a clone so that x and y do not share one array.
        return new Chart3dGridData(v, v.clone(), z, -1);
    }

    /** The data in a 400 x 400 chart of its own. */
    static Chart3dDataView chart(Chart3dData data)
    {
        JCChart3d chart = new JCChart3d();
        Chart3dDataView view = new Chart3dDataView(data);
        chart.addDataView(view);
        // The 400 x 400 bounds are the size that every pixel position in the tests assumes.
        chart.setBounds(0, 0, 400, 400);
        return view;
    }

    static BufferedImage white()
    {
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 400);
        return img;
    }

    static int count(BufferedImage img, int rgb)
    {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == rgb)
                    n++;
        return n;
    }
}
