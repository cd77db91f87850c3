/*
 * Computes a PCL font's line metrics once, at construction, from its ascender and descender in
 * points at the font's size; the line's text supplies only the character count. Leading is 0,
 * height is ascent plus descent, and strikethrough and underline are fixed fractions of these.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.font.LineMetrics;

/**
 * Line metrics of a PCL font, in points, for a given line of text.
 */
public class LineMetricsPCL extends LineMetrics
{
    protected int numChars;
    protected float ascent, descent;

    public LineMetricsPCL(FontMetricsPCL fm, String line)
    {
        numChars = line.length();
        int size = fm.getFont().getSize();
        ascent = (float)fm.getAscender(JCUnit.POINTS, size);
        // Negated so the descent is a positive distance below the baseline.
        descent = (float)-fm.getDescender(JCUnit.POINTS, size);
    }

    public int getNumChars()
    {
        return numChars;
    }

    public float getAscent()
    {
        return ascent;
    }

    public float getDescent()
    {
        return descent;
    }

    public float getLeading()
    {
        return 0;
    }

    public float getHeight()
    {
        return ascent + descent;
    }

    public int getBaselineIndex()
    {
        return Font.ROMAN_BASELINE;
    }

    public float[] getBaselineOffsets()
    {
        // Roman, centre and hanging baselines relative to roman; the centre lies midway between
        // top and bottom, so ascent 9 and descent 3 give -3.
        return new float[] {0, (descent - ascent) / 2, -ascent};
    }

    public float getStrikethroughOffset()
    {
        return -ascent / 3;
    }

    public float getStrikethroughThickness()
    {
        return ascent / 12;
    }

    public float getUnderlineOffset()
    {
        return descent / 3;
    }

    public float getUnderlineThickness()
    {
        return ascent / 12;
    }
}
