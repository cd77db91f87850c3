package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Stand-in renderer: draws one surface polygon in the colours of the side that faces the eye.
 * A null fill leaves the polygon unfilled, a null mesh colour leaves it without outline.
 */
public class DrawFacet implements Serializable
{
    protected transient Graphics g;
    protected Color topFill, bottomFill, topMesh, bottomMesh;

    public DrawFacet(Graphics g, Color topFill, Color bottomFill, Color topMesh, Color bottomMesh)
    {
        this.g = g;
        this.topFill = topFill;
        this.bottomFill = bottomFill;
        this.topMesh = topMesh;
        this.bottomMesh = bottomMesh;
    }

    protected void draw(int[] xs, int[] ys, boolean bottom)
    {
        FacetAbstract.polygon(g, xs, ys, bottom ? bottomFill : topFill,
            bottom ? bottomMesh : topMesh);
    }
}
