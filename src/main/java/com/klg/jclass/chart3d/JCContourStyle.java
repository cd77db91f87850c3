package com.klg.jclass.chart3d;

/** The style of one contour level. */
public class JCContourStyle extends JCChart3dStyle
{
    public JCContourStyle(JCSymbolStyle symbolStyle, JCLineStyle lineStyle)
    {
        super(symbolStyle, lineStyle);
    }
}
