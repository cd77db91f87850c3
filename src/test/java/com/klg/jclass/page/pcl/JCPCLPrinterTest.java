/*
 * Prints a JCDocument holding a two-column table, built from a JTable, through JCPCLPrinter into a
 * byte buffer. It checks the job framing escapes, page size and orientation commands, form feeds
 * per page, and text order. The last test calls openDocument, beginPage, endPage and closeDocument
 * directly to see which paper-size commands each page emits.
 */
package com.klg.jclass.page.pcl;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPageTableFromJTable;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

public class JCPCLPrinterTest
{
    /**
     * The escape character that starts every PCL command checked below.
     */
    static final String E = "\033";

    /**
     * Builds rows named "Item i" with quantity i*3 on one page rectangle and returns the output
     * decoded as ISO-8859-1, which maps each byte to exactly one char.
     */
    static String print(Rectangle2D page, int rows)
    {
        Object[][] data = new Object[rows][];
        for (int i = 0; i < rows; i++)
            data[i] = new Object[] {"Item " + i, i * 3};
        JCDocument doc = new JCDocument(page);
        doc.add(JCPageTableFromJTable.createTable(doc, new JTable(data, new Object[] {"Name", "Qty"}), true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.print(new JCPCLPrinter(out));
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static int count(String s, String part)
    {
        // A limit of -1 keeps trailing empty strings, so a match at the very end still counts. The
        // piece count minus one is the number of matches.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void onePortraitLetterPage()
    {
        String s = print(new Rectangle2D.Double(0, 0, 612, 792), 3);
        assertTrue(s.startsWith(E + "%-12345X" + E + "E" + E + "&u720D" + E + "&l2A" + E + "&l0O"));
        // Each page ends with one form feed, and the job closes with the same reset and framing
        // escapes it opened with.
        assertTrue(s.endsWith("\f" + E + "E" + E + "%-12345X"));
        assertEquals(1, count(s, "\f"));
        // The two figures are the page's 612 by 792 points times ten.
        assertTrue(s.contains(E + "*c6120.0x7920.0Y"));
        assertTrue(s.contains("16901T"));
        assertTrue(s.indexOf("Name") < s.indexOf("Item 0") && s.indexOf("Item 0") < s.indexOf("Item 2"));
    }

    @Test
    void twoLandscapeA4Pages()
    {
        // A landscape A4 page holds fewer than 60 rows, so the table runs onto a second page. The
        // header row is repeated there, giving two form feeds and two "Name" labels.
        String s = print(new Rectangle2D.Double(0, 0, 841.9, 595.3), 60);
        assertTrue(s.contains(E + "&l26A" + E + "&l1O"));
        assertEquals(2, count(s, "\f"));
        assertEquals(2, count(s, "Name"));
        int ff = s.indexOf("\f");
        assertTrue(s.indexOf("Item 59") > ff && s.indexOf("Item 0") < ff);
        assertTrue(s.lastIndexOf("Name") > ff);
    }

    @Test
    void returnToTheFirstPageSizeSelectsItAgain()
    {
        Rectangle2D letter = new Rectangle2D.Double(0, 0, 612, 792), legal = new Rectangle2D.Double(0, 0, 612, 1008);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JCPCLPrinter p = new JCPCLPrinter(out);
        p.openDocument(letter);
        Rectangle2D[] pages = {letter, legal, letter};
        for (int i = 0; i < pages.length; i++) {
            p.beginPage(pages[i], i);
            p.endPage(pages[i]);
        }
        p.closeDocument(letter);
        // After splitting on form feeds, s[1] is the output of the legal page and s[2] the output
        // of the final letter page. s[2] must select &l2A again, the code the opening letter page
        // used.
        String[] s = new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1).split("\f");
        assertTrue(s[1].contains(E + "&l3A"));
        assertTrue(s[2].contains(E + "&l2A"));
    }
}
