package com.klg.jclass.higrid;

import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * A single pass over all rows that counts pages. Row pages come from the summed row heights, and
 * column pages from the widest row.
 */
class PrePrintWalk implements Walkable {

  static final long serialVersionUID = 2182520562385955747L;

  private PrintGrid printGrid;
  private HiGrid grid;
  private int rowPageCount;
  private int printableHeight;
  private int printableWidth;
  private int height;
  private int width;
  private Vector rowNodeList;
  private boolean stop; // done method returns this value


  public PrePrintWalk(PrintGrid12 printGrid, HiGrid grid, PageFormat pageFormat) {
    super();

    // initialize
    this.printGrid = printGrid;
    this.grid = grid;
    height = 0;
    width = 0;

    rowPageCount = 0;
    rowNodeList = null;
    if (grid == null || printGrid == null) {
      // With a missing grid or printGrid, the walk ends before any row and pageFormat is not read.
      // The printable sizes stay 0, so getColumnPages returns 0.
      stop = true;
    }
    else {
      // save printable sizes in points
      printableHeight = (int) pageFormat.getImageableHeight();
      printableWidth = (int) pageFormat.getImageableWidth();
      stop = false;
    }
  }

  // Walkable methods
  public boolean done() {
    return stop;
  }

  public boolean find(RowNode node) {
    return stop;
  }


  public boolean getDownward() {
    return true;
  }

  public void next(RowNode node) {
    // compute width of this node's row format
    width = Math.max(width, node.getRowFormat().getTotalPrintWidth(grid, node.getFormatNode(), printableWidth));
    // move height counter down
    int newHeight = node.getHeight();
    // A row that does not fit starts a new page and becomes its first row. Example: with 100
    // printable, rows of 60 and 50 give 110, so a page is counted and height restarts at 50.
    if ( (height + newHeight) > printableHeight) {
      // at bottom of page, so increment rowPageCount
      rowPageCount++;
      height = newHeight;
      if (rowNodeList != null) {
        rowNodeList.addElement(node);
      }
    }
    else {
      height += newHeight;
    }

    // The very first row visited heads page one. Later page heads are added at the page break
    // above.
    if (rowNodeList == null) { // first call, initialize list
      rowNodeList = new Vector(10);
      rowNodeList.addElement(node);
    }
  }

  /////////////////////////////////////////////////////
  //
  // Returned calculated information
  //
  /////////////////////////////////////////////////////


  // Returns the number of columnar pages
  public int getColumnPages() {
    int colPageCount = 0;
    if (printableWidth != 0) {
      // Rounds up. Example: width 250 with 100 printable gives 2, plus 1 for the remainder, so 3.
      colPageCount = width / printableWidth;
      if ( (width % printableWidth) > 0)
        colPageCount++;
    }
    return colPageCount;
  }

  // Returns the number of total pages in the current job
  public int getPrintPages() {
    // Every row page is printed once for each column page.
    return (getRowPages() * getColumnPages());
  }

  // Returns the list of RowNodes at the top of each page
  public Vector getRowNodeList() {
    return rowNodeList;
  }

  // Returns the number of row pages
  public int getRowPages() {
    int retVal = rowPageCount;
    // A partly filled last page counts too. Example: 2 full pages and 30 left over give 3.
    if (height > 0)
      retVal++;
    return retVal;
  }

  public void previous(RowNode node) {

  }

}
