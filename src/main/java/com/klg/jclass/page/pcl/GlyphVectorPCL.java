/*
 * Lays out a string left to right on one baseline from a PCL font's character widths, and answers
 * the GlyphVector queries from that layout. The constructor runs performDefaultLayout, which fills
 * the running x array that every position, bounds and metrics method reads; setGlyphPosition edits
 * that array in place and keeps only the x of a point. Each glyph box spans from its own x to the
 * next glyph's x, and from the font's ascent above the baseline to its descent below, in points at
 * the font's size.
 */
package com.klg.jclass.page.pcl;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The glyphs of a string in a PCL font, placed by the font's escapements.
 * PCL fonts carry metrics only, so the outline of a glyph is its logical
 * box, and glyph codes are the character codes.
 */
public class GlyphVectorPCL extends GlyphVector
{
    protected FontMetricsPCL fm;
    protected FontRenderContext frc;
    protected String text;
    /** x of each glyph, and after the last one the total advance. */
    protected double[] xs;
    protected AffineTransform[] transforms;

    public GlyphVectorPCL(FontMetricsPCL fm, FontRenderContext frc, String text)
    {
        this.fm = fm;
        this.frc = frc;
        this.text = text;
        // Every transform starts null and getGlyphTransform returns it as set; transforms play no
        // part in positions or bounds.
        transforms = new AffineTransform[text.length()];
        performDefaultLayout();
    }

    public Font getFont()
    {
        return fm.getFont();
    }

    public FontRenderContext getFontRenderContext()
    {
        return frc;
    }

    public void performDefaultLayout()
    {
        // xs[0] stays 0 from array creation and each later entry adds one character's width, so
        // widths 5.5 and 6 give {0, 5.5, 11.5}, the last being the total advance.
        xs = new double[text.length() + 1];
        for (int i = 0; i < text.length(); i++)
            xs[i + 1] = xs[i] + fm.preciseCharWidth(text.charAt(i));
    }

    public int getNumGlyphs()
    {
        return text.length();
    }

    public int getGlyphCode(int i)
    {
        return text.charAt(i);
    }

    public int[] getGlyphCodes(int begin, int num, int[] codes)
    {
        // A caller's array is filled from index 0 and must hold at least num values.
        if (codes == null)
            codes = new int[num];
        for (int i = 0; i < num; i++)
            codes[i] = text.charAt(begin + i);
        return codes;
    }

    private double ascent()
    {
        return fm.getAscender(com.klg.jclass.page.JCUnit.POINTS, fm.getFont().getSize());
    }

    private double descent()
    {
        // The negated descender is added to ascent() to give the height of every box below.
        return -fm.getDescender(com.klg.jclass.page.JCUnit.POINTS, fm.getFont().getSize());
    }

    public Rectangle2D getLogicalBounds()
    {
        // The width is the total advance in the last slot, and y starts at minus the ascent
        // because y grows downward; ascent 9 and descent 3 give a box from y -9 with height 12.
        return new Rectangle2D.Double(0, -ascent(), xs[xs.length - 1], ascent() + descent());
    }

    public Rectangle2D getVisualBounds()
    {
        return getLogicalBounds();
    }

    public Shape getOutline()
    {
        return getOutline(0, 0);
    }

    public Shape getOutline(float x, float y)
    {
        GeneralPath p = new GeneralPath();
        for (int i = 0; i < text.length(); i++)
            p.append(getGlyphOutline(i), false);
        p.transform(AffineTransform.getTranslateInstance(x, y));
        return p;
    }

    public Shape getGlyphOutline(int i)
    {
        return getGlyphLogicalBounds(i);
    }

    public Point2D getGlyphPosition(int i)
    {
        return new Point2D.Double(xs[i], 0);
    }

    public void setGlyphPosition(int i, Point2D p)
    {
        // Moving glyph i also resizes glyphs i-1 and i, whose boxes are measured between
        // neighbouring entries; i equal to the glyph count sets the total advance.
        xs[i] = p.getX();
    }

    public AffineTransform getGlyphTransform(int i)
    {
        return transforms[i];
    }

    public void setGlyphTransform(int i, AffineTransform t)
    {
        transforms[i] = t;
    }

    public float[] getGlyphPositions(int begin, int num, float[] pos)
    {
        if (pos == null)
            pos = new float[2 * num];
        // Positions are interleaved x,y pairs with y always 0.
        for (int i = 0; i < num; i++) {
            pos[2 * i] = (float)xs[begin + i];
            pos[2 * i + 1] = 0;
        }
        return pos;
    }

    public Shape getGlyphLogicalBounds(int i)
    {
        // The width comes from the next entry, so i must be below the glyph count or xs is indexed
        // past its end.
        return new Rectangle2D.Double(xs[i], -ascent(), xs[i + 1] - xs[i], ascent() + descent());
    }

    public Shape getGlyphVisualBounds(int i)
    {
        return getGlyphLogicalBounds(i);
    }

    public GlyphMetrics getGlyphMetrics(int i)
    {
        Rectangle2D r = getGlyphLogicalBounds(i).getBounds2D();
        // GlyphMetrics wants bounds relative to the glyph origin, so the box is shifted left by
        // xs[i]; a glyph at x 20 gets a box starting at x 0.
        r.setRect(r.getX() - xs[i], r.getY(), r.getWidth(), r.getHeight());
        return new GlyphMetrics((float)(xs[i + 1] - xs[i]), r, GlyphMetrics.STANDARD);
    }

    public GlyphJustificationInfo getGlyphJustificationInfo(int i)
    {
        return null;
    }

    public boolean equals(GlyphVector gv)
    {
        // Only text and font are compared; positions and transforms changed after layout are
        // ignored.
        return gv instanceof GlyphVectorPCL && ((GlyphVectorPCL)gv).text.equals(text)
            && ((GlyphVectorPCL)gv).getFont().equals(getFont());
    }
}
