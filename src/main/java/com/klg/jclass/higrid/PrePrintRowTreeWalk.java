/*
 * Visits rows going downward and never stops on its own, since stop is only ever false and so done
 * and find always return false. Each visited row's format meta ID is passed to RowTree.addUnique
 * on a Vector. getMetaIDArray copies the collected IDs into an int array, or returns null when no
 * row was visited.
 */
package com.klg.jclass.higrid;

import java.util.Vector;

class PrePrintRowTreeWalk implements Walkable {

  static final long serialVersionUID = 7311698931341104035L;

  private int[] metaIDArray = null;
  private Vector metaIDs = new Vector(5);
  private boolean stop = false;

  public PrePrintRowTreeWalk() {}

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

  /**
   * Builds a new array from the Vector on every call and returns null, not a zero-length array,
   * when nothing was collected.
   */
  public int[] getMetaIDArray() {
    if (metaIDs.isEmpty())
      return null;
    int size = metaIDs.size();
    metaIDArray = new int[size];
    for (int i = 0; i < size; i++) {
      metaIDArray[i] = ( (Integer) metaIDs.elementAt(i)).intValue();
    }
    return metaIDArray;
  }

  public void next(RowNode node) {
    // node must have a row format with meta data, since both are read with no null check.
    RowTree.addUnique(metaIDs, new Integer(node.getRowFormat().getMetaData().getMetaID()));
  }

  public void previous(RowNode node) {

  }

}
