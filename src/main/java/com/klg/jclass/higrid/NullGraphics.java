/*
 * Implements Graphics with drawing calls that do nothing, so grid paint code can be run over it to
 * measure or locate things without producing pixels. A caller picks one of the OPERATION codes
 * and, for cell or hit-test queries, passes a cell and a mouse point. Results are kept in the
 * fields marked RETURN; here they are only reset, by the constructors and init. The clip rectangle
 * is the only drawing state that is kept: setClip with four ints writes into it, and getClipBounds
 * returns that same object.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

class NullGraphics extends Graphics implements java.io.Serializable {

  static final long serialVersionUID = -7021065173740034993L;

  /**
   * Query codes 0 to 4 stored in operation to say which question a paint pass over this object
   * answers.
   */
  protected static final int OPERATION_NONE			= 0;	// no operation
  protected static final int OPERATION_GET_CELL		= 1;
  protected static final int OPERATION_GET_INDICATOR	= 2;	// get row indicator size
  protected static final int OPERATION_HITTEST		= 3;	// get cell that was hit
  protected static final int OPERATION_GRIDAREA_ROWS	= 4;
  protected static final int IN_NO_FORMAT			= 0;
  protected static final int IN_INDICATOR_FORMAT		= 1;
  protected static final int IN_CELL_FORMAT			= 2;

  /**
   * Set once by the constructor to one of the OPERATION codes.
   */
  protected int operation = OPERATION_NONE; //RETURN

  /**
   * Taken from the constructor argument, or built from the mouse x and y when that argument is
   * null.
   */
  protected CellPosition cell; //IN
  protected Point mouse; //IN

  /**
   * Both flags are reset to false by init on construction and on each later init call.
   */
  protected boolean finishedOperation; //RETURN
  protected boolean fullyVisible; //RETURN

  protected boolean overColumnDivider; //RETURN
  protected boolean overRowDivider; //RETURN
  protected boolean overFolderIcon; //RETURN

  protected int cellLocation; //RETURN

  protected int rowYOffset; //RETURN

  protected int columnX; //RETURN
  protected int columnIndex; //RETURN

  protected CellFormat resizeFormat; //RETURN

  /**
   * Null after the two-argument constructor and a 1 by 1 rectangle at the origin after the
   * four-argument one, so setClip with four ints needs the four-argument constructor.
   */
  protected Rectangle clipRect; //RETURN

  //GRID_AREA_ROWS stuff
  protected int numberOfGridAreaRows; //RETURN
  /**
   * Both counters start at zero; gridAreaHeight is read from the grid area once, at construction.
   */
  protected int gridAreaRowsHeight; //RETURN
  protected int gridAreaHeight; //RETURN

  /**
   * Reads the grid area's height at once, so grid and its grid area must be non-null.
   */
  public NullGraphics(int operation, HiGrid grid){
    super();
    this.operation = operation;
    numberOfGridAreaRows=0;
    gridAreaRowsHeight=0;
    gridAreaHeight=(int)grid.getGridArea().getSize().height;
    init();
  }

  /**
   * When cell is null, mouse must be non-null because the cell is built from its coordinates. The
   * divider and folder flags, offsets, columnIndex of -1 and resizeFormat are reset so each query
   * starts from the same state.
   */
  public NullGraphics(int operation, HiGrid grid, CellPosition cell, Point mouse){
    this(operation, grid);
    this.cell=(cell==null)?new CellPosition(mouse.x,mouse.y):cell;
    this.mouse=mouse;
    clipRect=new Rectangle(0,0,1,1);
    overColumnDivider=false;
    overRowDivider=false;
    overFolderIcon=false;
    columnX=0;
    rowYOffset=0;
    columnIndex=-1;
    resizeFormat=null;
  }

  // java.awt.Graphics methods

  public void clearRect(int x, int y, int width, int height) {}

  public void clipRect(int x, int y, int width, int height) {}

  public void copyArea(int x, int y, int width, int height, int dx, int dy) {}

  public Graphics create() {return null;}

  public Graphics create(int x, int y, int width, int height) {
    Graphics g=create();
    g.translate(x, y);
    g.clipRect(0, 0, width, height);
    return g;
  }

  public void dispose() {}

  public void draw3DRect(int x, int y, int width, int height, boolean raised) {}

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {}

  public void drawBytes(byte data[], int offset, int length, int x, int y) {}

  public void drawChars(char data[], int offset, int length, int x, int y) {}

  /**
   * Every drawImage overload returns false and draws nothing.
   */
  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {return false;}

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {return false;}

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {return false;}

  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {return false;}

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {return false;}

  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {return false;}

  public void drawLine(int x1, int y1, int x2, int y2) {}

  public void drawOval(int x, int y, int width, int height) {}

  public void drawPolygon(Polygon p) {}

  public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {}

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {}

  public void drawRect(int x, int y, int width, int height) {}

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {}

  public void drawString(String str, int x, int y) {}

  public void drawString(AttributedCharacterIterator iterator, int x, int y) {}

  public void fill3DRect(int x, int y, int width, int height, boolean raised) {}

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {}

  public void fillOval(int x, int y, int width, int height) {}

  public void fillPolygon(Polygon p) {}

  public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {}

  public void fillRect(int x, int y, int width, int height) {}

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {}

  /**
   * dispose is empty, so finalization releases nothing.
   */
  public void finalize() {
    dispose();
  }

  public Shape getClip() {
    return null;
  }

  /**
   * Returns the live clipRect, so changes by the caller write straight into this object's clip;
   * null for a two-argument instance.
   */
  public Rectangle getClipBounds() {
    return this.clipRect;
  }

  /** @deprecated Replaced by getClipBounds(). */
  public Rectangle getClipRect() {
    return getClipBounds();
  }

  public Color getColor() {return null;}

  public Font getFont() {return null;}

  /**
   * getFont returns null and the Font overload returns null, so the result is null.
   */
  public FontMetrics getFontMetrics() {
    return getFontMetrics(getFont());
  }

  public FontMetrics getFontMetrics(Font f) {return null;}

  /**
   * Clears only finishedOperation and fullyVisible; the other result fields keep their values.
   */
  public void init(){
    finishedOperation=false;
    fullyVisible=false;
  }

  /**
   * Copies into the existing rectangle rather than replacing it, so a reference got earlier from
   * getClipBounds sees the new bounds.
   */
  public void setClip(int x, int y, int width, int height){
	this.clipRect.x = x;
	this.clipRect.y = y;
	this.clipRect.width = width;
	this.clipRect.height = height;
  }

  /**
   * Shape clips are ignored; only the four-int form changes clipRect.
   */
  public void setClip(Shape clip) {}

  public void setColor(Color c) {}

  public void setFont(Font font) {}

  public void setPaintMode() {}

  public void setXORMode(Color c1) {}

  /**
   * Always shows font=null and color=null, since both getters return null.
   */
  public String toString() {
    return new StringBuffer(getClass().getName()).append("[font=").append(getFont()).append(",color=").append(getColor()).append("]").toString();
  }

  /**
   * Ignored, so coordinates given to later calls are never offset.
   */
  public void translate(int x, int y) {}

}
