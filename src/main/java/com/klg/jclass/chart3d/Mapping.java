package com.klg.jclass.chart3d;

import java.awt.Point;

import javax.vecmath.Point3d;

/**
 * Maps between pixels of the chart area and the data of one data view.
 */
public interface Mapping
{
    /** The data coordinates under the pixel; (MAX_VALUE, MAX_VALUE, MAX_VALUE) when none. */
    public Point3d map(int x, int y);

    /** The data index under the pixel; -1, -1 when none. */
    public JCData3dIndex pick(int x, int y);

    /** The pixel of the data coordinates. */
    public Point unmap(Point3d data);

    /** The pixel of the data index. */
    public Point unpick(JCData3dIndex index);

    public Mapping createMapping(Chart3dData data);

    public Chart3dData getData();
}
