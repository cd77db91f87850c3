package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;

/**
 * A class used to draw the status of a row node. See the description 
 * of the <code>NodeStatus</code> class for more information.
 * <br><br>
 * 
 * Uses the DefaultImageRenderer as the initial rendering mechanism.
 */
public class DefaultNodeRenderer extends DefaultImageRenderer implements HiGridNodeRenderer {
  
  static final long serialVersionUID= 1847768956051623141L;
  
  /**
   * Sets up this renderer.
   */
  public DefaultNodeRenderer() {
    super();
  }

  public void draw(java.awt.Graphics g, JCCellInfo info, NodeStatus nodeStatus, boolean focus) {
    // Passing the grid as the component makes the background the grid's own color, regardless of
    // focus. nodeStatus must be non-null.
    super.draw(g, info, nodeStatus.getImage(), focus, nodeStatus.getGrid());
  }

  public void draw(java.awt.Graphics g, JCCellInfo info, Object value, boolean focus) {
    // The value must be a NodeStatus. Any other type throws ClassCastException.
    draw(g, info, (NodeStatus)value, focus);
  }
}
