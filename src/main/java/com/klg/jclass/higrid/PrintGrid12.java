package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.Vector;

/**
 * Prints a HiGrid as a java.awt.print Printable and Pageable. initialize must run with a page
 * format before print, because page counts and row-page start nodes come from it. All print state
 * is transient and is rebuilt by initialize.
 */
public class PrintGrid12 extends PrintGrid implements Printable, Pageable, Serializable {

    static final long serialVersionUID = 671101792413160098L;
    /**
     * PageFormat measures in 1/72 inch, so 72 gives a one-inch margin on every side.
     */
    public final static int DEFAULT_PAGE_MARGIN_IN_72TH_INCHES = 72; // 1 inch

    protected transient HiGrid grid;

    protected transient PageFormat currentPageFormat;
    protected transient Insets defaultMargin;
    protected transient Insets margin;
    protected transient int totalNumPages;
    protected transient int currentPage;
    // The actual row & column page we are printing for this page
    protected transient int rowPageIndex;
    protected transient int columnPageIndex;
    protected transient int printFormat; // The requested print format

    protected transient RowTree printRowTree;

    /*
     * rowNodeList: From PrePrintWalk, a vector of RowNodes representing paging
     * offsets. When PrintGrid gets RowNode <i>n</i> from this vector, that
     * RowNode is the first node that should be printed on that row page. The
     * column page offset is determined by walking the PrintRowTree linearly.
     */
    protected transient Vector rowNodeList;
    protected transient int rowPages;
    protected transient int columnPages;

    // 15/72ths of an inch = 15/(72 / 2.54) centimeters = .5 centimeters
    protected final static int MARGIN_ADJUSTMENT_IN_72TH_INCHES = 15;

    /*
     * Constructor Creates a new PrintGrid for that HiGrid.
     */
    public PrintGrid12(HiGrid g) {
        defaultMargin = new Insets( DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
                                    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
                                    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES,
                                    DEFAULT_PAGE_MARGIN_IN_72TH_INCHES );
        rowPages = 0;
        columnPages = 0;
        printFormat = HiGrid.PRINT_AS_DISPLAYED;
        grid = g;
        // A null margin here or in setMargin falls back to the shared default Insets object.
        setMargin( getDefaultMargin() );
        printRowTree = null;
    }

    /*
     * disposePrintTimeRowTree: Removes reference to RowTree represented per the
     * print format
     */
    protected void disposePrintTimeRowTree() {
        printRowTree = null;
        rowNodeList = null;
    }

    /**
     *  Called to print the end of the print stream and signal to clients that
     *  final printing/presentation action needs to be performed.
     *  @param g The graphics context for the printed page.
     *  @param pageFormat The pageformat that is printed for the page.
     *  @param yStart The starting Y position on page for this output.
     */
    protected void doPrintEnd( Graphics g,
                               PageFormat pageFormat,
                               int yStart ) {
        // Fires event 2003 into the area from yStart down to the top of the bottom margin.
        // Example: page height 792, yStart 300 and bottom margin 72 give a 420-high region. If
        // yStart is already past the bottom margin, the height is negative and the clip is empty.
        Graphics tmpG = g.create();
        tmpG.setColor( Color.black );

        int printableHeight = getPageHeight() - yStart - getMargin().bottom;
        int printableWidth = getPrintableWidth();
        Insets m = getMargin();

        tmpG.clipRect( m.left, yStart, printableWidth, printableHeight );
        // Translated so listeners draw at (0,0) instead of in page coordinates.
        tmpG.translate( m.left, yStart );

        grid.fireHiGridPrintEvent(
            new HiGridPrintEvent( grid, HiGridPrintEvent.PRINT_END, this,
                                    tmpG, pageFormat, getCurrentPageIndex(),
                                    getTotalNumPages()));
        tmpG.dispose();
    }

    /**
     *  Called to print the page footer. At this level, it will only fire
     *  the HiGridPrintEvent. It delegates to the grid that actual printing of
     *  the page footer should be done.
     *  @param g The graphics context for the printed page.
     *  @param pageFormat The pageformat that is printed for the page.
     */
    protected void doPrintPageFooter( Graphics g,
                                      PageFormat pageFormat ) {
        // The footer band is exactly the bottom margin, starting at pageHeight - bottom.
        int printableHeight = getMargin().bottom;
        int printableWidth = getPrintableWidth();
        Insets m = getMargin();

        Graphics tmpG = g.create();
        tmpG.setColor( Color.black );

        tmpG.setClip( m.left, getPageHeight() - m.bottom,
                      printableWidth, printableHeight );
        tmpG.translate( m.left, getPageHeight() - m.bottom );

        grid.fireHiGridPrintEvent(
            new HiGridPrintEvent( grid, HiGridPrintEvent.PRINT_FOOTER,
                                    this, tmpG, pageFormat, getCurrentPageIndex(),
                                    getTotalNumPages()));
        tmpG.dispose();
    }

    /**
     *  Called to print the page header. At this level, it will only fire
     *  the HiGridPrintEvent. It delegates to the grid that actual printing of
     *  the page header should be done.
     *  @param g The graphics context for the printed page.
     *  @param pageFormat The pageformat that is printed for the page.
     */
    protected void doPrintPageHeader( Graphics g,
                                      PageFormat pageFormat ) {
        // The header band is exactly the top margin, from y = 0.
        int printableHeight = getMargin().top;
        int printableWidth = getPrintableWidth();

        Insets m = getMargin();

        Graphics tmpG = g.create();
        tmpG.setColor( Color.black );

        tmpG.setClip(m.left, 0, printableWidth, printableHeight );
        tmpG.translate( m.left, 0 );

        grid.fireHiGridPrintEvent(
            new HiGridPrintEvent( grid, HiGridPrintEvent.PRINT_HEADER,
                                    this, tmpG, pageFormat, getCurrentPageIndex(),
                                    getTotalNumPages()));
        tmpG.dispose();
    }

    public int getColumnPageIndex() {
        return columnPageIndex;
    }

    public int getCurrentPageIndex() {
        return currentPage;
    }

    public Insets getDefaultMargin() {
        return defaultMargin;
    }

    public Insets getMargin() {
        return margin;
    }

    public int getNumberOfPages() {
        return getTotalNumPages();
    }

    public PageFormat getPageFormat() {
        return currentPageFormat;
    }

    /**
     * Every page uses the same format; pageIndex is ignored.
     */
    public PageFormat getPageFormat( int pageIndex )
        throws IndexOutOfBoundsException {
        return getPageFormat();
    }

    public int getPageHeight() {
        // The double size is truncated to int.
        return (int) getPageFormat().getHeight();
    }

    public int getPageWidth() {
        return (int) getPageFormat().getWidth();
    }

    /**
     * The offset comes from the margin insets; the pageFormat argument is not read.
     */
    protected Point getPrintOffset( PageFormat pageFormat ) {
        return new Point( margin.left, margin.top );
    }

    /**
     * Returns the live row tree when the print format is 0 or the pre-walk yields no meta IDs.
     * Returns null when there is no data model or format tree. Otherwise it builds a separate
     * tree. It also stores the grid's print format as a side effect.
     */
    protected RowTree getPrintTimeRowTree() {
        RowTree rowTree = grid.getRowTree();

        printFormat = grid.getPrintFormat();
        if ( printFormat == HiGrid.PRINT_AS_DISPLAYED ) {
            return rowTree;
        }

        if ( grid.getDataModel() == null || grid.getFormatTree() == null ) {
            return null;
        }

        // Have to create RowTree as per printFormat
        PrePrintRowTreeWalk rowTreeWalk = new PrePrintRowTreeWalk();

        // The root is not a visible row, so walking starts at its first child.
        RowNode firstNode = (RowNode) rowTree.getRootNode().getFirstChild();
        rowTree.walk( firstNode, rowTreeWalk );

        int[] metaIDs = rowTreeWalk.getMetaIDArray();
        if ( metaIDs == null ) {
            return rowTree;
        }

        RowTree rt = new RowTree( grid, false );
        rt.createPrintTimeTree( grid.getFormatTree(), metaIDs );

        return rt;
    }

    /**
     * One Printable serves every page index.
     */
    public Printable getPrintable(int pageIndex)
        throws IndexOutOfBoundsException {
        return this;
    }

    public int getPrintableHeight() {
        return (int)getPageFormat().getImageableHeight();
    }

    public int getPrintableWidth() {
        return (int)getPageFormat().getImageableWidth();
    }

    public int getRowPageIndex() {
        return rowPageIndex;
    }

    public int getTotalNumPages() {
        return totalNumPages;
    }

    /**
     * If no row tree is available, the earlier page counts are kept. print then reports
     * NO_SUCH_PAGE for every index, because printRowTree is null.
     */
    public void initialize( PageFormat pageFormat ) {
        setPageFormat( pageFormat );

        printRowTree = getPrintTimeRowTree();
        if ( printRowTree == null ) {
            return;
        }

        PrePrintWalk rowWalk = new PrePrintWalk( this, grid, pageFormat );

        // The root node is not shown, hence start with the first Visible node
        RowNode firstNode = (RowNode)
            printRowTree.getRootNode().getFirstChild();
        printRowTree.walk( firstNode, rowWalk );

        // These counts must be read now, while rowWalk holds them. print assumes the grid's row
        // and column paging does not change until then.
        totalNumPages = rowWalk.getPrintPages();
        // The begin, end and progress indicator details are with rowWalk
        // for this iteration. So these should be grabbed here.
        // Assumption: Between print call and this, grid should not change
        //             row/column pages offset.
        rowPages = rowWalk.getRowPages();
        columnPages = rowWalk.getColumnPages();
        rowNodeList = rowWalk.getRowNodeList();
    }

    /*
     * Prints the grid on the print job with the given page format.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        if ( printRowTree == null || g == null) {
            return NO_SUCH_PAGE;
        }

        if ( rowNodeList == null || rowNodeList.isEmpty() ) {
            return NO_SUCH_PAGE;
        }

        // Only indices within [0, totalNumPages) are printed.
        if ( pageIndex < getTotalNumPages() && pageIndex >= 0) {
            setPageFormat( pageFormat );
            // default action -- first page if you don't know what to do
            currentPage = Math.max(0, Math.min(pageIndex, getTotalNumPages() - 1));

            // Pages run row-major: all column pages of one row page come before the next row page.
            // Example: columnPages 3 and pageIndex 7 give rowPageIndex 2 and columnPageIndex 1.
            // This requires columnPages > 0.
            rowPageIndex = pageIndex / columnPages;
            columnPageIndex = pageIndex - rowPageIndex * columnPages;

            // Now Create a PrintWalk Object that is equivalient of RulesWalk
            // from high level
            PrintWalk printWalk = new PrintWalk( this, grid, pageFormat );

            // rowNodeList holds one start node per row page, so rowPageIndex must be below its
            // size.
            RowNode startRowNode =
                (RowNode) rowNodeList.elementAt( rowPageIndex );

            Point offset = getPrintOffset( pageFormat );

            // The full page is opened first so the header and footer can draw outside the
            // imageable area.
            g.setClip(0, 0, (int)pageFormat.getWidth(),
                            (int)pageFormat.getHeight() );

            doPrintPageHeader( g, pageFormat );

            // The body goes into a child graphics, clipped to the imageable size at the margin
            // offset, so rows draw from the origin. It is disposed before the end and footer
            // output, which use the unclipped g.
            Graphics g2 = g.create();
            g2.clipRect( offset.x, offset.y,
                         (int)pageFormat.getImageableWidth(),
                         (int)pageFormat.getImageableHeight() );

            g2.translate( offset.x, offset.y );

            // Resets the walk's height and stop state for this page.
            printWalk.init( g2, currentPage );

            printRowTree.walk( startRowNode, printWalk );

            g2.dispose();

            // The end output appears only on the last row page, on each of its column pages,
            // directly below the printed rows.
            if ( rowPageIndex == rowPages - 1 ) {
                doPrintEnd( g, pageFormat, offset.y + printWalk.getHeight() );
            }

            doPrintPageFooter( g, pageFormat );

            return PAGE_EXISTS;
        }else {

            return NO_SUCH_PAGE;
        }
    }

    /**
     *  Draws the "page n of m" text into the footer area of the event's
     *  graphics context.
     */
    public void printPageFooter( HiGridPrintEvent event ) {
        int currPageIndex = event.getPageIndex();
        int totalPages = event.getNumPages();

        Graphics g = event.getGraphics();
        // Relies on the clip set in doPrintPageFooter; the text baseline sits at half its height.
        Rectangle clipRect = g.getClipBounds();
        Font font = grid.getFont();
        // Without a grid font, no footer text is drawn.
        if (font != null) {
            g.setFont( font);
            g.setColor( Color.black);

            String str = LocaleBundle.string("PrintTextPage") + " " +
                         (currPageIndex + 1) + " " +
                                             LocaleBundle.string("PrintTextOf") +
                                             " " + totalPages;

            g.drawString(str, 0, clipRect.height / 2);
        }
    }

    public void setMargin( Insets margin ) {
        if ( margin == null ) {
            this.margin = getDefaultMargin();
        } else {
            this.margin = margin;
        }
    }

    public void setPageFormat( PageFormat pageFormat ) {
        this.currentPageFormat = pageFormat;
    }
}
