package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.EventObject;

/**
 * HiGridPrintEvent is posted while printing is in progress. It is used to
 * trigger the printing of graphics around the RowNodes. For example, the header
 * section of a report. It can be used to draw and modify the PrintGrid before
 * it actually draws its contents.
 *
 * @see PrintGrid
 */

public class HiGridPrintEvent extends EventObject {

    static final long serialVersionUID = -7415088550638858357L;

    /**
     * Identifies a start header print event (integer).
     *
     * @see #getEventType
     */
    public static final int PRINT_HEADER = 2001;
    /**
     * Identifies an end footer print event (integer).
     *
     * @see #getEventType
     */
    public static final int PRINT_FOOTER = 2002;
    /**
     * Identifies the end of printing (integer).
     *
     * @see #getEventType
     */
    public static final int PRINT_END = 2003;

    protected PageFormat pageFormat;
    /**
     * Page index and page count are passed through unchanged; no range check is made here.
     */
    protected int pageIndex;
    protected int numPages;
    protected int eventType;
    protected PrintGrid printGrid;
    /**
     * Kept by reference and not copied, so drawing on it draws on the page being printed.
     */
    protected Graphics gc;

    /**
     * Construct a new HiGridPrintEvent.
     */
    public HiGridPrintEvent(HiGrid source, int eventType, PrintGrid printGrid, Graphics gc, PageFormat pf,
            int pageIndex, int numPages) {
        // The source must not be null; EventObject rejects a null source with
        // IllegalArgumentException.
        super(source);
        this.eventType = eventType;
        this.printGrid = printGrid;
        this.gc = gc;
        this.pageFormat = pf;
        this.pageIndex = pageIndex;
        this.numPages = numPages;
    }

    /**
     * Returns the event type.
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Returns the Graphics.
     */
    public Graphics getGraphics() {
        return gc;
    }

    /**
     * Returns the number of pages being printed.
     */
    public int getNumPages() {
        return numPages;
    }

    /**
     * Returns the PageFormat.
     */
    public PageFormat getPageFormat() {
        return pageFormat;
    }

    /**
     * Returns the page index.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns the PrintGrid being printed.
     *
     * @see PrintGrid
     */
    public PrintGrid getPrintGrid() {
        return printGrid;
    }

}
