/*
 * Walks rows downward, spending a pixel budget to find where a page-down lands. next subtracts
 * each row's height; while the budget stays non-negative it advances rowIndex and remembers that
 * row as the found node. Once a row overdraws the budget, find reports the walk done.
 */
package com.klg.jclass.higrid;

class PageDownWalk implements Walkable {

  static final long serialVersionUID = 6030984035765326972L;

  private int rowIndex, height;
  private boolean found;
  private RowNode emptyCell;


  public PageDownWalk(int rowIndex, int height) {
    super();
    this.rowIndex = rowIndex;
    this.height = height;
    found = false;
    emptyCell = null;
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
    return true;
  }

  public RowNode getFoundNode() {
    return emptyCell;
  }

  public int getRowIndex() {
    return rowIndex;
  }

  /**
   * Example: budget 50 with rows of 20, 20 and 20 leaves 30, then 10, each advancing rowIndex; the
   * third makes it -10, so that row is not counted and find returns true.
   */
  public void next(RowNode node) {
    if (node != null && height >= 0) {
       height -= node.getHeight();
     if (height >= 0) {
        rowIndex++;
        emptyCell = node;
      }
    }
  }

  /**
   * Steps rowIndex back one, with no change to the budget or the found node.
   */
  public void previous(RowNode node) {
    rowIndex--;
  }

}
