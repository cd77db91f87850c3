package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
 * The plot cube: [-1,1] in x and y and [-s,s] in z of absolute coordinates, s being the z
 * normalized scale. It draws its back faces with the axes' gridlines, and the axis labels.
 */
public class PlotCube implements Serializable
{
    protected JCChart3dArea area;
    protected double zNormalizedScale = 1.0;

    public PlotCube(JCChart3dArea area)
    {
        this.area = area;
    }

    public double getZNormalizedScale()
    {
        return zNormalizedScale;
    }

    /** Maps the [-1,1] cube (z too) to pixels. */
    protected Matrix4d getCubeToScreen()
    {
        Transform t = area.getTransform();
        Matrix4d m = new Matrix4d(t.getView());
        m.mul(t.getInverseAbsolute());
        Matrix4d zScale = new Matrix4d();
        zScale.setIdentity();
        zScale.m22 = zNormalizedScale;
        m.mul(zScale);
        return m;
    }

    /** The eye in [-1,1] cube units. */
    protected double[] eye()
    {
        Point4d e = area.getTransform().getEyePosition();
        return new double[] {e.x, e.y, e.z / zNormalizedScale};
    }

    private int[] pixel(Matrix4d m, double x, double y, double z)
    {
        Point4d p = new Point4d(x, y, z, 1.0);
        Transform.transformPoint(m, p);
        return new int[] {(int)Math.round(p.x), (int)Math.round(p.y)};
    }

    /** Outlines each face the eye sees from inside and draws the gridlines on it. */
    protected void draw(Graphics g)
    {
        Matrix4d m = getCubeToScreen();
        double[] eye = eye();
        for (int k = 0; k < 3; k++) {
            for (int side = -1; side <= 1; side += 2) {
                if ((eye[k] - side) * side >= 0)
                    continue;
                double[] c = new double[3];
                c[k] = side;
                int[] xs = new int[4], ys = new int[4];
                int a = (k + 1) % 3, b = (k + 2) % 3;
                double[][] uv = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
                for (int n = 0; n < 4; n++) {
                    double[] q = c.clone();
                    q[a] = uv[n][0];
                    q[b] = uv[n][1];
                    int[] p = pixel(m, q[0], q[1], q[2]);
                    xs[n] = p[0];
                    ys[n] = p[1];
                }
                g.setColor(Color.gray);
                g.drawPolygon(xs, ys, 4);
                // lines on a face run along its two in-plane directions (bits 3 x, 0xc y, 0x30 z)
                int face = 0x3f & ~(3 << (2 * k));
                for (int id = 1; id <= 3; id++) {
                    if (id != k + 1)
                        area.getAxis(id).getGridLines().drawGridFace(g, m, face,
                            new Point3d(c[0], c[1], c[2]));
                }
            }
        }
    }

    /** Writes each axis's labels beside the cube edge nearest the eye. */
    protected void drawLabels(Graphics g)
    {
        Matrix4d m = getCubeToScreen();
        double[] eye = eye();
        double xf = eye[0] < 0 ? -1 : 1, yf = eye[1] < 0 ? -1 : 1;
        boolean flat = area.getChart3d().isProjection();
        if (flat)
            xf = yf = -1;
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        for (int id = 1; id <= (flat ? 2 : 3); id++) {
            JCAxis axis = area.getAxis(id);
            ArrayList<JCValueLabel> labels = axis.getAnnoHandler().getValueLabels();
            double min = axis.getDataportMin(), max = axis.getDataportMax();
            for (JCValueLabel vl : labels) {
                if (vl.isTickOnly())
                    continue;
                double loc = 2.0 * (vl.getValue() - min) / (max - min) - 1;
                int[] p = (id == 1) ? pixel(m, loc, 1.2 * yf, -1)
                    : (id == 2) ? pixel(m, 1.2 * xf, loc, -1)
                    : pixel(m, -1.15 * xf, yf, loc);
                String s = vl.getText();
                g.drawString(s, p[0] - fm.stringWidth(s) / 2, p[1] + fm.getAscent() / 2);
            }
        }
    }
}
