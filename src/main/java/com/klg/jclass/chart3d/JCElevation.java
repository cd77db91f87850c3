package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

/**
 * Elevation colours of a data view: the fill of the top and bottom side of the surface and of
 * its mesh lines. A transparent elevation is not filled.
 */
public class JCElevation implements Serializable
{
    protected boolean transparent = false;
    protected Color topColor = new Color(120, 170, 230);
    protected Color bottomColor = new Color(200, 200, 120);
    protected Color meshTopColor = Color.black;
    protected Color meshBottomColor = Color.black;

    public boolean isTransparent()
    {
        return transparent;
    }

    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public Color getTopColor()
    {
        return topColor;
    }

    public Color getBottomColor()
    {
        return bottomColor;
    }

    public Color getMeshTopColor()
    {
        return meshTopColor;
    }

    public Color getMeshBottomColor()
    {
        return meshBottomColor;
    }
}
