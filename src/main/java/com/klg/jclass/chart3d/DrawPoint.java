/*
 * Draws point data as symbols in two passes. draw re-sorts all points by distance to the eye and
 * renders them farthest first; renderPoint marks each rendered point drawn. In projection mode
 * draw2dPoints then renders, in series order, any non-hole point not yet marked. Both passes skip
 * holes and do nothing when there is no point or screenPoints was never computed.
 */
package com.klg.jclass.chart3d;

import java.awt.Graphics;

import javax.vecmath.Point3d;

/** Draws point data: each point's symbol, from the farthest to the nearest. */
public class DrawPoint extends Draw
{
    public DrawPoint(Chart3dDataView view)
    {
        super(view);
    }

    protected void draw(Graphics g)
    {
        // The cast requires this view's elevation data to be Chart3dPointData.
        Chart3dPointData data = (Chart3dPointData)dataView.getElevationData();
        ScreenPoint[][] sp = data.getScreenPoints();
        if (!data.isDataOK() || sp == null)
            return;
        // Re-sorted on every paint so the order matches the current view.
        data.sortPoints();
        JCChart3dStyle style = data.getChartStyle();
        for (SortPoint s : data.getSortPoints()) {
            // The series and point indices of each SortPoint select both the screen point and its
            // data point.
            ScreenPoint p = sp[s.getSeries()][s.getPoint()];
            Point3d d = data.getSeries(s.getSeries()).getPoint(s.getPoint());
            if (!p.isHoleValue())
                renderPoint(g, style.getSymbolStyle(), style.getLineStyle(), p, d.x, d.y);
        }
    }

    protected void draw2dPoints(Graphics g)
    {
        Chart3dPointData data = (Chart3dPointData)dataView.getElevationData();
        ScreenPoint[][] sp = data.getScreenPoints();
        if (!data.isDataOK() || sp == null)
            return;
        JCChart3dStyle style = data.getChartStyle();
        for (int s = 0; s < sp.length; s++) {
            for (int i = 0; i < sp[s].length; i++) {
                Point3d d = data.getSeries(s).getPoint(i);
                if (!sp[s][i].isDrawn() && !sp[s][i].isHoleValue())
                    renderPoint(g, style.getSymbolStyle(), style.getLineStyle(), sp[s][i], d.x, d.y);
            }
        }
    }
}
