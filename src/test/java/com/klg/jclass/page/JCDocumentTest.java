/*
 * Checks how JCDocument lays out and prints a page table, and how a fixed-height frame overflows.
 * ImagePrinter records each printer callback by name and gives every page a white image, which the
 * document draws into through a Graphics2D11 wrapper. The first test prints a two-column table too
 * tall for one 300 by 200 page and then reads pixels from both pages. The second fills a small
 * frame until it throws.
 */
package com.klg.jclass.page;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.awt.Graphics2D11;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class JCDocumentTest
{
    /** Prints each page into an image through Graphics2D11, as the AWT printer does into a PrintJob page. */
    static class ImagePrinter extends JCPrinter
    {
        /**
         * One image is added per beginPage, in page order, so index 0 is the first page.
         */
        List<BufferedImage> pages = new ArrayList<BufferedImage>();
        /**
         * This log is compared as a whole string, so every callback must add exactly one entry in
         * the order it is called.
         */
        List<String> calls = new ArrayList<String>();

        public void openDocument(Rectangle2D p)
        {
            calls.add("open");
        }

        public void beginPage(Rectangle2D p, int i)
        {
            calls.add("begin" + i);
            // The image takes the page rectangle's size truncated to int, 300 by 200 here, and is
            // painted white so any other colour found later is drawing.
            BufferedImage im = new BufferedImage((int)p.getWidth(), (int)p.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics ig = im.getGraphics();
            ig.setColor(Color.white);
            ig.fillRect(0, 0, im.getWidth(), im.getHeight());
            pages.add(im);
            Graphics2D11 g = new Graphics2D11(im.getGraphics());
            g.setFrameRoot();
            // graphics is the inherited JCPrinter field that the document draws through for this
            // page.
            graphics = g;
        }

        public void endPage(Rectangle2D p)
        {
            calls.add("end");
            graphics.dispose();
        }

        public void closeDocument(Rectangle2D p)
        {
            calls.add("close");
        }
    }

    /**
     * Turns point values into the Vector of JCUnit.Measure that the JCPageTable constructor takes
     * as column widths.
     */
    static Vector widths(double... w)
    {
        Vector v = new Vector();
        for (double d : w)
            v.add(new JCUnit.Measure(JCUnit.POINTS, d));
        return v;
    }

    @Test
    void drawsCellsOverPagesThroughGraphics2D11() throws Exception
    {
        // A header and twelve text rows on a 200-point-high page overflow onto a second page,
        // which the page count below expects.
        JCDocument doc = new JCDocument(new Rectangle2D.Double(0, 0, 300, 200));
        JCPageTable t = new JCPageTable(doc, widths(100, 60));
        JCTextStyle style = JCTextStyle.stringToStyle("default text");
        t.createHeaders().getCellFrame(0, 0).printWithNewlines(style, "Head");
        for (int i = 0; i < 12; i++)
            t.getCellFrame(i, 0).printWithNewlines(style, "Row " + i);
        t.spanCells(0, 0, 1, 2);
        t.getCell(0, 0).setBackgroundColor(Color.blue);
        t.getCell(1, 1).setRightBorderStyle(JCDrawStyle.stringToStyle("default line"));
        doc.add(t);
        ImagePrinter p = new ImagePrinter();
        doc.print(p);

        assertEquals(2, p.pages.size());
        assertEquals("[open, begin0, end, begin1, end, close]", p.calls.toString());
        double[] h = t.getRowHeights();
        double[] hh = t.getHeaders().getRowHeights();
        BufferedImage page = p.pages.get(0);
        // rowTop is the top of the first body row: 36 plus the header row height. x = 36 + 150
        // lies in the second column (36+100 to 36+160), so blue there proves the span.
        int rowTop = (int)(36 + hh[0]);
        // the spanned cell's background covers both columns
        assertEquals(Color.blue.getRGB(), page.getRGB(36 + 150, rowTop + 2));
        // the right border of cell (1, 1) at x = 36 + 160
        assertEquals(Color.black.getRGB(), page.getRGB(36 + 160, (int)(rowTop + h[0] + h[1] / 2)));
        // text was drawn on the second page
        boolean ink = false;
        // Scans x from 36 to 135 and y from 36 to 59 on page two for any non-white pixel.
        for (int x = 36; x < 136 && !ink; x++)
            for (int y = 36; y < 60 && !ink; y++)
                ink = p.pages.get(1).getRGB(x, y) != Color.white.getRGB();
        assertTrue(ink);
    }

    @Test
    void fullFrameThrows() throws Exception
    {
        JCTextStyle style = JCTextStyle.stringToStyle("default text");
        // Once the frame is full, the next line throws, and the line count staying at 1 shows the
        // overflowing line "two" is not kept.
        JCFrame f = new JCFrame(20);
        f.printWithNewlines(style, "one");
        assertThrows(EndOfFrameException.class, () -> f.printWithNewlines(style, " more\ntwo"));
        assertEquals(1, f.lines.size());
    }
}
