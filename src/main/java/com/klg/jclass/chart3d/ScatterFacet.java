package com.klg.jclass.chart3d;

import java.awt.Graphics;

/**
 * Stand-in renderer: draws each grid point's symbol in the chart style, with a line dropped to
 * the z axis origin when the scatter has drop lines.
 */
public class ScatterFacet extends FacetAbstract
{
    public ScatterFacet(DrawGrid drawGrid, Graphics g)
    {
        super(drawGrid, g);
    }

    protected void drawFacet(int ix, int iy)
    {
        Chart3dGridData data = drawGrid.getGridData();
        ScreenPoint p = data.getScreenPoints()[ix][iy];
        JCChart3dStyle style = data.getChartStyle();
        if (p.isHoleValue() || style == null)
            return;
        if (getArea().getScatter().hasDropLines() && style.getLineStyle() != null) {
            int[] b = pixel(data.getX(ix), data.getY(iy), getArea().getAxis(3).getOrigin());
            style.getLineStyle().updateGraphics(g);
            g.drawLine(p.getXPixel(), p.getYPixel(), b[0], b[1]);
            style.getLineStyle().resetGraphics(g);
        }
        drawGrid.renderPoint(g, style.getSymbolStyle(), style.getLineStyle(), p, data.getX(ix),
            data.getY(iy));
    }
}
