package com.klg.jclass.page;

import java.awt.Color;
import java.util.Hashtable;

/**
 * How a line is drawn: type (1 none, 2 solid), width and colour. Named
 * styles are looked up with stringToStyle; a style made immutable can be
 * shared, and clone gives a changeable copy.
 */
public class JCDrawStyle implements Cloneable
{
    protected static Hashtable styles = new Hashtable();

    protected int lineType = 2;
    protected JCUnit.Measure lineWidth = new JCUnit.Measure(JCUnit.POINTS, 1);
    protected Color color = Color.black;
    protected boolean immutable = false;

    static {
        JCDrawStyle s = new JCDrawStyle();
        s.makeImmutable();
        styles.put("default line", s);
    }

    /** Returns the style registered under the name, or null. */
    public static JCDrawStyle stringToStyle(String name)
    {
        return (JCDrawStyle)styles.get(name);
    }

    protected void checkMutable()
    {
        if (immutable)
            throw new IllegalStateException("JCDrawStyle is immutable; change a clone");
    }

    public int getLineType()
    {
        return lineType;
    }

    public void setLineType(int lineType)
    {
        checkMutable();
        this.lineType = lineType;
    }

    public void setLineWidth(JCUnit.Measure lineWidth)
    {
        checkMutable();
        this.lineWidth = lineWidth;
    }

    /** True when the style draws a line at all. */
    boolean isVisible()
    {
        return lineType != 1 && lineWidth.getAsPoints() > 0;
    }

    public void makeImmutable()
    {
        immutable = true;
    }

    /** Returns a changeable copy. */
    public Object clone()
    {
        try {
            JCDrawStyle s = (JCDrawStyle)super.clone();
            s.immutable = false;
            return s;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
