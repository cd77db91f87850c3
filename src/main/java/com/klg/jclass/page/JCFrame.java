package com.klg.jclass.page;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.Vector;

/**
 * A frame of text lines. Text is appended to the last line, and a newline
 * in it starts a new line. A frame with a height limit throws
 * EndOfFrameException when a line no longer fits.
 */
public class JCFrame
{
    private static final FontRenderContext frc = new FontRenderContext(null, false, true);

    /** Height limit in points, 0 for none. */
    protected double maxHeight;
    /** Lines, each a Vector of runs {JCTextStyle, String}. */
    protected Vector lines = new Vector();

    public JCFrame(double maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    public void printWithNewlines(JCTextStyle style, String text) throws EndOfFrameException
    {
        String[] parts = text.split("\n", -1);
        for (int i = 0; i < parts.length; i++) {
            Object[] run = new Object[] {style, parts[i]};
            if (i > 0 || lines.isEmpty()) {
                Vector line = new Vector();
                line.add(run);
                if (maxHeight > 0 && getHeight() + lineHeight(line) > maxHeight)
                    throw new EndOfFrameException("frame is full");
                lines.add(line);
            }
            else {
                Vector last = (Vector)lines.lastElement();
                last.add(run);
                if (maxHeight > 0 && getHeight() > maxHeight) {
                    last.remove(last.size() - 1);
                    throw new EndOfFrameException("frame is full");
                }
            }
        }
    }

    private static LineMetrics metrics(JCTextStyle style)
    {
        return style.getFont().getLineMetrics("Xg", frc);
    }

    private static double lineHeight(Vector line)
    {
        double a = 0, d = 0;
        for (int i = 0; i < line.size(); i++) {
            LineMetrics lm = metrics((JCTextStyle)((Object[])line.get(i))[0]);
            a = Math.max(a, lm.getAscent());
            d = Math.max(d, lm.getDescent() + lm.getLeading());
        }
        return a + d;
    }

    /** Height of the text in points. */
    public double getHeight()
    {
        double h = 0;
        for (int i = 0; i < lines.size(); i++)
            h += lineHeight((Vector)lines.get(i));
        return h;
    }

    /**
     * Draws the lines from (x, y) down, aligned within width by the style of
     * each line's first run.
     */
    void draw(Graphics2D g, double x, double y, double width)
    {
        for (int i = 0; i < lines.size(); i++) {
            Vector line = (Vector)lines.get(i);
            double ascent = 0, w = 0;
            for (int j = 0; j < line.size(); j++) {
                Object[] run = (Object[])line.get(j);
                Font f = ((JCTextStyle)run[0]).getFont();
                ascent = Math.max(ascent, metrics((JCTextStyle)run[0]).getAscent());
                w += g.getFontMetrics(f).stringWidth((String)run[1]);
            }
            int align = ((JCTextStyle)((Object[])line.get(0))[0]).getAlignment();
            double rx = align == 3 ? x + width - w : align == 4 ? x + (width - w) / 2 : x;
            for (int j = 0; j < line.size(); j++) {
                Object[] run = (Object[])line.get(j);
                JCTextStyle s = (JCTextStyle)run[0];
                String t = (String)run[1];
                if (t.length() > 0) {
                    g.setFont(s.getFont());
                    g.setColor(s.getColor());
                    g.drawString(t, (float)rx, (float)(y + ascent));
                    FontMetrics fm = g.getFontMetrics(s.getFont());
                    rx += fm.stringWidth(t);
                }
            }
            y += lineHeight(line);
        }
    }
}
