package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import javax.swing.SwingConstants;

/**
 * Drawing helpers shared by cell renderers.
 */
public class Utilities {

    static final int ARROW = 4;

    /**
     * Draws small arrows at the given corner of the cell's drawing area showing that contents
     * of the preferred size do not fit: one pointing right if too wide, one pointing down if
     * too high. In the current colour, filled unless outline is true.
     */
    public static void drawClipArrows(Graphics g, JCCellInfo info, Dimension preferred,
                                      int corner, boolean outline) {
        Rectangle r = info.getDrawingArea();
        boolean east = corner == SwingConstants.SOUTH_EAST || corner == SwingConstants.NORTH_EAST;
        boolean south = corner == SwingConstants.SOUTH_EAST || corner == SwingConstants.SOUTH_WEST;
        int x = east ? r.x + r.width - 1 : r.x + ARROW;
        int y = south ? r.y + r.height - 1 : r.y + ARROW;
        if (preferred.width > r.width) {
            int cy = south ? y - ARROW : y;
            int[] xs = {x - ARROW, x, x - ARROW};
            int[] ys = {cy - ARROW, cy, cy + ARROW};
            if (outline) g.drawPolygon(xs, ys, 3); else g.fillPolygon(xs, ys, 3);
        }
        if (preferred.height > r.height) {
            int cx = east ? x - 2 * ARROW - 2 : x;
            int[] xs = {cx - ARROW, cx + ARROW, cx};
            int[] ys = {y - ARROW, y - ARROW, y};
            if (outline) g.drawPolygon(xs, ys, 3); else g.fillPolygon(xs, ys, 3);
        }
    }
}
