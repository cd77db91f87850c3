/*
 * Holds a point symbol's shape code, colour and pixel size, all fixed by the constructor and read
 * only through getters.
 */
package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

/** Point symbol style: shape (0 none, 1 dot, 2 box), colour and size in pixels. */
public class JCSymbolStyle implements Serializable
{
    public static final int NONE = 0;
    public static final int DOT = 1;
    public static final int BOX = 2;

    protected int shape;
    protected Color color;
    protected int size;

    /**
     * Stores the arguments as given; a shape value other than NONE, DOT or BOX is kept unchanged.
     */
    public JCSymbolStyle(int shape, Color color, int size)
    {
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    public int getShape()
    {
        return shape;
    }

    public Color getColor()
    {
        return color;
    }

    public int getSize()
    {
        return size;
    }
}
