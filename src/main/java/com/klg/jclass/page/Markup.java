package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * A page output that writes HTML markup to a Writer: text as escaped text
 * and images as img elements holding the PNG data, sized in points.
 * Shapes have no markup form and are not written.
 */
public class Markup extends Graphics2DBase
{
    protected Writer out;

    public Markup(Writer out)
    {
        this.out = out;
    }

    protected void write(String s)
    {
        try {
            out.write(s);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the image drawn at w by h points on bg. A horizontal alignment
     * ("left", "right", "center") puts it in a block of its own; a vertical
     * one ("top", "bottom", "middle") aligns it in the text line.
     */
    public void outputImage(Image im, int w, int h, Color bg, ImageObserver obs, String halign, String valign)
    {
        BufferedImage bi = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(im, 0, 0, w, h, bg == null ? Color.white : bg, obs);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "png", png);
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String img = "<img width=\"" + w + "\" height=\"" + h + "\" style=\"width:" + w + "pt;height:" + h + "pt"
            + (valign != null ? ";vertical-align:" + valign : "") + "\" src=\"data:image/png;base64,"
            + Base64.getEncoder().encodeToString(png.toByteArray()) + "\">";
        write(halign != null ? "<div style=\"text-align:" + halign + "\">" + img + "</div>\n" : img);
    }

    public void drawString(String s, float x, float y)
    {
        write(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    public boolean drawImage(Image img, AffineTransform t, ImageObserver obs)
    {
        int w = img.getWidth(obs), h = img.getHeight(obs);
        if (w < 0 || h < 0)
            return false;
        outputImage(img, (int)Math.round(w * Math.abs(t.getScaleX())), (int)Math.round(h * Math.abs(t.getScaleY())),
                    null, obs, null, null);
        return true;
    }

    public void draw(Shape s)
    {
    }

    public void fill(Shape s)
    {
    }

    public Graphics create()
    {
        return copyStateTo(new Markup(out));
    }

    public void dispose()
    {
        try {
            out.flush();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
