package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;

/**
 * A class used to draw cell renderers that display images.
 * <br><br>
 * 
 * This class exists on top of the JCCellRenderer API in order that classes 
 * extending HiGrid are capable of reusing the core drawing algorithms 
 * required to draw a cell relative to its containing logical plane.
 * <br><br>
 * 
 * See the description of each method for details on the specifics of the methods
 * used in this class.
 * @see com.klg.jclass.cell.renderers.JCImageCellRenderer
 */
public class DefaultImageRenderer extends com.klg.jclass.cell.renderers.JCImageCellRenderer {

  static final long serialVersionUID= -7580581022278497610L;

  /**
   * Draws the specified image with the following features:<br>
   * - appropriately justifies the image to draw it in the alignment defined<br>
   * - fills the area behind the image with the background of the component, or
   * the cell background relative to the focus parameter if no component is given<br>
   * - the foreground color is changed relative to the focus parameter and then the 
   * image is drawn.
   *
   * @param g the graphics object used to render the cell
   * @param info contains the state information for the cell
   * @param cellValue the image to draw, nothing is drawn if it is null.
   * @param hasFocus true if the cell has focus
   * @param component the component whose background is used, may be null.
   */
  public void draw(java.awt.Graphics g, JCCellInfo info, java.awt.Image cellValue, boolean hasFocus, java.awt.Component component) {    
    // A null image draws nothing, not even the background.
    if(cellValue == null) return;
    java.awt.Point offset= getAlignmentOffset(info, cellValue);
    java.awt.Color background;
    if(component == null) {
      background= hasFocus ?
        info.getSelectedBackground() :
        info.getBackground();
    }
    else {
      background= component.getBackground();
    }
    g.setColor(background);
    // With this renderer as observer, an image not yet loaded reports -1, and fillRect then paints
    // nothing.
    int width= cellValue.getWidth(this);
    int height= cellValue.getHeight(this);
    // Only the area under the image is filled, not the whole cell.
    g.fillRect(offset.x, offset.y, width, height);
    g.setFont(info.getFont());
    if(hasFocus) 
      g.setColor(info.getSelectedForeground());
    else 
      g.setColor(info.getForeground());
    // Transparent pixels of the image are painted in the background color.
    g.drawImage(cellValue, offset.x, offset.y, background, this);
  }

  public void draw(java.awt.Graphics g, JCCellInfo info, Object cellValue, boolean hasFocus) {
    // The value must be an Image or null. Any other type throws ClassCastException.
    draw(g, info, (java.awt.Image)cellValue, hasFocus, null);
  }
}
