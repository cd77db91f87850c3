package com.klg.jclass.chart3d;

import java.awt.Rectangle;
import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
 * The view pipeline of a chart area. The absolute matrix maps data into the normalized plot cube
 * ([-1,1] in x and y, [-s,s] in z, s the plot cube's z scale). The rotation turns the cube about
 * its centre into eye space, where the eye sits at (0,0,EYE_DISTANCE) looking down -z. The screen
 * matrix projects eye space onto pixels, in perspective, or straight down in projection mode.
 * The view matrix is screen * rotation * absolute, data to pixels.
 */
public class Transform implements Serializable
{
    public static final double EYE_DISTANCE = 5.0;
    /** Tilt of the view from straight down, and turn about z, in degrees. */
    public static final double TILT = 60.0, TURN = 30.0;

    protected Matrix4d absolute = identity(), inverseAbsolute = identity();
    protected Matrix4d rotation = identity(), inverseRotation = identity();
    protected Matrix4d screen = identity(), inverseScreen = identity();
    protected Matrix4d view = identity();
    protected Point4d eyePosition = new Point4d(0, 0, EYE_DISTANCE, 1);

    private static Matrix4d identity()
    {
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        return m;
    }

    /** Transforms p by m in place, then divides by w, so x and y of a view result are pixels. */
    public static void transformPoint(Matrix4d m, Point4d p)
    {
        m.transform(p);
        if (p.w != 0.0 && p.w != 1.0) {
            p.x /= p.w;
            p.y /= p.w;
            p.z /= p.w;
            p.w = 1.0;
        }
    }

    /** Recomputes every matrix from the axes' dataports and the area's drawing rectangle. */
    protected void recalc(JCChart3dArea area)
    {
        double zs = area.getPlotCube().getZNormalizedScale();
        JCAxis ax = area.getAxis(1), ay = area.getAxis(2), az = area.getAxis(3);
        absolute.setIdentity();
        absolute.m00 = 2.0 / (ax.getDataportMax() - ax.getDataportMin());
        absolute.m03 = -1.0 - ax.getDataportMin() * absolute.m00;
        absolute.m11 = 2.0 / (ay.getDataportMax() - ay.getDataportMin());
        absolute.m13 = -1.0 - ay.getDataportMin() * absolute.m11;
        absolute.m22 = 2.0 * zs / (az.getDataportMax() - az.getDataportMin());
        absolute.m23 = -zs - az.getDataportMin() * absolute.m22;
        inverseAbsolute.invert(absolute);

        boolean projection = area.getChart3d().isProjection();
        rotation.setIdentity();
        if (!projection) {
            Matrix4d turn = new Matrix4d();
            turn.rotZ(Math.toRadians(TURN));
            rotation.rotX(Math.toRadians(-TILT));
            rotation.mul(turn);
        }
        inverseRotation.invert(rotation);

        Rectangle r = area.getDrawingArea();
        double cx = r.x + r.width / 2.0, cy = r.y + r.height / 2.0;
        double half = Math.max(Math.min(r.width, r.height) / 2.0, 1.0);
        double d = EYE_DISTANCE;
        screen.setZero();
        if (projection) {
            double f = 0.8 * half;
            screen.m00 = f;
            screen.m03 = cx;
            screen.m11 = -f;
            screen.m13 = cy;
            screen.m22 = 1.0;
            screen.m33 = 1.0;
        } else {
            // (x,y,z) in eye space goes to (cx + f x/(d-z), cy - f y/(d-z)); f fits the cube's
            // corners into the area
            double reach = 0;
            for (int n = 0; n < 8; n++) {
                Point4d c = new Point4d((n & 1) * 2 - 1, (n & 2) - 1, ((n & 4) / 2 - 1) * zs, 1);
                rotation.transform(c);
                reach = Math.max(reach, Math.max(Math.abs(c.x), Math.abs(c.y)) / (d - c.z));
            }
            double f = 0.8 * half / reach;
            screen.m00 = f;
            screen.m02 = -cx;
            screen.m03 = cx * d;
            screen.m11 = -f;
            screen.m12 = -cy;
            screen.m13 = cy * d;
            screen.m22 = 1.0;
            screen.m32 = -1.0;
            screen.m33 = d;
        }
        inverseScreen.invert(screen);

        view.mul(screen, rotation);
        view.mul(absolute);
        eyePosition = computeEyePosition();
    }

    /** The eye in absolute (plot cube) coordinates. */
    public Point4d computeEyePosition()
    {
        Point4d eye = new Point4d(0, 0, EYE_DISTANCE, 1);
        transformPoint(inverseRotation, eye);
        return eye;
    }

    /** The eye in absolute coordinates, as of the last recalculation. */
    public Point4d getEyePosition()
    {
        return eyePosition;
    }

    public Matrix4d getAbsolute()
    {
        return absolute;
    }

    public Matrix4d getInverseAbsolute()
    {
        return inverseAbsolute;
    }

    public Matrix4d getInverseRotation()
    {
        return inverseRotation;
    }

    public Matrix4d getInverseScreen()
    {
        return inverseScreen;
    }

    public Matrix4d getView()
    {
        return view;
    }
}
