/*
 * Draws a value's text as lines split at each newline, in the cell's font and normal or selected
 * foreground. Each line is placed by the cell's horizontal alignment, and the block as a whole by
 * the vertical alignment. getPreferredSize measures the widest line and the total height of all
 * lines. draw uses that size to decide on clip arrows, which come out in the text colour already
 * set on the Graphics.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.cell.Utilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import javax.swing.SwingConstants;

/**
 * Draws a value as text (its toString, one line per line break), aligned in the drawing area,
 * with clip arrows when it does not fit and the cell asks for clip hints.
 */
public class JCStringCellRenderer implements JCLightCellRenderer, Serializable {

    /** Draw the clip arrows as outlines rather than filled. */
    protected boolean drawClipArrowOutline = false;

    public JCStringCellRenderer() {
    }

    public void draw(Graphics g, JCCellInfo info, Object value, boolean selected) {
        if (value == null) {
            return;
        }
        Rectangle r = info.getDrawingArea();
        g.setFont(info.getFont());
        g.setColor(selected ? info.getSelectedForeground() : info.getForeground());
        FontMetrics fm = g.getFontMetrics();
        // The -1 limit keeps trailing empty strings, so "a\n" counts as two lines for both height
        // and placement.
        String[] lines = value.toString().split("\n", -1);
        int h = fm.getHeight() * lines.length;
        int y = r.y;
        int va = info.getVerticalAlignment();
        if (va == SwingConstants.CENTER) {
            // An area shorter than the block starts the text above it. For example, three 12-pixel
            // lines in a 30-pixel area begin 3 pixels up.
            y += (r.height - h) / 2;
        } else if (va == SwingConstants.BOTTOM) {
            y += r.height - h;
        }
        int ha = info.getHorizontalAlignment();
        for (int i = 0; i < lines.length; i++) {
            int w = fm.stringWidth(lines[i]);
            int x = r.x;
            if (ha == SwingConstants.CENTER) {
                x += (r.width - w) / 2;
            } else if (ha == SwingConstants.RIGHT || ha == SwingConstants.TRAILING) {
                x += r.width - w;
            }
            // drawString takes a baseline, so the ascent is added to the top of each line.
            g.drawString(lines[i], x, y + fm.getAscent() + i * fm.getHeight());
        }
        if (info.getClipHints() != 0) {
            Dimension p = getPreferredSize(g, info, value);
            if (p.width > r.width || p.height > r.height) {
                Utilities.drawClipArrows(g, info, p, SwingConstants.SOUTH_EAST, drawClipArrowOutline);
            }
        }
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
        if (value == null || info.getFont() == null) {
            return new Dimension(0, 0);
        }
        // Without a Graphics, the metrics come from the default toolkit, so the size can be asked
        // before any painting.
        FontMetrics fm = g != null ? g.getFontMetrics(info.getFont())
            : java.awt.Toolkit.getDefaultToolkit().getFontMetrics(info.getFont());
        String[] lines = value.toString().split("\n", -1);
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, fm.stringWidth(lines[i]));
        }
        return new Dimension(w, fm.getHeight() * lines.length);
    }
}
