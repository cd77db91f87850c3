package com.klg.jclass.higrid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * GridArea represents the area in HiGrid where the data cells are drawn.
 * The component may be thought of as a pane containing a number of 
 * rows, one for each visible data record.
 */
public class GridArea extends JComponent{

  static final long serialVersionUID = 8474639562992639548L;

  /**
   * Fallback preferred width when the row tree reports none; the preferred height is always
   * MINIMUM_HEIGHT.
   */
  protected static final int MINIMUM_WIDTH = 200;
  protected static final int MINIMUM_HEIGHT = 200;
  private HiGrid grid = null;

  /**
   * Transient, so rebuilt after deserialization: the tip lazily by recreateToolTip, which is why
   * both tooltip methods call it first, and the image on the next paint.
   */
  protected transient HiGridTip toolTip = null;

  protected boolean isDoubleBuffer = true;

  private transient Image doubleBufferImage;

  public GridArea(HiGrid g)
  {
    super();
    grid = g;
    setLayout(null);
    setOpaque(true);
    setDoubleBuffered(true);
    recreateToolTip();
  }

  public JToolTip createToolTip()
  {
    this.recreateToolTip();
    // With header tips visible the same HiGridTip instance is returned every time.
    if (grid.isHeaderTipVisible()){
      return toolTip;
    }
    return super.createToolTip();
  }

  public void dispose()
  {
    setDoubleBufferImage(null);
  }

  protected boolean doubleBufferSizeChanged(){
    // The buffer spans the full row area width, or the component if wider, so horizontal scrolling
    // only shifts the blit; its height is just the visible height.
    int width = Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width);
    int height = getSize().height;
 
    // Check size of double buffer against required size
    if ((width <= 0) || (height <= 0)){
      // Make sure that double buffer is off
      setDoubleBufferImage(null);
      // An empty size releases the buffer.
      return false;
    }
    Image di = getDoubleBufferImage();
    if ((di == null) || (di.getWidth(null) != width) ||
                        (di.getHeight(null) != getSize().height)){
      // createImage may return null, for instance before the component is displayable; then no
      // buffer exists and false is returned. True means a fresh blank image that the caller must
      // repaint completely.
      if (setDoubleBufferImage(createImage(width, getSize().height)) == null) {
        return false; 
      }
      return true;
    }
    return false;
  }

  /**
   * The AWT tree lock serializes painting with every access to the double buffer.
   */
  protected Object getAWTLock(){
    return(getTreeLock());
  }

  protected Graphics getDoubleBufferGraphics() {
    /**
      doubleBufferGC I: All use of the double buffer Image must be through 
      getDoubleBufferGraphics(). 
    */
    Graphics result;
    synchronized (getAWTLock()) {
      Image di = getDoubleBufferImage();
      if (di == null) {
        result = null;
      } else {
        result = di.getGraphics();          
      }
    }
    return result;
  }

  protected Image getDoubleBufferImage(){
    return(doubleBufferImage);
  }

  public Dimension getPreferredSize()
  {
    int preferredWidth = grid.getRowTree().getFirstLevelGridAreaWidth();
    if (preferredWidth <= 0){
      preferredWidth = MINIMUM_WIDTH;
    }
    return new Dimension(preferredWidth, MINIMUM_HEIGHT);
  }

  public Point getToolTipLocation(MouseEvent e)
  {
    recreateToolTip();
    if (grid.isHeaderTipVisible()){
      return toolTip.getTip(new Point(e.getX(), e.getY()));
    }
    return super.getToolTipLocation(e);
  }

  /**
   * Method paintComponent
   * This method is the  main paint  method for the  component.  It will
   * paint the HiGrid object into the component.
   */
  public void paintComponent(Graphics g) {
    synchronized(getAWTLock()){
      if (isDoubleBuffer){

        // A newly sized buffer is blank, so it is fully repainted before being drawn.
        if (doubleBufferSizeChanged()){
          refresh(); 
        }
 
        if (getDoubleBufferImage() != null){
          // Drawn shifted left by the scroll value, e.g. value 150 places the image at x = -150.
          g.drawImage(getDoubleBufferImage(), -grid.getHorizontalScrollbar().getValue(), 0, null);
        }
      }
      else {
        // The same shift without a buffer, undone after painting so super.paintComponent sees the
        // original origin.
        g.translate(-grid.getHorizontalScrollbar().getValue(), 0); // Scroll rows horizontally
        paintGrid(g);
        g.translate(grid.getHorizontalScrollbar().getValue(), 0);
      }
    }
    super.paintComponent(g);
  }

  /**
   * This is where the grid draw happens
   * @param g for painting
   */
  protected void paintGrid(Graphics g){
    grid.draw(g);
  }

  protected void recreateToolTip()
  {
    if (toolTip == null) {
      toolTip = new HiGridTip(grid);
      toolTip.setComponent(this);
    }
  }

  protected void refresh(){
    refresh(0, 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width),
                  getSize().height);
  }

  protected void refresh(int deltaY){
    synchronized(getAWTLock()){
      if (deltaY == 0){
        return;
      }
      else if (Math.abs(deltaY) >= getSize().height){
        refresh();
        return;
      }
      if (isDoubleBuffer && getDoubleBufferImage() != null){

        if (doubleBufferSizeChanged()){
          refresh(); 
          return;
        }

        Graphics g = getDoubleBufferGraphics();
        Rectangle copyRect = new Rectangle();
        copyRect.setBounds(0, 0, Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width),
                                 getSize().height);
        g.setClip(copyRect);

        /**************************************
         Copy old contents of grid row area
         into new coordinates.  A negative
         value for deltaY will copy array
         contents UPWARD and a positive value 
         will copy contents DOWN.

         copyArea(x, y, width, height,
                      deltaX, deltaY);                         
        ***************************************/  
        g.copyArea(0 , ((deltaY > 0) ? deltaY : 0), 
                   grid.getRowTree().getGridAreaWidth(), 
                   getSize().height - Math.abs(deltaY), 0, -deltaY);

        // With height 300, deltaY 20 moves rows 20..299 up to 0..279 and repaints only the strip
        // 280..299; deltaY -20 moves rows 0..279 down to 20..299 and repaints 0..19.
        copyRect.setBounds(0, ((deltaY > 0) ? getSize().height - deltaY : 0), 
                           Math.max(grid.getRowTree().getGridAreaWidth(), getSize().width),
                           Math.abs(deltaY));
        g.setClip(copyRect);
        paintGrid(g);
        g.dispose();
      }
    }
  }

  protected void refresh(int x, int y, int width, int height){
    // Only double-buffered mode paints here; otherwise painting happens directly in
    // paintComponent.
    if (isDoubleBuffer){

      if (doubleBufferSizeChanged()){
        refresh(); 
        return;
      }
      Graphics g = getDoubleBufferGraphics();
      if (g == null) { return; }
      g.setClip(x, y, width, height);
      paintGrid(g);
      g.dispose();
    }
  }

  public void setBounds(int x, int y, int width, int height){

    Rectangle r = getBounds();
    super.setBounds(x, y, width, height);

    // The grid is refreshed only when the component first goes from empty bounds to a non-empty
    // size.
    if (r.isEmpty()){
      if ((width > 0) && (height > 0)){
        grid.refresh();
      }
    }
  }

  protected Image setDoubleBufferImage(Image image){
    /**
      doubleBufferGC II: The only place that the doubleBufferImage is set is in
                         this method.  Any other method that needs access to 
                         the double buffer must access the instance variable by
                         calling getDoubleBufferImage.
    */
    if (doubleBufferImage != null){
      // Flushing frees the old image's resources before it is replaced.
      doubleBufferImage.flush();
    }
    doubleBufferImage = image;
    return(doubleBufferImage);
  }

}
