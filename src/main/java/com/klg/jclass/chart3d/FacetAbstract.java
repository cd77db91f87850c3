package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import javax.vecmath.Point4d;

/**
 * Stand-in renderer: base of the cell drawing strategies. ProcessGrid hands each cell (or bar,
 * or point) to drawFacet in the order GridRegion gives; a facet fills and outlines it with plain
 * java.awt.Graphics polygons, without shading, zones or contours.
 */
public abstract class FacetAbstract implements Serializable
{
    protected DrawGrid drawGrid;
    protected transient Graphics g;

    protected FacetAbstract(DrawGrid drawGrid, Graphics g)
    {
        this.drawGrid = drawGrid;
        this.g = g;
    }

    /** Draws the cell, bar or point at the grid indices. */
    protected abstract void drawFacet(int ix, int iy);

    protected JCChart3dArea getArea()
    {
        return drawGrid.getDataView().getChart3d().getChart3dArea();
    }

    /** The pixel of a data point. */
    protected int[] pixel(double x, double y, double z)
    {
        Point4d p = new Point4d(x, y, z, 1.0);
        Transform.transformPoint(getArea().getTransform().getView(), p);
        return new int[] {(int)Math.round(p.x), (int)Math.round(p.y)};
    }

    /** The eye in data coordinates. */
    protected Point4d dataEye()
    {
        Transform t = getArea().getTransform();
        Point4d e = new Point4d(t.getEyePosition());
        Transform.transformPoint(t.getInverseAbsolute(), e);
        return e;
    }

    /** Fills the polygon, then outlines it; a null colour skips that step. */
    protected static void polygon(Graphics g, int[] xs, int[] ys, Color fill, Color line)
    {
        if (fill != null) {
            g.setColor(fill);
            g.fillPolygon(xs, ys, xs.length);
        }
        if (line != null) {
            g.setColor(line);
            g.drawPolygon(xs, ys, xs.length);
        }
    }
}
