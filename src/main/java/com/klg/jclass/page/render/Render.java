package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Graphics2D;

/**
 * Base of the items that draw themselves into a page output. bounds holds
 * the item's size; a zero side is not yet known.
 */
public abstract class Render implements Cloneable
{
    protected Bounds bounds = new Bounds();

    public abstract void draw(Graphics2D g);

    public Object clone()
    {
        try {
            Render r = (Render)super.clone();
            r.bounds = new Bounds();
            r.bounds.width = bounds.width;
            r.bounds.height = bounds.height;
            return r;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** A width and height as measures. */
    public static class Bounds
    {
        protected JCUnit.Measure width = new JCUnit.Measure(JCUnit.POINTS, 0);
        protected JCUnit.Measure height = new JCUnit.Measure(JCUnit.POINTS, 0);

        public JCUnit.Measure getWidth()
        {
            return width;
        }

        public void setWidth(JCUnit.Measure width)
        {
            this.width = width;
        }

        public JCUnit.Measure getHeight()
        {
            return height;
        }

        public void setHeight(JCUnit.Measure height)
        {
            this.height = height;
        }
    }
}
