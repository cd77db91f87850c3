package com.klg.jclass.page;

/**
 * An image given as Encapsulated PostScript text.
 */
public class EPSImage
{
    protected String postscript;

    public EPSImage(String postscript)
    {
        this.postscript = postscript;
    }
}
