/*
 * Walks rows upward, spending a pixel budget to find where a page-up lands. The found node starts
 * as the row given to the constructor and moves to each earlier row that still fits. Counting
 * stops at row index 0, and find reports done once the budget goes negative.
 */
package com.klg.jclass.higrid;

class PageUpWalk implements Walkable {

  static final long serialVersionUID = 773228427001927446L;

  private int rowIndex, height;
  private boolean found;
  private RowNode emptyCell;


  public PageUpWalk(int rowIndex, int height, RowNode node) {
    super();
    this.rowIndex = rowIndex;
    this.height = height;
    found = false;
    emptyCell = node;
  }

  public boolean done() {
    return found;
  }

  public boolean find(RowNode node) {
    if (height < 0)
      found = true;
    return found;
  }

  public boolean getDownward() {
    return false;
  }

  public RowNode getFoundNode() {
    return emptyCell;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  /**
   * Example: rowIndex 1, budget 100 and rows of 30 give index 0 and budget 70 after one row; later
   * rows change nothing, so the budget never goes negative and find never ends the walk.
   */
  public void next(RowNode node) {
    if (node != null && rowIndex > 0) {
      height -= node.getHeight();
      if (height >= 0) {
        rowIndex--;
        emptyCell = node;
      }
    }
  }

  public void previous(RowNode node) {

  }

}
