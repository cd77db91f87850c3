/*
 * Tests the HTML that ImageMarker writes through Markup. A block image sits in a div whose
 * text-align comes from the horizontal alignment, and an inline image carries a vertical-align
 * instead. The img tag holds the size in points, and the pixels are embedded as base64 data scaled
 * to that size. Drawing onto a plain Graphics2D does not throw, but a source that is not an image
 * fails when marked up.
 */
package com.klg.jclass.page.render;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

public class ImageMarkerTest
{
    /**
     * A solid red 40 by 20 pixel image, so any pixel of a correctly scaled copy must also be red.
     */
    static BufferedImage red()
    {
        BufferedImage im = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = im.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 40, 20);
        return im;
    }

    /**
     * Renders the marker into a Markup over a StringWriter and returns the HTML text.
     */
    static String draw(ImageMarker m)
    {
        StringWriter w = new StringWriter();
        m.draw(new Markup(w));
        return w.toString();
    }

    @Test
    void blockImageAtSizeAndHorizontalAlignment() throws Exception
    {
        // The 40 by 20 image is drawn at 80 by 40 points with horizontal alignment 3. The output
        // must be right aligned, and the embedded data must decode to an 80 by 40 image whose
        // corner pixel at (79, 39) is still red.
        String s = draw(new ImageMarker(new ImageRender(red(), new JCUnit.Dimension(JCUnit.POINTS, 80, 40), 3, 0)));
        assertTrue(s.startsWith("<div style=\"text-align:right\"><img width=\"80\" height=\"40\""));
        Matcher m = Pattern.compile("base64,([^\"]+)").matcher(s);
        assertTrue(m.find());
        BufferedImage out = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1))));
        assertEquals(80, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(Color.red.getRGB(), out.getRGB(79, 39));
        // Horizontal alignment 0 produces a centered div.
        assertTrue(draw(new ImageMarker(new ImageRender(red(), new JCUnit.Dimension(JCUnit.POINTS, 40, 20), 0, 0)))
                   .contains("text-align:center"));
    }

    @Test
    void embeddedImageInInchesAlignedInLine()
    {
        // One inch by half an inch becomes 72 by 36 points at 72 points per inch. The extra true
        // argument writes a bare img without a div, with vertical alignment 7 giving bottom.
        String s = draw(new ImageMarker(new ImageRender(new ImageIcon(red()), new JCUnit.Dimension(JCUnit.INCHES, 1, 0.5), 3, 7), true));
        assertTrue(s.startsWith("<img width=\"72\" height=\"36\" style=\"width:72pt;height:36pt;vertical-align:bottom\""));
        assertFalse(s.contains("<div"));
    }

    @Test
    void unsetHeightFollowsTheImage()
    {
        // A height of 0 counts as unset. A width of 80 over the 40 by 20 image keeps the 2:1
        // ratio, so the height comes out as 40.
        String s = draw(new ImageMarker(new ImageRender(red(), new JCUnit.Dimension(JCUnit.POINTS, 80, 0), 0, 0)));
        assertTrue(s.startsWith("<div style=\"text-align:center\"><img width=\"80\" height=\"40\""), s);
    }

    @Test
    void otherGraphicsGetsNothingAndBadSourceFails()
    {
        ImageMarker m = new ImageMarker(new ImageRender("not an image", new JCUnit.Dimension(JCUnit.POINTS, 1, 1), 0, 0));
        // Drawing onto a Graphics2D with a String as the image source must not throw. Only the
        // markup path raises IllegalArgumentException.
        m.draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
        assertThrows(IllegalArgumentException.class, () -> draw(m));
    }
}
