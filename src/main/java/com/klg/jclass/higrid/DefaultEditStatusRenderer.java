package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.util.swing.JCIconCreator;

/**
 * A class used to draw the status of a row's data. See the description 
 * of the <code>EditStatus</code> class for more information.
 * <br><br>
 * 
 * Uses the DefaultImageRenderer as the initial rendering mechanism,
 * classes can override the draw(...) methods of this class to customize
 * revealed icons resources as necessary but should make sure to correctly
 * render the status.
 */
public class DefaultEditStatusRenderer extends DefaultImageRenderer implements HiGridEditStatusRenderer {
  
  static final long serialVersionUID= -2909248749782807724L;
  
  /** The set of icons currently being used by this renderer, indexed from 0 to 4. */
  private transient java.awt.Image icons[]= null;

  // Add more icons here, modify the draw(...) methods for this class to utilize them.
  private static final String updateCurrentIconString[]= {
    "             ",
    "        ...  ",
    "        .  . ",
    "       . ..  ",
    "       .  .  ",
    "      .  .   ",
    "      .  .   ",
    "     .  .    ",
    "     .  .    ",
    "     ...     ",
    "     ..      ",
    " . . .       ",
    "             "
  };

  /**
   * Same shape as the current-row pattern, with 'g' (gray) in place of '.' (black). Every pattern
   * has 13 rows of 13 characters, matching the 13 by 13 icon creator.
   */
  private static final String updatePendingIconString[]= {
    "             ",
    "        ggg  ",
    "        g  g ",
    "       g gg  ",
    "       g  g  ",
    "      g  g   ",
    "      g  g   ",
    "     g  g    ",
    "     g  g    ",
    "     ggg     ",
    "     gg      ",
    " g g g       ",
    "             "
  };

  private static final String deleteCurrentIconString[]={
    "...         .",
    "....      .. ",
    " ....    ..  ",
    "   ...  ..   ",
    "    .....    ",
    "     ...     ",
    "     ...     ",
    "    .....    ",
    "   ...  ..   ",
    " ....    ..  ",
    "....      .. ",
    "...         .",
    "             "
  };

  private static final String deletePendingIconString[]={
    "ggg         g",
    "gggg      gg ",
    " gggg    gg  ",
    "   ggg  gg   ",
    "    ggggg    ",
    "     ggg     ",
    "     ggg     ",
    "    ggggg    ",
    "   ggg  gg   ",
    " gggg    gg  ",
    "gggg      gg ",
    "ggg         g",
    "             "
  };

  private static final String currentIconString[]={
    "             ",
    "    .        ",
    "    ..       ",
    "    ...      ",
    "    ....     ",
    "    .....    ",
    "    ......   ",
    "    .....    ",
    "    ....     ",
    "    ...      ",
    "    ..       ",
    "    .        ",
    "             "
  };

  /** 
   * Sets up this renderer and creates its icons. 
   */
  public DefaultEditStatusRenderer() {
    super();
    recreateIcons();
  }

  /**
   * The background is always filled, even when no icon is drawn. Statuses 1 and 2 use the update
   * icons (0 and 1), status 3 the delete icons (2 and 3), and status 4 icon 4 on the current row
   * only.
   */
  public void draw(java.awt.Graphics g, JCCellInfo info, EditStatus editStatus, boolean focus) {
    // fill the background first, the icon is drawn above it.
    java.awt.Rectangle clip= info.getDrawingArea();
    java.awt.Color background= focus ? 
      info.getSelectedBackground() :
      info.getBackground();
    g.setColor(background);
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    if(editStatus == null) return;
    int iconIndex= -1;
    switch(editStatus.getStatus()) {
    case 1:
    case 2:
      if(editStatus.isCurrentRow()) {
        iconIndex= 0;
      } 
      else {
        iconIndex= 1;
      }
      break;
    case 3:
      if(editStatus.isCurrentRow()) {
        iconIndex= 2;
      } 
      else {
        iconIndex= 3;
      }
      break;
    case 4:
      if(editStatus.isCurrentRow()) {
        iconIndex= 4;
      } else {
        // Status 4 on any row but the current one shows an empty cell.
        iconIndex= -1;
      }
      break;
    default:
    // no icon is drawn
    }
    if(iconIndex < 0) return;
    // With no component, the base renderer uses the same focus-dependent background that was
    // filled above.
    super.draw(g, info, getIcon(iconIndex), focus, null);
  }

  public void draw(java.awt.Graphics g, JCCellInfo info, Object value, boolean focus) {
    // The value must be an EditStatus or null. Any other type throws ClassCastException.
    draw(g, info, (EditStatus)value, focus);
  }

  /**
   * Returns a currently defined icon for the specified index.
   * The index should be between 0 and 4.
   */
  public java.awt.Image getIcon(int index) {
    // icons is transient and is null after deserialization, so it is rebuilt here on first use. An
    // index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    recreateIcons();
    return icons[index];
  }

  public java.awt.Dimension getPreferredSize(java.awt.Graphics g, JCCellInfo info, Object value) {
    java.awt.Rectangle clip= info.getDrawingArea();
    // The preferred size is always the whole drawing area.
    return new java.awt.Dimension(clip.width, clip.height);
  }

  /**
   * Instantiates a set of icons required by this class. 
   */
  protected void recreateIcons() {
    if(icons == null) {
      // The array is assigned before the setIcon calls below. Those calls run recreateIcons again,
      // and a null array at that point would recurse without end.
      icons= new java.awt.Image[5];
      JCIconCreator iconCreator= new JCIconCreator(13, 13);
      iconCreator.setColor('.', java.awt.Color.black);
      iconCreator.setColor('r', (new java.awt.Color(255, 0, 0)).darker());
      iconCreator.setColor('g', java.awt.Color.gray);
      iconCreator.setPixels(updateCurrentIconString);
      setIcon(iconCreator.getIcon().getImage(), 0);
      // The creator is cleared between patterns so each icon starts empty.
      iconCreator.clear();
      iconCreator.setPixels(updatePendingIconString);
      setIcon(iconCreator.getIcon().getImage(), 1);
      iconCreator.clear();
      iconCreator.setPixels(deleteCurrentIconString);
      setIcon(iconCreator.getIcon().getImage(), 2);
      iconCreator.clear();
      iconCreator.setPixels(deletePendingIconString);
      setIcon(iconCreator.getIcon().getImage(), 3);
      iconCreator.clear();
      iconCreator.setPixels(currentIconString);
      setIcon(iconCreator.getIcon().getImage(), 4);
    }
  }

  /**
   * Sets the image rendered for the specified icon index. If an icon currently exists for
   * the specified index then it is replaced.
   * @param image the image to actually draw for this cell, this image should be non-null.
   * @param index index of the image to override, between 0 and 4.
   */
  public void setIcon(java.awt.Image image, int index) {
    // Builds the default set first, so a later lazy build cannot overwrite the replacement.
    recreateIcons();
    icons[index]= image;
  }
}
