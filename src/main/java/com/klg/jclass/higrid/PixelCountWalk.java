/*
 * Sums row heights during a walk until the walk meets lastNode or the sum passes maxPixels. The
 * walk may run either way, as set in the constructor. When going downward, the target row's own
 * height is taken back out of the sum when that row is found.
 */
package com.klg.jclass.higrid;

class PixelCountWalk implements Walkable {

  static final long serialVersionUID = -7960339023128286143L;

  private RowNode lastNode;
  private boolean downward;
  private int pixelCount;
  private int maxPixels;
  private boolean found;


  public PixelCountWalk(RowNode node, int maxPixels, boolean downward) {
    super();
    this.lastNode = node;
    this.pixelCount = 0;
    this.maxPixels = maxPixels;
    found = false;
    this.downward = downward;
  }

  public boolean done() {
    return found;
  }

  /**
   * Passing maxPixels also ends the walk, even when lastNode is never reached, and getPixelCount
   * then returns a value above maxPixels.
   */
  public boolean find(RowNode node) {
    if (node == lastNode) {
      found = true;
      if (downward) {
        pixelCount -= node.getHeight();
      }
    }
    if (pixelCount > this.maxPixels)
      found = true;
    return found;
  }

  public boolean getDownward() {
    return downward;
  }

  public int getPixelCount() {
    return pixelCount;
  }

  /**
   * node must be non-null, as its height is read with no check.
   */
  public void next(RowNode node) {
    pixelCount += node.getHeight();
  }

  public void previous(RowNode node) {

  }

}
