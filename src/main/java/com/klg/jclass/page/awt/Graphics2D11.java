/*
 * Every call maps coordinates through the transform, stroke, font, clip and colour kept in
 * Graphics2DBase, then hands the result to the wrapped Graphics in device space. A wrapped
 * Graphics2D gets strokes as filled outlines. A plain Graphics gets curves flattened to integer
 * polygons.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;

/**
 * A Graphics2D over an AWT Graphics, such as the page Graphics of an AWT
 * PrintJob. Shapes, text and images are mapped through this graphics'
 * transform and drawn with the wrapped Graphics; where it is not a
 * Graphics2D, shapes are flattened to polygons.
 */
public class Graphics2D11 extends Graphics2DBase
{
    protected Graphics g;

    public Graphics2D11(Graphics g)
    {
        this.g = g;
    }

    /**
     * Copies this object's colour and clip to the wrapped Graphics before each drawing call.
     */
    private void prepare()
    {
        g.setColor(getColor());
        if (clip != null)
            g.setClip(clip);
    }

    public void draw(Shape s)
    {
        if (g instanceof Graphics2D) {
            // The outline is built in user space, so the line width scales with the transform;
            // fill then maps it to device space.
            fill(stroke.createStrokedShape(s));
            return;
        }
        prepare();
        // A plain Graphics has no stroke, so each subpath is drawn one device pixel wide.
        for (Polygon p : polygons(transform.createTransformedShape(s)))
            g.drawPolyline(p.xpoints, p.ypoints, p.npoints);
    }

    public void fill(Shape s)
    {
        prepare();
        Shape d = transform.createTransformedShape(s);
        if (g instanceof Graphics2D) {
            ((Graphics2D)g).fill(d);
            return;
        }
        for (Polygon p : polygons(d))
            g.fillPolygon(p);
    }

    /** The subpaths of a device shape as polygons, closed ones ending at their start. */
    private static java.util.List<Polygon> polygons(Shape s)
    {
        java.util.List<Polygon> list = new java.util.ArrayList<Polygon>();
        Polygon p = null;
        double[] c = new double[6];
        // A flatness of 0.25 keeps each straight piece within a quarter device unit of the curve.
        for (PathIterator it = s.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            // A segment that follows a close without a new move also starts a new polygon.
            if (type == PathIterator.SEG_MOVETO || p == null) {
                p = new Polygon();
                list.add(p);
            }
            if (type == PathIterator.SEG_CLOSE) {
                // Repeating the first point makes drawPolyline draw the closing edge too.
                p.addPoint(p.xpoints[0], p.ypoints[0]);
                p = null;
            }
            else {
                p.addPoint((int)Math.round(c[0]), (int)Math.round(c[1]));
            }
        }
        return list;
    }

    public void drawString(String str, float x, float y)
    {
        prepare();
        // Only the linear part of the transform goes into the font, so glyphs scale and rotate.
        // The baseline point is mapped separately: a scale of 2 turns a 10 point font into 20
        // point glyphs and moves (5, 5) to (10, 10).
        AffineTransform lin = new AffineTransform(transform.getScaleX(), transform.getShearY(),
                                                  transform.getShearX(), transform.getScaleY(), 0, 0);
        g.setFont(lin.isIdentity() ? font : font.deriveFont(lin));
        Point2D p = transform.transform(new Point2D.Float(x, y), null);
        g.drawString(str, (int)Math.round(p.getX()), (int)Math.round(p.getY()));
    }

    public boolean drawImage(Image img, AffineTransform t, ImageObserver obs)
    {
        int w = img.getWidth(obs), h = img.getHeight(obs);
        // Negative sizes mean the image is not yet loaded, so nothing is drawn.
        if (w < 0 || h < 0)
            return false;
        prepare();
        AffineTransform d = new AffineTransform(transform);
        // The image's own transform is applied first, then this graphics' transform.
        d.concatenate(t);
        if (g instanceof Graphics2D)
            return ((Graphics2D)g).drawImage(img, d, obs);
        // The fallback maps two corners and draws an axis-aligned box, so rotation and shear are
        // lost and min and abs undo mirroring. A 0.5 scale turns a 100 by 50 image into 50 by 25.
        Point2D p0 = d.transform(new Point2D.Double(0, 0), null), p1 = d.transform(new Point2D.Double(w, h), null);
        int x = (int)Math.round(Math.min(p0.getX(), p1.getX())), y = (int)Math.round(Math.min(p0.getY(), p1.getY()));
        return g.drawImage(img, x, y, (int)Math.round(Math.abs(p1.getX() - p0.getX())),
                           (int)Math.round(Math.abs(p1.getY() - p0.getY())), obs);
    }

    public FontMetrics getFontMetrics(Font f)
    {
        return g.getFontMetrics(f);
    }

    public Graphics create()
    {
        // The copy wraps its own child Graphics, so its colour and clip changes do not reach this
        // one.
        return copyStateTo(new Graphics2D11(g.create()));
    }

    /** Disposes the wrapped Graphics, which for a PrintJob ends the page. */
    public void dispose()
    {
        g.dispose();
    }
}
