package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Base of the per-chart-type drawing of one data view. renderPoint is a stand-in renderer: it
 * fills the point's symbol with java.awt.Graphics and outlines it with the line style.
 */
public abstract class Draw implements Serializable
{
    protected Chart3dDataView dataView = null;

    public Draw()
    {
    }

    public Draw(Chart3dDataView view)
    {
        dataView = view;
    }

    public Chart3dDataView getDataView()
    {
        return dataView;
    }

    /** Draws the data view. */
    protected abstract void draw(Graphics g);

    /** Draws the points that draw did not draw. */
    protected abstract void draw2dPoints(Graphics g);

    /**
     * Stand-in renderer: draws the symbol of one point, centred on its pixel, and marks the point
     * drawn. x and y are the point's data coordinates.
     */
    protected void renderPoint(Graphics g, JCSymbolStyle s, JCLineStyle li, ScreenPoint p,
        double x, double y)
    {
        if (s == null || s.getShape() == JCSymbolStyle.NONE)
            return;
        int size = s.getSize();
        int px = p.getXPixel() - size / 2, py = p.getYPixel() - size / 2;
        g.setColor(s.getColor());
        if (s.getShape() == JCSymbolStyle.DOT)
            g.fillOval(px, py, size, size);
        else
            g.fillRect(px, py, size, size);
        if (li != null && li.getWidth() > 0 && li.getPattern() != JCLineStyle.NONE) {
            li.updateGraphics(g);
            if (s.getShape() == JCSymbolStyle.DOT)
                g.drawOval(px, py, size, size);
            else
                g.drawRect(px, py, size, size);
            li.resetGraphics(g);
        }
        p.setDrawn(true);
    }
}
