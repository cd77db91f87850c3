package com.klg.jclass.chart3d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.Serializable;

/**
 * Line style: width in pixels, colour and pattern (0 none, 1 solid, higher values dashes of
 * that many times two pixels).
 */
public class JCLineStyle implements Serializable
{
    public static final int NONE = 0;
    public static final int SOLID = 1;

    /** The object told of changes (set by its owner). */
    Object parent = null;
    protected int width;
    protected Color color;
    protected int pattern;
    // what updateGraphics replaced, put back by resetGraphics
    protected transient Color oldColor = null;
    protected transient Stroke oldStroke = null;

    public JCLineStyle(int width, Color color, int pattern)
    {
        this.width = width;
        this.color = color;
        this.pattern = pattern;
    }

    public int getWidth()
    {
        return width;
    }

    public Color getColor()
    {
        return color;
    }

    public int getPattern()
    {
        return pattern;
    }

    /** Sets the colour, width and dash of the style on g. */
    public void updateGraphics(Graphics g)
    {
        oldColor = g.getColor();
        if (color != null)
            g.setColor(color);
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            oldStroke = g2.getStroke();
            float[] dash = (pattern > SOLID) ? new float[] {2f * pattern, 2f * pattern} : null;
            g2.setStroke(new BasicStroke(Math.max(width, 1), BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10f, dash, 0f));
        }
    }

    /** Restores what the last updateGraphics changed on g. */
    public void resetGraphics(Graphics g)
    {
        if (oldColor != null)
            g.setColor(oldColor);
        if (oldStroke != null && g instanceof Graphics2D)
            ((Graphics2D)g).setStroke(oldStroke);
        oldColor = null;
        oldStroke = null;
    }
}
