package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Stand-in renderer: makes the surface polygon drawer for a data view. Draw code bit 2 fills with
 * the elevation colours; without it a non-transparent elevation fills with the background, which
 * hides the lines behind. Bit 1 outlines with the mesh colours.
 */
public class DrawFacetFactory implements Serializable
{
    public DrawFacet createDrawFacet(DrawGrid drawGrid, Graphics g)
    {
        Chart3dDataView view = drawGrid.getDataView();
        JCElevation elev = view.getElevation();
        int code = view.getDrawCode();
        Color bg = view.getChart3d().getChart3dArea().getBackground();
        Color top = null, bottom = null;
        if ((code & 2) != 0) {
            top = elev.getTopColor();
            bottom = elev.getBottomColor();
        } else if (!elev.isTransparent()) {
            top = bottom = (bg == null) ? Color.white : bg;
        }
        boolean mesh = (code & 1) != 0;
        return new DrawFacet(g, top, bottom, mesh ? elev.getMeshTopColor() : null,
            mesh ? elev.getMeshBottomColor() : null);
    }
}
