/*
 * Checks which grid lines JCGridLines draws on one face of the cube. Lines sit at the axis value
 * labels inside the box that are not tick-only. The plane mask, the NONE pattern or a null style
 * turn them off. The lines helper draws into a white image and reports the columns of row 100 that
 * changed.
 */
package com.klg.jclass.chart3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

class JCGridLinesTest
{
    /** Columns of row 100 where a line was drawn. */
    private static List<Integer> lines(JCGridLines gl)
    {
        BufferedImage img = Fixture.white();
        Matrix4d m = new Matrix4d();   // the cube [-1,1] onto pixels 0..200
        m.setIdentity();
        // Scale 100 and offset 100 take cube coordinate -1 to pixel 0 and 1 to pixel 200.
        m.m00 = m.m11 = 100;
        m.m03 = m.m13 = 100;
        gl.drawGridFace(img.getGraphics(), m, 0x3f & ~0x30, new Point3d(0, 0, -1));
        List<Integer> cols = new ArrayList<Integer>();
        for (int x = 0; x <= 200; x++)
            if (img.getRGB(x, 100) != Color.white.getRGB())
                cols.add(x);
        return cols;
    }

    @Test
    void linesFallAtTheLabelsInsideTheBox()
    {
        JCAxis axis = new JCAxis(null, 1);
        axis.setRange(0, 4);   // labels 0, 1, 2, 3, 4
        ArrayList<JCValueLabel> labels = axis.getAnnoHandler().getValueLabels();
        assertEquals(5, labels.size());
        // Label 3 is replaced with one built with true, which the check below treats as tick-only.
        labels.set(3, new JCValueLabel(3, "3", true));
        // The range 0..4 spans the cube -1..1, so label 1 falls at pixel 50 and label 2 at pixel
        // 100.
        JCGridLines gl = new JCGridLines(axis, JCGridLines.XY_PLANE);
        // 0 and 4 are box edges, 3 is tick-only
        assertEquals(List.of(50, 100), lines(gl));

        // The XZ mask excludes the XY plane that these lines belong to.
        gl.setPlaneMask(JCGridLines.XZ_PLANE);
        assertEquals(List.of(), lines(gl), "no XY lines on the floor");
        gl.setPlaneMask(JCGridLines.ALL_PLANES);
        gl.setLineStyle(new JCLineStyle(1, Color.black, JCLineStyle.NONE));
        assertEquals(List.of(), lines(gl), "pattern none");
    }

    @Test
    void aNullStyleTurnsTheLinesOff()
    {
        JCGridLines gl = new JCGridLines(new JCAxis(null, 1), JCGridLines.XY_PLANE);
        gl.setLineStyle(null);
        assertEquals(List.of(), lines(gl));
    }
}
