/*
 * Draws an Image, or the image of an ImageIcon, straight into a cell's drawing area. toImage picks
 * the image, and getAlignmentOffset places it by the cell's alignment. This object serves as the
 * ImageObserver, so an image whose size is not yet known is sized as zero. Any other value draws
 * nothing and asks for no space.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Draws an Image (or an ImageIcon) aligned in the cell's drawing area.
 */
public class JCImageCellRenderer implements JCLightCellRenderer, ImageObserver, Serializable {

    public JCImageCellRenderer() {
    }

    protected Image toImage(Object value) {
        if (value instanceof Image) {
            return (Image) value;
        }
        if (value instanceof ImageIcon) {
            return ((ImageIcon) value).getImage();
        }
        return null;
    }

    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected) {
        Image image = toImage(value);
        if (image == null) {
            return;
        }
        Point p = getAlignmentOffset(info, image);
        g.drawImage(image, p.x, p.y, this);
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
        Image image = toImage(value);
        if (image == null) {
            return new Dimension(0, 0);
        }
        // getWidth and getHeight return -1 while the size is still unknown, and the clamp keeps
        // the preferred size non-negative.
        return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
    }

    /**
     * The point at which the image's top left corner is drawn so that it sits in the drawing
     * area with the cell's horizontal and vertical alignment.
     */
    protected Point getAlignmentOffset(JCCellInfo info, Image image) {
        Rectangle r = info.getDrawingArea();
        int w = Math.max(0, image.getWidth(this));
        int h = Math.max(0, image.getHeight(this));
        Point p = new Point(r.x, r.y);
        // Only CENTER, RIGHT and TRAILING move x; LEFT, LEADING and any other value keep the
        // area's left edge.
        int ha = info.getHorizontalAlignment();
        if (ha == SwingConstants.CENTER) {
            // An image wider than the area gives a negative gap, so it starts left of the area.
            // For example, width 40 in a 30-pixel area puts x at r.x - 5.
            p.x += (r.width - w) / 2;
        } else if (ha == SwingConstants.RIGHT || ha == SwingConstants.TRAILING) {
            p.x += r.width - w;
        }
        int va = info.getVerticalAlignment();
        if (va == SwingConstants.CENTER) {
            p.y += (r.height - h) / 2;
        } else if (va == SwingConstants.BOTTOM) {
            p.y += r.height - h;
        }
        return p;
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Once ALLBITS or ABORT arrives, returning false stops further updates; no repaint is
        // requested from here.
        return (flags & (ALLBITS | ABORT)) == 0;
    }
}
