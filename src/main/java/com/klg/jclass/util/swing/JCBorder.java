package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a cell border of a given style and width inside a rectangle. The shades of a 3D style
 * come from the background colour; PLAIN uses the foreground colour.
 */
public class JCBorder {

    public static final int BORDER_NONE = 0;
    public static final int BORDER_ETCHED_IN = 1;
    public static final int BORDER_ETCHED_OUT = 2;
    public static final int BORDER_IN = 3;
    public static final int BORDER_OUT = 4;
    public static final int BORDER_PLAIN = 5;

    public static void draw(Graphics g, int style, int width, int x, int y, int w, int h,
                            Color bg, Color fg) {
        if (width <= 0 || style == BORDER_NONE || w <= 0 || h <= 0) {
            return;
        }
        Color light = bg.brighter();
        Color dark = bg.darker();
        switch (style) {
        case BORDER_PLAIN:
            bevel(g, x, y, w, h, width, fg, fg);
            break;
        case BORDER_IN:
            bevel(g, x, y, w, h, width, dark, light);
            break;
        case BORDER_OUT:
            bevel(g, x, y, w, h, width, light, dark);
            break;
        case BORDER_ETCHED_IN:
        case BORDER_ETCHED_OUT:
            int half = Math.max(1, width / 2);
            Color a = style == BORDER_ETCHED_IN ? dark : light;
            Color b = style == BORDER_ETCHED_IN ? light : dark;
            bevel(g, x, y, w, h, half, a, b);
            bevel(g, x + half, y + half, w - 2 * half, h - 2 * half, width - half, b, a);
            break;
        default:
        }
    }

    /** Lines of the given width: top and left in tl, bottom and right in br. */
    static void bevel(Graphics g, int x, int y, int w, int h, int width, Color tl, Color br) {
        for (int i = 0; i < width && w - 2 * i > 0 && h - 2 * i > 0; i++) {
            int x1 = x + i, y1 = y + i, x2 = x + w - 1 - i, y2 = y + h - 1 - i;
            g.setColor(tl);
            g.drawLine(x1, y1, x2, y1);
            g.drawLine(x1, y1, x1, y2);
            g.setColor(br);
            g.drawLine(x1, y2, x2, y2);
            g.drawLine(x2, y1, x2, y2);
        }
    }
}
