package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The <code>CellStyle</code> object encapsulates a complete set of graphical attributes
 * for a cell (or set of cells).
 *
 */
public class CellStyle implements CellStyleModel, Serializable {

    /**
     * The color and font setters reject null with IllegalArgumentException, so those values are
     * never null once set. The inset setters store the passed object without copying it.
     */
    static final long serialVersionUID = -6376210120084557576L;

    /**
     * The background color write renderer use.  This will be used for
     * entire column if not null, unless cell renderer overrides this.
     *
     */
    protected Color backgroundColor;

    /**
     * The foreground color write renderer use.  This will be used for
     * entire column if not null, unless cell renderer overrides this.
     *
     */
    protected Color foregroundColor;

    /**
     * The item's background color to use when the row is selected, and
     * this column is selected.  This will be used for
     * entire column if not null, unless cell renderer overrides this.
     *
     */
    protected Color selectedBackgroundColor;

    /**
     * The item's foreground color to use when the row is selected, and
     * this column is selected.  This will be used for
     * entire column if not null, unless cell renderer overrides this.
     *
     */
    protected Color selectedForegroundColor;

    /**
     * The border the renderer will paint around the cell.
     * The style is based on constants in BorderCellRendererLabel.
     *
     * @see BorderCellRendererLabel
     */
    protected int borderStyle;

    /**
     * The border size around the cell the renderer will paint.
     *
     */
    protected Insets borderInsets;

    /**
     * The vertical alignment of the cell's contents.
     *
     */
    protected int verticalAlignment;

    /**
     * The horizontal alignment of the cell's contents.
     *
     */
    protected int horizontalAlignment;

    /**
     * The preferred width of the editing control. The value of the
     * property can be one of the following:
     * <ul>
     * <li><b>CENTERED</b>: the editor will be placed in the center of the cell.</li>
     * <li><b>LEFT_JUSTIFIED</b>: the editor will justify to the left of the cell.</li>
     * <li><b>RIGHT_JUSTIFIED</b>: the editor will justify to the right of the cell.</li>
     * <li><b>DEFAULT</b>: the editor placement will be determined by the grid's editWidthPolicy.</li>
     * <li><b>FILL</b>: the editor will be resized to fill the entire width of the cell.</li>
     * <li><b>COLUMN_FIT</b>: editor will match cell's width.</li>
     * <li><b>DATA_FIT</b>: editor width will match content's width at edit time.</li>
     * <li><b>ROW_FIT</b>: editor will match row's width.</li>
     * </ul>
     *
     */
    protected int editWidthPolicy;

    /**
     * The preferred height of the editing control. The value of the
     * property can be one of the following:
     * <ul>
     * <li><b>CENTERED</b>: the editor will be placed in the center of the cell.</li>
     * <li><b>TOP_JUSTIFIED</b>: the editor will justify to the top of the cell.</li>
     * <li><b>BOTTOM_JUSTIFIED</b>: the editor will justify to the bottom of the cell.</li>
     * <li><b>DEFAULT</b>: the editor placement will be determined by the grid's editHeightPolicy.</li>
     * <li><b>FILL</b>: the editor will be resized to fill the entire height of the cell.</li>
     * <li><b>COLUMN_FIT</b>: editor will match cell's height.</li>
     * <li><b>DATA_FIT</b>: editor height will match content's height at edit time.</li>
     * <li><b>ROW_FIT</b>: editor will match row's height.</li>
     * </ul>
     *
     */
    protected int editHeightPolicy;

    /**
     * The margin around the cell when aligning and sizing a cell.
     *
     */
    protected Insets marginInsets;


    /**
     * The font to use when drawing the string value of a cell.
     *
     */
    protected Font font;


    /**
     * Whether to allow sizing of this format's width.
     *
     */
    protected boolean allowWidthSizing;


    /**
     * Whether when editing the cell, the editor will select all existing
     * text in the editor.
     *
     */
    protected boolean selectAll;


    /**
     * A bitmap that allows users to tweak cell rendering behavior.  Any available
     * flags for ClipHints can be set.
     *
     */
    protected int clipHints;


    /**
     * Constructs an instance of the CellStyle object, initializing
     * with default values.
     *
     * @see com.klg.jclass.higrid.CellFormat
     */
    public CellStyle() {
        super();

        // Look-and-feel defaults are wrapped as ColorUIResource and FontUIResource, so
        // copyPlafFromCellStyle can tell them apart from values the application sets later.
        setBackground(new ColorUIResource(UIManager.getColor("Table.background")));
        setForeground(new ColorUIResource(UIManager.getColor("Table.foreground")));
        setSelectedBackground(new ColorUIResource(UIManager.getColor("Table.selectionBackground")));
        setSelectedForeground(new ColorUIResource(UIManager.getColor("Table.selectionForeground")));
        setFont(new FontUIResource(UIManager.getFont("Table.font")));

        // These go through overridable setters, so a subclass override runs before that subclass's
        // own field initializers.
        setBorderStyle(JCBorder.BORDER_IN);
        setBorderInsets(new Insets(2,2,2,2));
        setMarginInsets(new Insets(2,2,2,2));

        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.LEFT);

        setEditWidthPolicy(0);
        setEditHeightPolicy(1);

        setAllowWidthSizing(true);
        setSelectAll(true);
        setClipHints(3);
    }


    /**
     * Convenience method for copying values of an existing CellStyleModel
     * into this object .
     *
     * @param model the CellStyleModel object to copy values from.
     */
    public void copyFromCellStyle(CellStyleModel model) {
        // Every setter here is overridable and runs on this object. The model's colors and font
        // must be non-null, or the setters throw.
        setBackground(model.getBackground());
        setForeground(model.getForeground());
        setSelectedBackground(model.getSelectedBackground());
        setSelectedForeground(model.getSelectedForeground());

        setBorderStyle(model.getBorderStyle());

        // The Insets are cloned so the two styles do not share mutable Insets objects. The model's
        // insets must be non-null.
        setBorderInsets((Insets)model.getBorderInsets().clone());
        setMarginInsets((Insets)model.getMarginInsets().clone());

        setVerticalAlignment(model.getVerticalAlignment());
        setHorizontalAlignment(model.getHorizontalAlignment());

        setEditWidthPolicy(model.getEditWidthPolicy());
        setEditHeightPolicy(model.getEditHeightPolicy());

        setFont(model.getFont());

        setAllowWidthSizing(model.getAllowWidthSizing());
        setSelectAll(model.getSelectAll());

        setClipHints(model.getClipHints());
    }


    /**
     * Convenience method for copying appearance values of an existing CellStyleModel
     * into this object. The values are only copied if the current values are
     * not set by the application but instead are set by a look-and-feel.
     * @param model the CellStyleModel object to copy values from
     */
    public void copyPlafFromCellStyle(CellStyleModel model) {
        // A value still marked as a UIResource came from the look-and-feel and is replaced. A
        // plain Color or Font set by the application is kept. Insets, alignment and policies are
        // never touched here.
        if (getBackground() instanceof ColorUIResource)
            setBackground(model.getBackground());
        if (getForeground() instanceof ColorUIResource)
            setForeground(model.getForeground());
        if (getSelectedBackground() instanceof ColorUIResource)
            setSelectedBackground(model.getSelectedBackground());
        if (getSelectedForeground() instanceof ColorUIResource)
            setSelectedForeground(model.getSelectedForeground());

        if (getFont() instanceof FontUIResource)
            setFont(model.getFont());
    }


    /**
     * Returns flag indicating whether this cell will allow sizing its width.
     *
     * @return boolean allowWidthSizing.
     */
    public boolean getAllowWidthSizing() { return allowWidthSizing; }


    /**
     * Returns the cell's background drawing color.
     *
     * @return backgroundColor the background color.
     */
    public Color getBackground() { return backgroundColor; }


    /**
     * Returns the cell's border insets.
     *
     * @return borderInsets the border defined for the cell.
     */
    public Insets getBorderInsets() { return borderInsets; }


    /**
     * Returns the cell's border style.
     *
     */
    public int getBorderStyle() { return borderStyle; }


    /**
     * Returns the bitmap that allows users to tweak cell rendering behavior. 
     */
    public int getClipHints() { return clipHints; }


    /**
     * Returns the edit height policy for the cell.
     *
     */
    public int getEditHeightPolicy() { return editHeightPolicy; }


    /**
     * Returns the edit width policy for the cell.
     *
     */
    public int getEditWidthPolicy() { return editWidthPolicy; }


    /**
     * Returns the cell's font.
     */
    public Font getFont() { return font; }


    /**
     * Returns the cell's foreground drawing color.
     *
     * @return foregroundColor the foreground color.
     */
    public Color getForeground() { return foregroundColor; }


    /**
     * Returns the cell's horizontal alignment.
     *
     * @return horizontalAlignment.
     */
    public int getHorizontalAlignment() { return horizontalAlignment; }


    /**
     * Returns the cell's margin insets.
     *
     * @return marginInsets the margin insets for the cell.
     */
    public Insets getMarginInsets() { return marginInsets; }


    /**
     * Returns whether when editing the cell, the editor will select all existing text in the
     * editor.
     *
     */
    public boolean getSelectAll() { return selectAll; }


    /**
     * Returns the cell's background drawing color used when the cell
     * is selected.
     *
     * @return selectedBackgroundColor the background selected color.
     */
    public Color getSelectedBackground() { return selectedBackgroundColor; }


    /**
     * Returns the cell's foreground drawing color used when the cell
     * is selected.
     *
     * @return selectedForegroundColor the foreground selected color.
     */
    public Color getSelectedForeground() { return selectedForegroundColor; }


    /**
     * Returns the cell's vertical alignment.
     *
     * @return verticalAlignment.
     */
    public int getVerticalAlignment() { return verticalAlignment; }


    /**
     * Sets whether the width of a CellFormat is variable.
     *
     * @param allowWidthSizing Flag indicating whether the width can be sized.
     */
    public void setAllowWidthSizing(boolean allowWidthSizing)
    {
        this.allowWidthSizing = allowWidthSizing;
    }


    /**
     * Sets the background of the cell.  If a cell renderer has a background
     * color that overrides this value, no background will be drawn.  If the
     * cell renderer has a null value this background color will be used.
     *
     */
    public void    setBackground(Color color)
    {
        // Null is rejected, so backgroundColor stays non-null after construction.
        if (color == null)
            throw new IllegalArgumentException();

        backgroundColor = color;
    }


    /**
     * Sets the border insets for the cell.
     *
     */
    public void    setBorderInsets(Insets newInsets)
    {
        // The object is stored, not copied. Changing it later alters this style without passing
        // through this setter.
        borderInsets = newInsets;
    }


    /**
     * Sets the border style of the cell.
     *
     */
    public void    setBorderStyle(int newStyle)
    {
        borderStyle = newStyle;
    }


    /**
     * Set the cell rendering behavior.
     *
     */
    public void setClipHints(int hints)
    {
        clipHints = hints;
    }


    /**
     * Sets the editor vertical placement policy.
     *
     */
    public void setEditHeightPolicy(int policy)
    {
        editHeightPolicy = policy;
    }


    /**
     * Sets the editor horizontal placement policy.
     *
     */
    public void setEditWidthPolicy(int policy)
    {
        editWidthPolicy = policy;
    }


    /**
     * Sets the font for the cell.
     *
     */
    public void    setFont(Font aFont)
    {
        // Null is rejected, which lets callers such as the font-height code use the font without a
        // null check once it is set.
        if (aFont == null)
            throw new IllegalArgumentException();
        font = aFont;
    }


    /**
     * Sets the foreground of the cell.  If a cell renderer has a foreground
     * color that overrides this value, as it most likely will, no
     * foreground color will be drawn.  If the cell renderer has a null
     * value this foreground color will be used.
     *
     */
    public void    setForeground(Color color)
    {
        if (color == null)
            throw new IllegalArgumentException();

        foregroundColor = color;
    }


    /**
     * Set the cell's horizontal alignment.
     *
     */
    public void    setHorizontalAlignment(int newAlignment)
    {
        horizontalAlignment = newAlignment;
    }


    /**
     * Set the the margin insets for the cell.
     *
     */
    public void    setMarginInsets(Insets newInsets)
    {
        // Stored by reference, like the border insets.
        marginInsets = newInsets;
    }


    /**
     * Only use this method to set allowWidthSizing from another CellStyle object,
     * otherwise, a loop can occur.
     */
    public void setOtherAllowWidthSizing(boolean allow)
    {
        // Writes the field directly, bypassing any override of setAllowWidthSizing. That is what
        // stops the mirroring between paired cells from recursing.
        allowWidthSizing = allow;
    }


    /**
     * Sets whether when editing the cell, the editor will select all existing text in the
     * editor.
     *
     */
    public void setSelectAll(boolean select)
    {
        selectAll = select;
    }


    /**
     * Sets the background of the cell when selected.
     *
     * @param color Color
     */
    public void    setSelectedBackground(Color color)
    {
        if (color == null)
            throw new IllegalArgumentException();

        selectedBackgroundColor = color;
    }


    /**
     * Sets the foreground of the cell when selected.
     *
     */
    public void    setSelectedForeground(Color color)
    {
        if (color == null)
            throw new IllegalArgumentException();

        selectedForegroundColor = color;
    }


    /**
     * Set the cell's Vertical alignment.
     *
     */
    public void    setVerticalAlignment(int newAlignment)
    {
        verticalAlignment = newAlignment;
    }

}
