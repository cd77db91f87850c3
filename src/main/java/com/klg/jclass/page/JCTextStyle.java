package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * How text is set: font, alignment and colour. Named styles are looked up
 * with stringToStyle; a style made immutable can be shared, and clone gives
 * a changeable copy. Alignment codes: 1 leading, 2 left, 3 right, 4 center.
 */
public class JCTextStyle implements Cloneable
{
    protected static Hashtable styles = new Hashtable();

    protected Font font = new Font("Serif", Font.PLAIN, 10);
    protected int alignment = 2;
    protected Color color = Color.black;
    protected boolean immutable = false;

    static {
        JCTextStyle s = new JCTextStyle();
        s.makeImmutable();
        styles.put("default text", s);
    }

    /** Returns the style registered under the name, or null. */
    public static JCTextStyle stringToStyle(String name)
    {
        return (JCTextStyle)styles.get(name);
    }

    protected void checkMutable()
    {
        if (immutable)
            throw new IllegalStateException("JCTextStyle is immutable; change a clone");
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        checkMutable();
        this.font = font;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public void setAlignment(int alignment)
    {
        checkMutable();
        this.alignment = alignment;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        checkMutable();
        this.color = color;
    }

    public void makeImmutable()
    {
        immutable = true;
    }

    /** Returns a changeable copy. */
    public Object clone()
    {
        try {
            JCTextStyle s = (JCTextStyle)super.clone();
            s.immutable = false;
            return s;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
