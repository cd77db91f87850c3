package com.klg.jclass.higrid;

import java.awt.Insets;

/**
* The EditStatusCellFormat class defines how the cell
* that displays the edit status is drawn using the
* {@link IndicatorCellFormat} class.<br>&nbsp;<br>
*
* The display attributes include the foreground and background color of the cell,
* selected foreground and background color, visual bounds, border
* style, and margins. Border insets, margin insets, showing state and
* width are shared by all instances. The cell format is named "EditStatusCell".
**/
public class EditStatusCellFormat extends IndicatorCellFormat {
	static final long serialVersionUID = 3485317795915627486L;

	/**
	 * The registered name of this cell format
	 */
	public static final String NAME = "EditStatusCell";

	private transient HiGrid grid = null;

	/**
	 * These four statics are shared by every EditStatusCellFormat, so a setter called on one
	 * instance changes the border, margin, showing state and fallback width for all of them.
	 */
	protected static boolean globalShowing  = true;
	protected static Insets  globalBorderInsets = new Insets(2, 2, 2, 2);
	protected static Insets  globalMarginInsets = new Insets(0, 0, 0, 0);
	protected static int     globalWidth = 20;
	
	/**
	 * Constructs an EditStatusCellFormat associated with the given grid.
	 * @param hg the grid to attach the cell to 
	 */
	public EditStatusCellFormat (HiGrid hg) {
		super();
		grid = hg;
		if (grid != null) {
			this.copyFromCellStyle (grid.getHeaderCellStyle());
		}
		// This runs after copyFromCellStyle so the selected colors match the header style's
		// colors, and a selected edit-status cell looks the same as an unselected one.
		setSelectedBackground (getBackground());
		setSelectedForeground (getForeground());

		// center alignment
		setHorizontalAlignment (0);
		setVerticalAlignment   (0);
		setName                (NAME);
	}

	public Insets getBorderInsets () {
		return globalBorderInsets;
	}

	public Insets getMarginInsets () {
		return globalMarginInsets;
	}

	/**
	* Returns the width for the cell when displayed on screen.
	**/
	public int getWidth () {
		if (grid == null) {
			return globalWidth;
		} else {
			// With a grid attached, the grid's edit-status width is used and globalWidth is
			// ignored; setWidth writes both so they agree.
			return grid.getEditStatusWidth();
		}
	}

	/**
	 * Returns whether this cell is shown on the screen.
	 * @return whether this cell is shown on the screen
	 */
	public boolean isShowing () {
		return globalShowing;
	}

	/**
	 * Sets the insets of this cell's border.
	 * @param inset the border insets to set
	 */
	public void setBorderInsets (Insets inset) {
	   globalBorderInsets = inset;
		// Cached geometry is invalidated so the new insets apply at the next layout of this
		// instance.
		drawingAreaValid      = false;
		totalAreaValid        = false;
		preferredTotalAreaValid  = false;
		translationOffsetValid = false;
	}

	/**
	 * Sets the margin insets of this cell.
	 * @param inset the margin insets to set
	 */
	public void setMarginInsets (Insets inset) {
		globalMarginInsets = inset;
		drawingAreaValid      = false;
		totalAreaValid        = false;
		preferredTotalAreaValid  = false;
		translationOffsetValid = false;
	}

	/**
	 * Set whether this cell is shown on the screen.
	 * @param showing whether this cell is shown on the screen
	 */
	public void setShowing (boolean showing) {
		globalShowing = showing;
	}

	/**
	 * Sets the width of the cell if it is displayed on screen
	 * @param width the width of this cell if it is displayed
	 */
	public void setWidth (int width) {
		globalWidth = width;
		// Cached areas are reset only when a grid is attached, because only then does getWidth
		// read the width the grid now holds.
		if (grid != null) {
			grid.setEditStatusWidth (globalWidth);
			drawingAreaValid      = false;
			totalAreaValid        = false;
			preferredTotalAreaValid  = false;
		}
	}
}
