package com.klg.jclass.page;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The output device a JCDocument prints to. JCDocument.print calls
 * openDocument, then beginPage, draws each page on getGraphics() and calls
 * endPage, and last closeDocument.
 */
public abstract class JCPrinter
{
    /** The graphics the current page is drawn on. */
    protected Graphics2D graphics;
    /** Where a printer that writes a stream writes it. */
    protected OutputStream os;

    public void openDocument(Rectangle2D pageSize)
    {
    }

    public void beginPage(Rectangle2D pageSize, int pageIndex)
    {
    }

    public void endPage(Rectangle2D pageSize)
    {
    }

    public void closeDocument(Rectangle2D pageSize)
    {
    }

    public Graphics getGraphics()
    {
        return graphics;
    }

    /**
     * Writes each char of the string to the stream as one byte.
     */
    protected void output(String s)
    {
        try {
            os.write(s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected boolean isLandscape(double width, double height)
    {
        return width > height;
    }
}
