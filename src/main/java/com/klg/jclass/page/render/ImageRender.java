package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

/**
 * An image to place in a document: the source (an Image, ImageIcon,
 * Component or EPSImage), its size (0 for a side taken from the source) and
 * its alignment. Horizontal: 2 left, 3 right, else center. Vertical: 2 or 6
 * top, 1 or 7 bottom, else middle.
 */
public class ImageRender
{
    protected Object image;
    protected JCUnit.Dimension size;
    protected int alignment;
    protected int verticalAlignment;

    public ImageRender(Object image, JCUnit.Dimension size, int alignment, int verticalAlignment)
    {
        this.image = image;
        this.size = size;
        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;
    }

    public Object getImage()
    {
        return image;
    }

    public JCUnit.Dimension getSize()
    {
        return size;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public int getVerticalAlignment()
    {
        return verticalAlignment;
    }
}
