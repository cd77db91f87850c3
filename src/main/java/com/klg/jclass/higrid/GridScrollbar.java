package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * This class is the scrollbar for a HiGrid component and is typically constructed
 * and maintained by the HiGrid object.
 * <p>
 *
 * @see HiGrid
 */
public class GridScrollbar
        implements Serializable, AdjustmentListener, GridScrollbarCallback {

    /* CONSTANTS */

    static final long serialVersionUID = 2256552432959303071L;

    /**
     *  Flag to indicate orientation of a scrollbar.
     *
     *  @see #getOrientation
     */
    public static final int HORIZONTAL = 0;
    /**
     *  Flag to indicate orientation of a scrollbar.
     *
     *  @see #getOrientation
     */
    public static final int VERTICAL = 1;

    /**
     *  Display the scrollbar as needed.
     *
     *  @see #getDisplay
     *  @see #setDisplay
     */
    public static final int DISPLAY_AS_NEEDED = 0;
    /**
     *  Always display the scrollbar, even if there isn't any data.
     *
     *  @see #getDisplay
     *  @see #setDisplay
     */
    public static final int DISPLAY_ALWAYS = 1;
    /**
     *  Never display the scrollbar.
     *
     *  @see #getDisplay
     *  @see #setDisplay
     */
    public static final int DISPLAY_NEVER = 2;

    /**
     * Lower bound on the row tip width in pixels. positionRowtip widens narrower text to this
     * width, then caps it at the container width.
     */
    private static final int INITIAL_ROWTIP_WIDTH = 100;

    /**
     *  Block increment the scrollbar is initialized with.
     *
     *  @see #initValues
     */
    protected static final int MAGIC_BLOCK_INCREMENT = 2;

    /* FIELDS */

    private Adjustable adjustable;
    private Component  component;
    private HiGrid     grid;

    private int     display               = DISPLAY_AS_NEEDED;
    /**
     * -1 means no track is in progress, and every completed vertical scroll resets it to -1. For a
     * horizontal bar it holds the last value handled.
     */
    private int     trackValue            = -1;
    /**
     * Top-row value at the last vertical refresh. A release on this same value does not move the
     * rows.
     */
    private int     startValue            = 0;
    /**
     * Last clamped value seen. It equals startValue only while nothing has moved since the last
     * refresh, and page detection relies on that.
     */
    private int     draggingValue         = 0;
    /**
     * Top row before the current scroll. It is captured on the first vertical event and passed to
     * refresh so the old and new tops can be compared.
     */
    private RowNode oldTopRowNode         = null;
    private boolean waitingForTrack       = false;
    /**
     * Raised only around setVisibleAmount in adjustValues, so the event that change fires is not
     * taken for a scroll.
     */
    private boolean settingVisibility     = false;

    private JLabel                 rowtip         = null;
    private GridScrollbarCallback  rowtipCallback = null;
    private boolean                rowtipVisible  = true;


    /* CONSTRUCTORS */

    /**
     *  Create a scrollbar of the given orientation.
     *  Orientation can be either:
     *  <LI>GridScrollbar.HORIZONTAL</LI>
     *  <LI>GridScrollbar.VERTICAL</LI>
     *
     *  @param grid The HiGrid control associated with this scrollbar.
     *  @param orientation The scrollbar orientation.
     */
    public GridScrollbar(HiGrid grid, int orientation) {
        super();

        this.grid = grid;

        // One JScrollBar serves as both the Adjustable and the Component. setAdjustable and
        // setComponent replace them separately, after which they can differ.
        JScrollBar jsb = new JScrollBar(orientation);
        adjustable = jsb;
        component = jsb;

        // The scrollbar listens to its own adjustable, and events from any other source are
        // ignored.
        adjustable.addAdjustmentListener(this);

        //
        // If this is a VERTICAL scrollbar, then create a rowtip.
        //

        if (orientation == Adjustable.VERTICAL) {
            rowtip = new JLabel();
            rowtip.setHorizontalAlignment(JLabel.CENTER);
            rowtip.setOpaque(true);
            rowtip.setFont(new Font("Serif", Font.PLAIN, 12));
            rowtip.setForeground(Color.black);
            rowtip.setBackground(new Color(255,255,225));
            // The scrollbar is its own default row tip callback. A null callback stops the tip
            // from being added, updated or placed.
            setRowtipCallback(this);
        }
    }


    /* METHODS */

    /**
     *  Add the row tip text to the HiGrid component.
     */
    protected void addRowtip(int currentValue) {
        if ((rowtipCallback != null) && isRowtipVisible()) {
            // The old text is cleared and the tip hidden first, so a value with no row node shows
            // an empty tip rather than stale text.
            rowtip.setText("");
            rowtip.setVisible(false);
            updateRowtip(currentValue);
            placeRowtip();
            // Index 0 makes the tip the topmost child of the grid area, since Swing paints the
            // lowest index last.
            grid.getGridArea().add(rowtip, 0);
            rowtip.setVisible(true);
        }
    }


    /**
     *  Adjust the values for this scrollbar.
     */
    public void adjustValues(int maximum, int visibleAmount) {

        /*
           If visibleAmount is not less than maximum, then there is
           at most one page of data to show and the values are
           left unchanged.
        */

        if (visibleAmount >= maximum) {
            return;
        }

        /*
           If the input values to this method are equal to the ones
           already set in the scrollbar, then we simply return.
        */

        if (maximum == adjustable.getMaximum()
             && visibleAmount == adjustable.getVisibleAmount()) {
            return;
        }

        // The maximum is raised before the visible amount so the new extent is not limited by the
        // old range. Only the visible-amount change is guarded by settingVisibility.
        adjustable.setMaximum(maximum);
        settingVisibility = true;
        adjustable.setVisibleAmount(visibleAmount);
        settingVisibility = false;
        // A horizontal bar pages by one full view. The vertical block increment stays as
        // initValues set it.
        if (adjustable.getOrientation() == Adjustable.HORIZONTAL)
            adjustable.setBlockIncrement(visibleAmount);
    }


    /**
     *  Handle the scrolling actions of the scrollbar by moving the top row
     *  offset of the row tree.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
	/*
	  If the adjustable and/or component class variables are NULL
	  then we can't continue -- so we just return.
	*/
	if ((adjustable == null) || (component == null)
	    || (adjustable != e.getAdjustable()) ) {
	    return;
	}

	/*
	  If the visibility of the scrollbar is being changed, then we
	  surely do NOT want to handle the event resulting from a
	  min/max change and we simply return.
	*/
	if (settingVisibility)  {
	    return;
	}

	int result = e.getValue();
	boolean refreshItFlag = false;
	e.getAdjustmentType();
	int orientation = adjustable.getOrientation();

	if (orientation == Adjustable.VERTICAL) {

	    // Captured once per scroll sequence. It is replaced by the new top after each refresh and
	    // cleared by removeOldReferences.
	    if (oldTopRowNode == null) {
		oldTopRowNode = grid.getRowTree().getTopRowNode();
	    }

	    int diff = result - draggingValue;

	    int action = grid.getController().getCurrentAction();

	    // A page step is recognised only when all of these hold: nothing has moved since the last
	    // refresh, the controller action is page up, page down or none, and the jump equals the
	    // block increment. With startValue and draggingValue at 40 and a block increment of 2, a
	    // value of 42 is a page down.
	    if ((startValue == draggingValue) &&
		((action == HiGridAction.MOVE_PAGE_UP_ACTION) ||
		 (action == HiGridAction.MOVE_PAGE_DOWN_ACTION) ||
		 (action == HiGridAction.NO_ACTION)) &&
		(Math.abs(diff) == getBlockIncrement())) {

		refreshItFlag = true;

		// The value is moved 2 back toward its start before the row tree computes the page. In the
		// example 42 becomes 40 for doPageDown and 38 becomes 40 for doPageUp; the call returns
		// the new top.
		if (diff < 0) {
		    result += 2;
		    result = grid.getRowTree().doPageUp(result);
		} else if (diff > 0) {
		    result -= 2;
		    result = grid.getRowTree().doPageDown(result);
		}
	    }

	    // getAdjustedValue needed to prevent adjustable
	    // from having bad values
	    result = getAdjustedValue(result);
	    // Later events measure their movement from this clamped value.
	    draggingValue = result;

	    if (adjustable instanceof JScrollBar) {
		// Paging in the scrollbar is different
		// from when the scrollbar thumb is being dragged
		if (((JScrollBar)adjustable).getValueIsAdjusting()) {
		    // User is dragging
		    if (rowtip.getParent() == null) {
			addRowtip(result);
		    } else {
			trackValue = result;
			updateRowtip(trackValue);
			placeRowtip();
		    }
		} else {  // User has let go of the drag
		    // After release the rows move only if the value differs from startValue. Releasing on
		    // the same value just repaints.
		    refreshItFlag = (result == startValue) ? false : true;
		    trackValue = -1;
		    removeRowtip();
		    if (!refreshItFlag) {
			grid.refresh(false);
		    }
		}
	    } else {
		// For an adjustable other than JScrollBar, a track ends when the same value arrives twice
		// in a row.
		if (trackValue == -1) {
		    if (!waitingForTrack) {
			addRowtip(result);
		    }
		}

		if (trackValue == result) {
		    refreshItFlag = (result == startValue) ? false : true;
		    trackValue = -1;
		    grid.getGridArea().remove(rowtip);
		} else {
		    trackValue = result;
		    updateRowtip(trackValue);
		    placeRowtip();
		}
	    }

	    /*
	      Refresh the grid.
	    */
	    if (refreshItFlag) {
		// The top row is set before refresh reads the new top node. The editor is then hidden,
		// moved and shown again so it follows its cell.
		removeRowtip();

		grid.getRowTree().setTopRow(result);
		// An unchanged value counts as upward.
		boolean downward = (result > startValue);
		grid.refresh(oldTopRowNode,
			     grid.getRowTree().getTopRowNode(),
			     downward);

		Controller cont = grid.getController();
		cont.showEditor(false);
		cont.positionEditor();
		cont.showEditor(true);
		cont.acquireFocusForCellEditor();

		// Tracking state is reset so the next event starts a new sequence measured from this
		// value.
		waitingForTrack = false;
		trackValue = -1;
		startValue = result;
		draggingValue = result;
		oldTopRowNode = grid.getRowTree().getTopRowNode();
	    }


	} else if (orientation == Adjustable.HORIZONTAL) {
	    // trackValue is set before adjustable.setValue, so if that call reports the same value
	    // back, the nested call does nothing.
	    if (trackValue != result) {
		/*
		  For here, the scroll bar is HORIZONTAL...so we need
		  to set the adjustable's values.
		*/
		trackValue = result;
		adjustable.setValue(trackValue);
		grid.refresh(false);
		grid.getController().acquireFocusForCellEditor();
	    }
	}

    }

    /**
     *  Is the value of the adjustable at the end of the data?
     *
     *  @return true if the current value is 0 or the summing the
     *  current value and the visible amount is greater than
     *  or equal to the maximum value.
     */
    public boolean atEnd() {
        int value = adjustable.getValue();
        int max = adjustable.getMaximum();
        int vis = adjustable.getVisibleAmount();
        // True at the top as well as the bottom. With a maximum of 100 and a visible amount of 10,
        // a value of 0 or of 90 and above gives true.
        return (value == 0 || value >= (max - vis));
    }

    /**
     *  Get the Adjustable for this object
     *
     *  @return The Adjustable of this scrollbar
     *
     *  @see #setAdjustable
     */
    public Adjustable getAdjustable() { return adjustable; }


    /**
     *  Clamp the given value to the range from the minimum to
     *  (maximum - visible amount) of the adjustable.
     */
    protected int getAdjustedValue(int value) {
        // The range is minimum to maximum minus visible amount. With 0, 100 and 10, 95 becomes 90
        // and -3 becomes 0. The upper bound is applied last, so it wins when the visible amount
        // exceeds the range.
        if (value < adjustable.getMinimum()) {
            value = adjustable.getMinimum();
        }
        if (value > (adjustable.getMaximum() - adjustable.getVisibleAmount()) ) {
            value = (adjustable.getMaximum() - adjustable.getVisibleAmount());
        }
        return value;
    }


    public int getBlockIncrement() { return adjustable.getBlockIncrement(); }


    /**
     *  Get the component for this object
     *
     *  @return The component if this object is a scrollbar
     *
     *  @see #setComponent
     */
    public Component getComponent() { return component; }

    /**
     *  Get the visibility behaviour for the scroll bars.
     *  IE: Always, Never or As Needed.
     *
     *  @see #setDisplay
     */
    public int getDisplay() { return display; }


    /**
     *  Get the font and metrics information for a component.
     *
     *  @return The total height of the font (includes leading, maximum ascent
     *          and maximum descent)
     *
     *  @see #getStringWidth
     */
    private int getFontHeight(Font font) {
        FontMetrics fmisc = getComponent().getFontMetrics(font);
        return ( fmisc.getLeading() + fmisc.getMaxAscent()
                    + fmisc.getMaxDescent());
    }

    /**
     *  Walk the row tree until the row node corresponding to the bookmark
     *  is found.  Keep in mind that the bookmark for the row node is
     *  the same bookmark for the record format (not the header format).
     *  If a matching bookmark is not found, then a value of null is returned.
     *
     */
    protected RowNode getLabelRowNode(int bookmark) {
	RowNode result = null;
	RowTree tree = grid.getRowTree();

	if ((tree != null) && (tree.getRoot() != null)) {
	    // The walk starts at the root's first child, so the root itself is never matched. Null is
	    // returned when there is no tree or no root.
	    RowNodeWalk rnw = new RowNodeWalk(bookmark);
	    RowNode rn = (RowNode) tree.getRootNode();
	    tree.walk((RowNode)rn.getFirstChild(), rnw);
	    result = rnw.getFoundNode();
	}

	return result;
    }

    /**
     *  Get the maximum value for this adjustable.
     *
     *  @see #setMaximum
     */
    public int getMaximum() { return adjustable.getMaximum(); }

    /**
     *  Get the minimum value for this adjustable.
     *
     *  @see #setMinimum
     */
    public int getMinimum() { return adjustable.getMinimum(); }

    /**
     *  Get the orientation for this scrollbar
     */
    public int getOrientation() { return adjustable.getOrientation(); }


    /**
     *  The row tip component.
     *
     */
    public Component getRowtip() { return rowtip; }

    /**
     *  Get the row tip callback.
     *
     *  @return a row tip callback
     *
     *  @see #setRowtipCallback
     *  @see #positionRowtip
     *  @see #setRowtipText
     */
    public GridScrollbarCallback getRowtipCallback() { return rowtipCallback; }


    /**
     *  Get the rowtip text.
     *
     */
    public String getRowtipText() {
        return rowtip.getText();
    }


    /**
     *  Get the string width for the given font that is associated with
     *  a component.
     *
     *  @return The width of the string for the given font and string
     *
     *  @see #getFontHeight
     */
    private int getStringWidth(Font font, String string) {
        FontMetrics fmisc = getComponent().getFontMetrics(font);
        int width = fmisc.stringWidth(string);
        // we need to add a little to italic font strings.
        width += font.isItalic() ? (font.getSize()/3 + 1) : 0;
        // For a 12 point italic font the extra is 12/3 + 1 = 5 pixels.
        return width;
    }


    /**
     *  Get the adjustable's unit increment
     */
    public int getUnitIncrement() { return adjustable.getUnitIncrement(); }


    /**
     *  Get the value of the adjustable
     */
    public int getValue() { return adjustable.getValue(); }


    /**
     *  Initialize the values of a scrollbar
     *
     */
    public void initValues() {

        // Minimum and maximum are set before the value and visible amount so both fall inside the
        // new range. A horizontal line step is 10 and a vertical one is 1.
        adjustable.setMinimum(0);
        adjustable.setMaximum(100);
        adjustable.setValue(0);
        adjustable.setUnitIncrement(
            adjustable.getOrientation() == Adjustable.HORIZONTAL ? 10 : 1);
        adjustable.setBlockIncrement(MAGIC_BLOCK_INCREMENT);
        adjustable.setVisibleAmount(10);
    }

    protected boolean isRowtipVisible() {
        return rowtipVisible;
    }

    /**
     *  Is the scrollbar visible?
     *
     *  @return true if the scrollbar is visible
     *
     *  @see #setVisible
     */
    public boolean isVisible() { return component.isVisible(); }


    /**
     *  Position the row tip.
     *
     */
    protected void placeRowtip() {
        if ((rowtipCallback != null) && isRowtipVisible()) {
            rowtipCallback.positionRowtip(grid.getGridArea(), rowtip);
        }
    }


    /**
     *  Size the row tip to its text and place it at the right edge of the
     *  container, vertically centered.
     *
     *  @see GridScrollbarCallback#positionRowtip
     */
    public void positionRowtip(Container container, Component row_tip) {

        ((JLabel)row_tip).setHorizontalAlignment(JLabel.CENTER);
        ((JLabel)row_tip).setOpaque(true);
        // row_tip must be a JLabel. The style is applied again here so any label passed in looks
        // the same.
        row_tip.setFont(new Font("Serif", Font.PLAIN, 12));
        row_tip.setForeground(Color.black);
        row_tip.setBackground(new Color(255,255,225));

        int x = 0, y = 0;

        // With a null container the tip is styled but neither sized nor moved.
        if (container != null) {
            Dimension gaSize = container.getSize();
            int smallHeight = getFontHeight(row_tip.getFont());
            int smallWidth = getStringWidth( row_tip.getFont(), getRowtipText() );
            // The width is at least INITIAL_ROWTIP_WIDTH and at most the container width. In a 400
            // by 300 area, text 60 wide and 15 high gives a 100 by 15 tip at x 299, y 142.
            smallWidth = Math.max(smallWidth, INITIAL_ROWTIP_WIDTH);
            smallWidth = Math.min(smallWidth, gaSize.width);
            row_tip.setSize(smallWidth, smallHeight);
            x = gaSize.width - smallWidth - 1;
            y = ((gaSize.height - smallHeight)/2);
            row_tip.setLocation(x, y);
            row_tip.setVisible(true);
        }
    }


    /**
     *  Remove old row tree references to rows that aren't visible
     *
     */
    protected void removeOldReferences() {
        oldTopRowNode = null;
    }

    /**
     *  Remove the row tip.
     *
     *  @see #addRowtip
     */
    protected void removeRowtip() {
        grid.getGridArea().remove(rowtip);
    }

    /**
     *  =====================================================================
     *  These methods scroll by a line or a page by passing an
     *  adjustment event to the listener method.
     *  =====================================================================
     *
     */
    public void scrollLineDown() {

        // No clamping here; the vertical path clamps with getAdjustedValue.
        int result = getValue() + getUnitIncrement();

        AdjustmentEvent event = new AdjustmentEvent( getAdjustable(),
           AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
           AdjustmentEvent.UNIT_INCREMENT, result);

        adjustmentValueChanged( event );
    }

    public void scrollLineUp() {

        int result = getValue() - getUnitIncrement();

        AdjustmentEvent event = new AdjustmentEvent( getAdjustable(),
           AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                AdjustmentEvent.UNIT_DECREMENT, result);

        adjustmentValueChanged( event );
    }

    public void scrollPageDown() {
        int result = getValue() + getBlockIncrement();

        AdjustmentEvent event = new AdjustmentEvent( getAdjustable(),
           AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
           AdjustmentEvent.BLOCK_INCREMENT, result);

        adjustmentValueChanged(event);
    }

    public void scrollPageUp() {

        int val = getValue();

        if (val == 0) // already at top
            return;

        int result = val - getBlockIncrement();

        // A step that would reach or pass the top goes through setValue(0), which calls the
        // listener directly only for a horizontal bar.
        if (result <= 0) {
            setValue(0);
        } else {

            AdjustmentEvent event = new AdjustmentEvent( getAdjustable(),
               AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
               AdjustmentEvent.BLOCK_DECREMENT, result);

            adjustmentValueChanged( event );
        }
    }


    /**
     *  Set the adjustable for this object.
     *
     *  @see #getAdjustable
     */
    public void setAdjustable(Adjustable a) {
        // Only the listener moves to the new adjustable; the component is left as it was.
        adjustable.removeAdjustmentListener(this);
        adjustable = a;
        adjustable.addAdjustmentListener(this);
    }


    public void setBlockIncrement(int n) {
    }


    /**
     *  Set the component (scrollbar) for this object
     *
     *  @see #getComponent
     */
    public void setComponent(Component c) {
        component = c;
        // A new component needs new layout constraints before the grid is laid out again.
        grid.resetScrollbarConstraints();
        grid.layoutGrid();
    }


    /**
     *  Set the visibility behaviour for the scroll bars.
     *  IE: Always, Never or As Needed.
     *
     *  @see #getDisplay
     */
    public void setDisplay(int d) {
        display = d;
        grid.layoutGrid();
    }

    /**
     *  Set the max adjustable value
     *
     *  @see #getMaximum
     */
    public void setMaximum(int n) { adjustable.setMaximum(n); }


    /**
     *  Set the min adjustable value
     *
     *  @see #getMinimum
     */
    public void setMinimum(int n) { adjustable.setMinimum(n); }


    /**
     *  Set the row tip callback.
     *
     *  @see #getRowtipCallback
     *  @see #positionRowtip
     *  @see #setRowtipText
     */
    public void setRowtipCallback(GridScrollbarCallback s) {
	rowtipCallback = s;
    }

    
    /**
     *  Create the string using the row bookmark.
     *
     */
    public String setRowtipText(RowNode rn, int bookmark, Adjustable adjust ) {

        String s = null;
	DataTableModel dtm = rn.getDataTableModel();
        RowFormat rf = rn.getRowFormat();
        String name;

	// An empty string rather than null, so updateRowtip still clears the tip text.
	if (rn.getRowFormat().getDataFormats().isEmpty()) {
            return "";
        } else {
            // Assume the label is the name of the first column
            name = ((CellFormat)rn.getRowFormat().getDataFormats().
                    elementAt(0)).getName();
        }

	// Only record rows read data, and the lookup uses the row node's own bookmark rather than the
	// bookmark parameter. A failed lookup is reported as a grid error event and the column name is
	// shown instead.
	if (rf instanceof RecordFormat) {
            Object o = null;
            try {
                o = dtm.getResultData(rn.getBookmark(), name);
            } catch (Exception e) {
		grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
	    }
	    if (o != null) {
		s = o.toString();
	    }
	}

        // Header rows and null values fall back to the column name.
        if (s == null) {
            s = name;
        }

        return s;
    }

    protected void setRowtipVisible(boolean visible) {
        rowtipVisible = visible;
    }



    /**
     *  Set the size of the component and, for a JScrollBar, lay out
     *  its scrollbar UI.
     *
     *  @see #getComponent
     */
    public void setSize(Dimension d) {

        component.setSize(d);

        if (component instanceof JScrollBar) {
            // Assumes the UI is a BasicScrollBarUI. Laying it out now fits the arrows and thumb to
            // the new size.
            BasicScrollBarUI mininterface =
                (BasicScrollBarUI)((JScrollBar)component).getUI();
            mininterface.layoutContainer( (JScrollBar) component );
        }
    }


    /**
     *  Set the unit increment
     *
     *  @see #getUnitIncrement
     */
    public void setUnitIncrement(int n) {
    }


    /**
     * Set the value.
     *
     * Setting the value of the adjustable does not call this
     * listener's method, so for a horizontal scrollbar the listener
     * is called here directly in order to keep its state in step.
     *
     * @see #getValue
     */
    public void setValue(int n) {

        // An unchanged value neither moves the adjustable nor reaches the listener.
        if (n == adjustable.getValue())  // Short circuit.
            return;

        adjustable.setValue(n);

        // Vertical changes are left to the adjustable to report. If the adjustable already
        // reported n, trackValue equals n and the direct call does nothing.
        if ( adjustable.getOrientation() == Adjustable.HORIZONTAL ) {
            AdjustmentEvent event = new AdjustmentEvent( adjustable,
               AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
               AdjustmentEvent.TRACK, n);

            adjustmentValueChanged( event );
        }
    }


    /**
     *  Set the adjustables values (min/max/val).
     *  This method takes as input those parameters in the order:
     *  value, visibleAmount, minimum, maximum.
     *
     */
    public void setValues(int value, int visibleAmount, int minimum, int maximum) {
        // The range is set first and the value last, so the value is set against the new bounds.
        adjustable.setMinimum(minimum);
        adjustable.setMaximum(maximum);
	adjustable.setVisibleAmount(visibleAmount);
        adjustable.setValue(value);
    }


    /**
     *  Set the visibility of the scrollbar
     *
     *  @see #isVisible
     */
    public void setVisible(boolean b) {

	component.setVisible(b);

    }


    /**
     *  Update the row tip text for the bookmark.
     *
     *  <P>The row tip position is relative to the GridArea in the
     *  Grid that uses this scrollbar.
     */
    protected void updateRowtip(int bookmark) {

        if ((rowtipCallback != null) && isRowtipVisible()) {
            RowNode rn = getLabelRowNode(bookmark);

            // The bookmark is not bound to a RowNode
            if (rn == null) {
                // The text is left as it was when no row node matches.
                return;
            }

            String s = rowtipCallback.setRowtipText(rn, bookmark, adjustable);
            // A null from the callback also keeps the previous text.
            if (s != null) {
                rowtip.setText(s);
            }
        }
    }

}
