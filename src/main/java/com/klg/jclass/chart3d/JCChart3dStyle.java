/*
 * Pairs a symbol style with a line style. renderPoint fills the symbol, and outlines it only when
 * the line style has a width above zero and a pattern other than none.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/** The symbol and line style of a data view. */
public class JCChart3dStyle implements Serializable
{
    protected JCSymbolStyle symbolStyle;
    protected JCLineStyle lineStyle;

    public JCChart3dStyle(JCSymbolStyle symbolStyle, JCLineStyle lineStyle)
    {
        this.symbolStyle = symbolStyle;
        this.lineStyle = lineStyle;
    }

    public JCSymbolStyle getSymbolStyle()
    {
        return symbolStyle;
    }

    public JCLineStyle getLineStyle()
    {
        return lineStyle;
    }
}
