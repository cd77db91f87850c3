package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * Draws rows top-down onto one page until the next row no longer fits. That row is kept as
 * lastRowNode.
 */
class PrintWalk implements Walkable {

	static final long serialVersionUID = 320638883999410839L;
	private HiGrid grid;
    private Graphics gc;
    private int printableWidth;
    private int printableHeight;
    private boolean stop;
    private int currentPage;
    private PrintGrid printGrid;
    private boolean firstRowDrawn;
    private RowNode lastRowNode;
    private int height;

    public PrintWalk( PrintGrid12 printGrid, HiGrid grid, PageFormat pageFormat ) {
        this.printGrid = printGrid;
        this.grid = grid;
        height = 0;
        currentPage = 0;
        lastRowNode = null;
        firstRowDrawn = false;

        // A null grid or printGrid stops the walk before any row is drawn.
        if ((grid != null) && (printGrid != null)) {
            printableHeight = (int) pageFormat.getImageableHeight();
            printableWidth = (int) pageFormat.getImageableWidth();
            stop = false;
        } else {
            stop = true;
        }
    }


    // Either we encountered error while getting a print page or we walked till
    // the end of row Tree
    public boolean done() {
        return stop;
    }

    /**
     * Ends the search exactly when drawing has stopped.
     */
    public boolean find( RowNode node ) {
        // Not used in PrintWalk
        return stop;
    }

    public boolean getDownward() {
        // In order to draw any row, we have to walk top down and left to right.
        // In case of arbitrary RowFormats, this can not be anything else
        // unlike banding.
        return true;
    }

    public int getHeight() {
        return height;
    }

    public RowNode getLastRowNode() {
        return lastRowNode;
    }

    /**
     * Must be called before each page walk; it resets height, stop and the last row.
     */
    protected void init( Graphics g, int currPage ){
        this.gc = g;
        currentPage = currPage;
        lastRowNode = null;
        firstRowDrawn = false;
        height = 0;
        stop = false;
    }

    public void next( RowNode rowNode ) {
        int rowHeight = rowNode.getHeight();
        // The first row is always drawn, even if it is taller than the page, so every page makes
        // progress. Example: printableHeight 600, height 580 and a 30-high row stop the walk
        // without drawing that row.
        if ( firstRowDrawn &&
             ( (height + rowHeight) > printableHeight ) ) {
            lastRowNode = rowNode;
            stop = true;

        } else {
            height += rowHeight;
            rowNode.draw( gc, grid );

            firstRowDrawn = true;
        }
    }

    public void previous( RowNode rowNode ) {
        // Not used
    }

}
