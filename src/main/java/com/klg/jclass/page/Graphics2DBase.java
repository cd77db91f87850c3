/*
 * Every translate, rotate, scale or shear concatenates onto one mutable user-to-device transform.
 * The clip is mapped through that transform when it is set, is kept in device space, and is mapped
 * back through the inverse when it is read, so later transform changes do not move it. All
 * primitive Graphics calls become shapes or image transforms handed to the abstract draw, fill,
 * drawString and drawImage. A graphics made by create receives its state through copyStateTo. Font
 * metrics come from one shared off-screen image, whatever the output.
 */
package com.klg.jclass.page;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Common base of the output graphics (AWT, PCL, markup). It keeps the
 * graphics state (transform, clip, colour, font, stroke) and reduces all
 * Graphics calls to draw(Shape), fill(Shape), drawString(String, float, float)
 * and drawImage(Image, AffineTransform, ImageObserver), which each output
 * writes in its own form. Shapes handed to those are in user space; the
 * subclass maps them through getTransform().
 */
public abstract class Graphics2DBase extends Graphics2D
{
    /**
     * The user-to-device transform; it is changed in place, so the getters and setters hand out or
     * take copies and callers cannot alias it.
     */
    protected AffineTransform transform = new AffineTransform();
    /** The transform of the page frame, set by setFrameRoot. */
    protected AffineTransform frameRoot = new AffineTransform();
    /** Clip in device space, null for none. */
    protected Shape clip;
    protected Paint paint = Color.black;
    protected Color background = Color.white;
    protected Font font = new Font("Serif", Font.PLAIN, 10);
    protected Stroke stroke = new BasicStroke(1f);
    protected Composite composite = AlphaComposite.SrcOver;
    protected RenderingHints hints = new RenderingHints(null);

    /**
     * One static 1x1 image graphics shared by every instance; it serves only font measuring, since
     * no output here has a screen device of its own.
     */
    private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    /**
     * Marks the current transform as the origin of the page frame; the
     * document returns to it before drawing each page.
     */
    public void setFrameRoot()
    {
        // Copied because translate and the like change transform in place, which would otherwise
        // drag the frame root along.
        frameRoot = new AffineTransform(transform);
    }

    public AffineTransform getFrameRoot()
    {
        return new AffineTransform(frameRoot);
    }

    /** Copies this state into a new graphics made by create(). */
    protected <T extends Graphics2DBase> T copyStateTo(T g)
    {
        // The transforms are copied because they are changed in place. Clip, paint, font, stroke
        // and composite are only ever replaced by this class, never changed in place, so both
        // graphics can share them. Hints are cloned because setRenderingHint puts into the map
        // directly.
        g.transform = new AffineTransform(transform);
        g.frameRoot = new AffineTransform(frameRoot);
        g.clip = clip;
        g.paint = paint;
        g.background = background;
        g.font = font;
        g.stroke = stroke;
        g.composite = composite;
        g.hints = (RenderingHints)hints.clone();
        return g;
    }

    public FontMetrics getFontMetrics(Font f)
    {
        return measure.getFontMetrics(f);
    }

    public FontRenderContext getFontRenderContext()
    {
        // Identity transform, no anti-aliasing, fractional metrics: measurements do not depend on
        // the current transform.
        return new FontRenderContext(new AffineTransform(), false, true);
    }

    public GraphicsConfiguration getDeviceConfiguration()
    {
        return null;
    }

    // ---- state ----

    public Color getColor()
    {
        // A gradient or other non-Color paint is reported as black.
        return paint instanceof Color ? (Color)paint : Color.black;
    }

    public void setColor(Color c)
    {
        // A null colour is ignored and the previous paint kept, whereas setStroke and
        // setBackground store null as given.
        if (c != null)
            paint = c;
    }

    public Paint getPaint()
    {
        return paint;
    }

    public void setPaint(Paint p)
    {
        if (p != null)
            paint = p;
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font f)
    {
        if (f != null)
            font = f;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    public void setStroke(Stroke s)
    {
        stroke = s;
    }

    public Color getBackground()
    {
        return background;
    }

    public void setBackground(Color c)
    {
        background = c;
    }

    public Composite getComposite()
    {
        return composite;
    }

    public void setComposite(Composite c)
    {
        composite = c;
    }

    public void setPaintMode()
    {
        // Restores plain source-over drawing.
        composite = AlphaComposite.SrcOver;
    }

    public void setXORMode(Color c)
    {
    }

    public Object getRenderingHint(RenderingHints.Key key)
    {
        return hints.get(key);
    }

    public void setRenderingHint(RenderingHints.Key key, Object value)
    {
        hints.put(key, value);
    }

    public void setRenderingHints(Map<?, ?> m)
    {
        // Replaces every hint, whereas addRenderingHints merges into the existing ones.
        hints = new RenderingHints(null);
        hints.putAll(m);
    }

    public void addRenderingHints(Map<?, ?> m)
    {
        hints.putAll(m);
    }

    public RenderingHints getRenderingHints()
    {
        // A clone, so a caller changing the returned map does not change this graphics.
        return (RenderingHints)hints.clone();
    }

    // ---- transform ----

    public void translate(int x, int y)
    {
        // Concatenation applies in the current user space: after scale(2, 2), translate(10, 0)
        // moves 20 device units.
        transform.translate(x, y);
    }

    public void translate(double x, double y)
    {
        transform.translate(x, y);
    }

    public void rotate(double theta)
    {
        transform.rotate(theta);
    }

    public void rotate(double theta, double x, double y)
    {
        transform.rotate(theta, x, y);
    }

    public void scale(double sx, double sy)
    {
        transform.scale(sx, sy);
    }

    public void shear(double shx, double shy)
    {
        transform.shear(shx, shy);
    }

    public void transform(AffineTransform t)
    {
        // t acts on points first and the existing transform after it.
        transform.concatenate(t);
    }

    public void setTransform(AffineTransform t)
    {
        // Copied, so a caller that later changes t does not alter this graphics.
        transform = new AffineTransform(t);
    }

    public AffineTransform getTransform()
    {
        return new AffineTransform(transform);
    }

    // ---- clip, kept in device space ----

    protected Shape toUser(Shape s)
    {
        try {
            // Maps a device-space shape into the current user space. A clip set as 0,0,10,10 under
            // scale 2 is stored as 0,0,20,20; after setTransform(identity), getClip returns
            // 0,0,20,20.
            return s == null ? null : transform.createInverse().createTransformedShape(s);
        }
        catch (java.awt.geom.NoninvertibleTransformException e) {
            // A singular transform, such as scale 0, yields null, which reads as no clip.
            return null;
        }
    }

    public Shape getClip()
    {
        return toUser(clip);
    }

    public Rectangle getClipBounds()
    {
        Shape s = getClip();
        return s == null ? null : s.getBounds();
    }

    public void setClip(Shape s)
    {
        // Mapped to device space now, so transform changes made later leave the clip where it is.
        clip = s == null ? null : transform.createTransformedShape(s);
    }

    public void setClip(int x, int y, int w, int h)
    {
        setClip(new Rectangle(x, y, w, h));
    }

    public void clip(Shape s)
    {
        // With no clip yet, clipping just sets the shape.
        if (clip == null) {
            setClip(s);
        }
        else {
            // The intersection is taken in device space and replaces clip with a new Area, leaving
            // any graphics that shared the old clip unchanged.
            Area a = new Area(clip);
            a.intersect(new Area(transform.createTransformedShape(s)));
            clip = a;
        }
    }

    public void clipRect(int x, int y, int w, int h)
    {
        clip(new Rectangle(x, y, w, h));
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke)
    {
        // With onStroke, the test uses the outline the current stroke would paint instead of the
        // shape's interior.
        if (onStroke)
            s = stroke.createStrokedShape(s);
        // rect is taken in device space, because the shape is transformed before the test.
        return transform.createTransformedShape(s).intersects(rect);
    }

    // ---- drawing, reduced to draw/fill/drawString/drawImage ----

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void drawRect(int x, int y, int w, int h)
    {
        draw(new Rectangle(x, y, w, h));
    }

    public void fillRect(int x, int y, int w, int h)
    {
        fill(new Rectangle(x, y, w, h));
    }

    public void clearRect(int x, int y, int w, int h)
    {
        // The paint is swapped to the background for this one fill and then restored.
        Paint p = paint;
        paint = background;
        fill(new Rectangle(x, y, w, h));
        paint = p;
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah)
    {
        draw(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah)
    {
        fill(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
    }

    public void drawOval(int x, int y, int w, int h)
    {
        draw(new Ellipse2D.Float(x, y, w, h));
    }

    public void fillOval(int x, int y, int w, int h)
    {
        fill(new Ellipse2D.Float(x, y, w, h));
    }

    public void drawArc(int x, int y, int w, int h, int start, int extent)
    {
        draw(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.OPEN));
    }

    public void fillArc(int x, int y, int w, int h, int start, int extent)
    {
        // PIE closes the filled arc through the centre, whereas drawArc uses OPEN and draws only
        // the curve.
        fill(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.PIE));
    }

    public void drawPolyline(int[] xs, int[] ys, int n)
    {
        // n below 1 draws nothing; n of 1 gives a path with only a moveTo.
        if (n < 1)
            return;
        Path2D.Float p = new Path2D.Float();
        p.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++)
            p.lineTo(xs[i], ys[i]);
        draw(p);
    }

    public void drawPolygon(int[] xs, int[] ys, int n)
    {
        // Polygon closes the outline from the last point back to the first.
        draw(new Polygon(xs, ys, n));
    }

    public void fillPolygon(int[] xs, int[] ys, int n)
    {
        fill(new Polygon(xs, ys, n));
    }

    public void copyArea(int x, int y, int w, int h, int dx, int dy)
    {
    }

    public void drawString(String s, int x, int y)
    {
        drawString(s, (float)x, (float)y);
    }

    public void drawString(AttributedCharacterIterator it, int x, int y)
    {
        drawString(it, (float)x, (float)y);
    }

    public void drawString(AttributedCharacterIterator it, float x, float y)
    {
        StringBuilder sb = new StringBuilder();
        // Only the characters are kept; the iterator's attributes are dropped and the text is
        // drawn in the current font.
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next())
            sb.append(c);
        drawString(sb.toString(), x, y);
    }

    public void drawGlyphVector(GlyphVector gv, float x, float y)
    {
        // The outline is filled at x, y, so glyph vectors pass through fill with the current paint
        // instead of through drawString.
        fill(gv.getOutline(x, y));
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver obs)
    {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), obs);
    }

    public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver obs)
    {
        // The background colour is not used; this draws the same as the call without it.
        return drawImage(img, x, y, obs);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver obs)
    {
        // A size still unknown to the observer (negative) or zero draws nothing and returns false.
        // Otherwise an image of 100x50 drawn into w 200 and h 25 gets scale 2 by 0.5.
        int iw = img.getWidth(obs), ih = img.getHeight(obs);
        if (iw <= 0 || ih <= 0)
            return false;
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.scale((double)w / iw, (double)h / ih);
        return drawImage(img, t, obs);
    }

    public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver obs)
    {
        return drawImage(img, x, y, w, h, obs);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver obs)
    {
        // The source rectangle is copied into a new ARGB image of |sx2-sx1| by |sy2-sy1| and then
        // scaled into the destination. A zero-width or zero-height source makes BufferedImage
        // throw IllegalArgumentException.
        BufferedImage part = new BufferedImage(Math.abs(sx2 - sx1), Math.abs(sy2 - sy1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = part.createGraphics();
        g.drawImage(img, 0, 0, part.getWidth(), part.getHeight(), sx1, sy1, sx2, sy2, obs);
        g.dispose();
        return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), obs);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver obs)
    {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, obs);
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
    {
        // The op filters the image first; a null op draws the image unchanged at x, y.
        drawImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform t)
    {
        // Only rendered images that are also Images, such as BufferedImage, are drawn; any other
        // kind is passed over.
        if (img instanceof Image)
            drawImage((Image)img, t, null);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform t)
    {
        // The renderable image is rendered at its default size and then drawn with t.
        drawRenderedImage(img.createDefaultRendering(), t);
    }
}
