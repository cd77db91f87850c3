/*
 * Tests the PCL font classes. FontPCL.decode maps a Java name-style-size string onto a PCL
 * typeface, and FontMetricsPCL measures strings from per-character escapements in 1000 design
 * units, scaled by point size and with kern pairs applied. Names with no mapping fall back to one
 * face, and a fixed-pitch face takes its character width from the typeface spacing.
 */
package com.klg.jclass.page.pcl;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class FontPCLTest
{
    @BeforeAll
    static void load()
    {
        // Runs once before every test in the class, so the font list is loaded before any decode
        // or getNativeFont call.
        FontPCL.getAllFonts();
    }

    @Test
    void decodesJavaNameAndMeasures()
    {
        Font f = FontPCL.decode("Serif-bold-12");
        assertTrue(f instanceof FontPCL);
        assertEquals("M Times New", f.getName());
        assertEquals(Font.BOLD, f.getStyle());
        assertEquals(12, f.getSize());
        FontMetricsPCL fm = new FontMetricsPCL((FontPCL)f);
        // escapements in 1000 design units: H 722, e 444, l 278, o 500
        assertEquals((722 + 444 + 278 + 278 + 500) * 12 / 1000.0, fm.stringWidth(JCUnit.POINTS, 12, "Hello"), 1e-9);
        // the kern pair A-V narrows the pair
        assertTrue(fm.stringWidth(JCUnit.POINTS, 12, "AV") < fm.preciseCharWidth('A') + fm.preciseCharWidth('V'));
        Rectangle2D b = f.getStringBounds("Hello", new FontRenderContext(null, false, true));
        // Line height is ascender minus descender, so the descender is expected as a negative
        // value.
        assertEquals(fm.getAscender(JCUnit.POINTS, 12) - fm.getDescender(JCUnit.POINTS, 12), fm.getHeight(JCUnit.POINTS, 12), 1e-9);
        assertTrue(b.getHeight() >= fm.getAscent() + fm.getDescent());
        // A plain AWT Serif bold 12 font resolves to the same FontPCL that decode returned.
        assertEquals(f, FontPCL.getNativeFont(new Font("Serif", Font.BOLD, 12)));
    }

    @Test
    void unmappedNameFallsBack()
    {
        // Monospaced has no mapping and lands on the same face as Serif, but it keeps the
        // requested italic style and 9-point size.
        Font f = FontPCL.decode("Monospaced-italic-9");
        assertEquals("M Times New", f.getName());
        assertEquals(Font.ITALIC, f.getStyle());
        assertEquals(9, f.getSize());
        // a character the font lacks measures as '?'
        FontMetricsPCL fm = new FontMetricsPCL((FontPCL)f);
        assertEquals(fm.charWidth('?'), fm.charWidth('\u20ac'));
    }

    @Test
    void fixedPitchWidthFromCharsPerInch()
    {
        TypeFacePCL tf = new TypeFacePCL();
        tf.style = 0x40;
        // At 12 points, a spacing of 600 units gives 600 × 12 / 1000 = 7.2 points per character.
        // That is 72 / 7.2 = 10 characters per inch, and "ab" measures 14.4.
        tf.typefaceMetrics.spacing = 600;
        FontPCL f = new FontPCL("Fixed", Font.PLAIN, 12, tf);
        assertEquals(10, f.getCharsPerInch());
        assertEquals(14.4, new FontMetricsPCL(f).stringWidth(JCUnit.POINTS, 12, "ab"), 1e-9);
    }
}
