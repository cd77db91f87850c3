/*
 * Turns Graphics2D calls into PCL and HP-GL/2 commands written to one output stream. Each drawing
 * call maps coordinates through the current transform to device points, drops the item when its
 * bounds miss the clip, and switches modes through the flag on the printer object, so every
 * graphics sharing that printer agrees on the current mode. Text is preceded by a font selection
 * that is resent only when it changes. Rectangle fills and axis-aligned lines become PCL rectangle
 * fills; all other shapes go through gl2Path.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.Graphics2DBase;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the PCL renderer. It writes text as PCL font selection,
 * cursor moves and the characters (ISO 8859-1, others as '?'); filled
 * rectangles and horizontal or vertical lines as PCL rectangle fills, black,
 * white or a grey shade for a colour; any other shape as an HP-GL/2 pen path
 * in black. It writes no raster images and no clipping, and drops shapes
 * wholly outside the clip. Positions are in points from the top left of the
 * page, sent in the 1/720 inch unit the printer sets.
 */
public class Graphics2DPCL extends Graphics2DBase
{
    /** PCL units (decipoints) per point. */
    public static final double DECIPOINT = 10;
    /** HP-GL/2 plotter units per point. */
    protected static final double PLU = 1016.0 / 72.0;

    /** When set, the next text sends its font selection even if unchanged. */
    public boolean resetFont = true;
    protected OutputStream os;
    protected JCPCLPrinter printer;
    /** The last font selection sent, shared with graphics made by create(). */
    protected String[] sentFont = {null};

    public Graphics2DPCL(OutputStream os, JCPCLPrinter printer)
    {
        this.os = os;
        this.printer = printer;
    }

    /**
     * Every command passes through here as one ISO 8859-1 byte per char, so escapes and the
     * filtered text arrive unchanged; an IOException is rethrown unchecked because the Graphics
     * methods cannot declare it.
     */
    protected void out(String s)
    {
        try {
            os.write(s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void exitGl2Mode()
    {
        // ESC % 0 A returns the printer from HP-GL/2 to PCL.
        out("\033%0A");
        printer.isGL2Mode = false;
    }

    protected void enterGl2Mode()
    {
        // Entering only when the flag is clear avoids resending IN, which would reinitialise
        // HP-GL/2 before every shape.
        if (!printer.isGL2Mode) {
            out("\033%0BIN;SP1;");
            printer.isGL2Mode = true;
        }
    }

    /** Sets the clip to the page at the start of each page. */
    public void initialiseClip(Rectangle2D pageSize)
    {
        // The page rectangle is mapped through the transform, so the clip is held in device points
        // like the shapes tested against it.
        clip = transform.createTransformedShape(pageSize);
    }

    protected static FontPCL toPCL(Font f)
    {
        // A FontPCL is used as is; any other font is converted by getNativeFont.
        return (FontPCL)(f instanceof FontPCL ? f : FontPCL.getNativeFont(f));
    }

    public FontMetrics getFontMetrics(Font f)
    {
        return new FontMetricsPCL(toPCL(f));
    }

    private static long dp(double points)
    {
        // Rounds points to whole decipoints, for example 72.34 points to 723.
        return Math.round(points * DECIPOINT);
    }

    private boolean outsideClip(Shape device)
    {
        // With no clip nothing is dropped; only the bounding box is tested, so a shape whose box
        // meets the clip is written in full.
        return clip != null && !clip.intersects(device.getBounds2D());
    }

    private boolean rectilinear()
    {
        // True for translation and scaling, flips included; with any rotation or general
        // transform, rectangles no longer stay axis-aligned, so fill and draw fall back to
        // gl2Path.
        return (transform.getType() & (AffineTransform.TYPE_GENERAL_ROTATION | AffineTransform.TYPE_QUADRANT_ROTATION
                                       | AffineTransform.TYPE_GENERAL_TRANSFORM)) == 0;
    }

    public void drawString(String s, float x, float y)
    {
        Point2D p = transform.transform(new Point2D.Float(x, y), null);
        // Only the start point is tested, as a 1 by 1 box: text starting outside the clip is
        // dropped whole, text running out of it is written whole.
        if (outsideClip(new Rectangle2D.Double(p.getX(), p.getY(), 1, 1)))
            return;
        if (printer.isGL2Mode)
            exitGl2Mode();
        FontPCL f = toPCL(font);
        TypeFacePCL tf = f.getTypeface();
        // The height follows the vertical scale, so a 12 point font under a y scale of 2 is
        // selected at 24 points.
        double size = f.getSize() * Math.abs(transform.getScaleY());
        int cpi = f.getCharsPerInch();
        // The selection holds the symbol set, then fixed spacing with the pitch when the font
        // gives characters per inch or proportional spacing otherwise, the height to two decimals,
        // italic as style 1, stroke weight 3 for bold or the typeface's own weight, and the
        // typeface number.
        String sel = "\033(" + tf.symbolSet + "\033(s" + (cpi > 0 ? "0p" + cpi + "h" : "1p")
            + Math.round(size * 100) / 100.0 + "v" + ((font.getStyle() & Font.ITALIC) != 0 ? 1 : 0) + "s"
            + ((font.getStyle() & Font.BOLD) != 0 ? 3 : tf.strokeWeight) + "b" + tf.typefaceNumber + "T";
        // resetFont forces one send, then is cleared; after that only a changed selection is sent.
        if (resetFont || !sel.equals(sentFont[0])) {
            out(sel);
            sentFont[0] = sel;
            resetFont = false;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters outside 32 to 126 and 160 to 255 become '?', keeping control codes out of
            // the data and every char within the single byte that out writes.
            text.append(c < 32 || (c > 126 && c < 160) || c > 255 ? '?' : c);
        }
        out("\033*p" + dp(p.getX()) + "x" + dp(p.getY()) + "Y" + text);
    }

    /** Fills a device rectangle with the current colour. */
    protected void fillRect(Rectangle2D r)
    {
        if (outsideClip(r))
            return;
        if (printer.isGL2Mode)
            exitGl2Mode();
        Color c = getColor();
        // Weighted luminance is turned into a percentage of grey: black gives 100 and solid
        // pattern 0P, white gives 0 and pattern 1P, and 128,128,128 gives 100 - 50.2, rounded to
        // 50, sent as 50g2P.
        int shade = (int)Math.round(100 - (0.3 * c.getRed() + 0.59 * c.getGreen() + 0.11 * c.getBlue()) * 100 / 255);
        String pattern = shade >= 100 ? "0P" : shade <= 0 ? "1P" : shade + "g2P";
        // Width and height are at least one decipoint, so a zero-width line still prints.
        out("\033*p" + dp(r.getX()) + "x" + dp(r.getY()) + "Y\033*c" + Math.max(1, dp(r.getWidth())) + "a"
            + Math.max(1, dp(r.getHeight())) + "b" + pattern);
    }

    public void fill(Shape s)
    {
        Shape d = transform.createTransformedShape(s);
        // Only a Rectangle2D under a rectilinear transform has device bounds equal to its
        // transformed shape, so it alone can be sent as a PCL rectangle.
        if (s instanceof Rectangle2D && rectilinear())
            fillRect(d.getBounds2D());
        else
            gl2Path(d, true);
    }

    public void draw(Shape s)
    {
        // A rectangle outline becomes four lines, each taking the axis-aligned line branch below;
        // strokes other than BasicStroke always go to gl2Path.
        if (stroke instanceof BasicStroke && rectilinear()) {
            if (s instanceof Rectangle2D) {
                Rectangle2D r = (Rectangle2D)s;
                draw(new Line2D.Double(r.getMinX(), r.getMinY(), r.getMaxX(), r.getMinY()));
                draw(new Line2D.Double(r.getMaxX(), r.getMinY(), r.getMaxX(), r.getMaxY()));
                draw(new Line2D.Double(r.getMaxX(), r.getMaxY(), r.getMinX(), r.getMaxY()));
                draw(new Line2D.Double(r.getMinX(), r.getMaxY(), r.getMinX(), r.getMinY()));
                return;
            }
            if (s instanceof Line2D) {
                Line2D l = (Line2D)s;
                // The bar is the line's device bounds grown by half the scaled stroke width, at
                // least 0.1 point, on every side, so it is centred and covers the ends: width 2 at
                // scale 1 turns (10,20)-(50,20) into x 9, y 19, width 42, height 2.
                if (l.getX1() == l.getX2() || l.getY1() == l.getY2()) {
                    Rectangle2D r = transform.createTransformedShape(s).getBounds2D();
                    double w = Math.max(((BasicStroke)stroke).getLineWidth() * Math.abs(transform.getScaleX()), 0.1);
                    r.setRect(r.getX() - w / 2, r.getY() - w / 2, r.getWidth() + w, r.getHeight() + w);
                    fillRect(r);
                    return;
                }
            }
        }
        gl2Path(transform.createTransformedShape(s), false);
    }

    /** Writes a device shape as an HP-GL/2 path, outlined or filled. */
    protected void gl2Path(Shape d, boolean fill)
    {
        if (outsideClip(d))
            return;
        enterGl2Mode();
        // HP-GL/2 y grows upward from the page bottom, so device y is flipped against the page
        // height, 792 points when the printer has none.
        double h = printer.currentPageSize != null ? printer.currentPageSize.getMaxY() : 792;
        float w = stroke instanceof BasicStroke ? ((BasicStroke)stroke).getLineWidth() : 1f;
        // PW takes millimetres, so points are scaled by 25.4/72 and rounded to three decimals, 1
        // point giving 0.353; PM0 opens polygon mode for a fill.
        StringBuilder sb = new StringBuilder("PW" + Math.round(w * 25.4 / 72 * 1000) / 1000.0 + ";");
        if (fill)
            sb.append("PM0;");
        double[] c = new double[6];
        boolean first = true;
        // A flatness of 0.25 leaves only move, line and close segments; close segments write
        // nothing.
        for (PathIterator it = d.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_CLOSE)
                continue;
            String xy = Math.round(c[0] * PLU) + "," + Math.round((h - c[1]) * PLU);
            if (type == PathIterator.SEG_MOVETO) {
                // Each further move inside a fill starts a new subpolygon with PM1, so holes and
                // separate parts stay apart.
                if (fill && !first)
                    sb.append("PM1;");
                sb.append("PU").append(xy).append(";");
            }
            else {
                sb.append("PD").append(xy).append(";");
            }
            first = false;
        }
        // PM2 closes polygon mode and FP fills it; an outline ends by lifting the pen.
        sb.append(fill ? "PM2;FP;" : "PU;");
        out(sb.toString());
    }

    public boolean drawImage(Image img, AffineTransform t, ImageObserver obs)
    {
        // No image is written and false is returned.
        return false;
    }

    public Graphics create()
    {
        Graphics2DPCL g = copyStateTo(new Graphics2DPCL(os, printer));
        // The copy shares the same one-element array, so a selection sent through either graphics
        // counts for both.
        g.sentFont = sentFont;
        g.resetFont = resetFont;
        return g;
    }

    public void dispose()
    {
        try {
            // Only flushes; the stream stays open for other graphics writing to it.
            os.flush();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
