package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Comparator;

/**
 * The CellFormat class holds the formatting information for cells
 * in the grid.
 *
 */
public class CellFormat extends CellStyle implements JCCellInfo, Serializable 
{
    /**
     * Only the editor and renderer names survive serialization because the Class fields are
     * transient. getCellEditor and getCellRenderer reload the classes from those names when
     * needed.
     */
    static final long serialVersionUID = -6948816648665420216L;

    /**
     * The minimum width (in pixels) of an initial HeaderFormat.
     * If the text in the header is shorter than this and does not have
     * a sort indicator, the header is made to be this wide initially.
     *
     */
    protected static final int MINIMUM_INITIAL_HEADER_WIDTH = 40;


    /**
     * The height of text and other cell contents in this column.
     */
    protected int height = 0;


    /**
     * The width of this CellFormat.  This width is combined with the
     * height to get the <b>preferredTotalArea</b>.
     */
    protected int width = 0;


    /**
     * The editability of the format associated with this cell.  This
     * attribute is used by JCGrid to determine whether the contents
     * of this cell can be edited in the UI.
     */
    protected boolean editable	= true;


    /**
     * The name (canonical class name) of the editor to use for this cell.
     * Defaults to null.
     *
     */
    protected String editorName 	        = null;


    /**
     * The name (canonical class name) of the renderer to use for this
     * cell.  Defaults to null.
     */
    protected String rendererName 		= null;


    /**
     * The Class representing the cell editor for this CellFormat.
     * Defaults to null.
     *
     */
    protected transient Class editor 		= null;


    /**
     * The Class representing the cell renderer for this CellFormat.
     * Defaults to null.
     *
     */
    protected transient Class renderer 		= null;


    /**
     * The RowFormat that "owns" this CellFormat for formatting purposes.
     * Defaults to null.
     */
    protected RowFormat parent			= null;


    /**
     * The text assigned to this cell.  This is the header text for this
     * column, unless this cell is inside of a RowFormat object.
     */
    protected String text			= null;


    /**
     * The name of this cell.  This name will correspond to either the
     * field name attribute of a MetaData object or a column name from
     * a JDBC data source.
     */
    protected String name			= null;


    /**
     * The type of data in this CellFormat (using an integer value).  This
     * value may be valid even if the parent RowFormat is null.
     */
    protected int type				= 1010;


    /**
     * The area that the cell's contents will be drawn.  This area
     * excludes the border insets.
     *
     */
    protected Rectangle drawingArea        = new Rectangle();


    /**
     * The smallest possible area that contains the drawingArea and the border.
     */
    protected Rectangle totalArea	       = new Rectangle();


    /**
     * The area that the cell should be drawn in full.
     */
    protected Rectangle preferredTotalArea = new Rectangle();


    /**
     * The offset (relative to (0,0)) that the cell's contents are drawn.
     */
    protected Point translationOffset      = new Point();


    /**
     * Whether drawingArea has been calculated.
     */
    protected boolean drawingAreaValid          	= false;


    /**
     * Whether totalArea has been calculated.
     */
    protected boolean totalAreaValid         	= false;


    /**
     * Whether preferredTotalArea has been calculated.
     */
    protected boolean preferredTotalAreaValid   = false;


    /**
     * Whether translationOffset has been calculated.
     */
    protected boolean translationOffsetValid    = false;


    /**
     * Whether the parent RowFormat has set the height attribute according
     * to various heuristics about the fonts used on each cell.
     */
    protected boolean rowHeightIsValid		= false;


    /**
     * Is column showing?
     * <br>Only use set/getShowing and setOtherShowing to modify this.
     */
    protected boolean showing               = true;


    /**
     * Will this column be sortable and use what sorting method.
     */
    protected Comparator sortable           = null;


    /**
     * Default constructor.  This method simply calls the default
     * CellStyle constructor to create a CellFormat with
     * reasonable default values.
     *
     */
    public CellFormat() 
    {
        // CellStyle's constructor calls setBorderInsets, setMarginInsets and setAllowWidthSizing,
        // which this class overrides. They run before this class's field initializers, while
        // parent is still null, so nothing is mirrored to another row. The initializers then leave
        // every cached-area flag false.
        super();
    }


    /**
     * This constructor instantiates a CellFormat with the same
     * parameters as the specified CellStyleModel.
     *
     * @param model The CellStyleModel to be copied.
     */
    public CellFormat(CellStyleModel model)
    {
        super();
        // The model must have non-null colors, font and insets. The setters reject null colors and
        // fonts, and the insets are cloned.
        copyFromCellStyle(model);
    }

    /**
     * Computes this CellFormat's drawing area. The drawing area
     * is the portion of the cell where text, etc. is drawn.
     *
     * @see #calculateTotalArea
     * @see #getDrawingArea()
     */
    protected void calculateDrawingArea() 
    {
        // parent must be set, because the height comes from the row. Width already excludes the
        // insets, so only the height is reduced. Example: row height 20 with the default insets of
        // 2 on each side gives 20 - 8 = 12.
        drawingArea.setBounds(0, 0, getWidth(), getParent().getHeight());
        drawingArea.height -= (getMarginInsets().top +
                               getMarginInsets().bottom +
                               getBorderInsets().top +
                               getBorderInsets().bottom);
        drawingAreaValid = true;
    }


    /**
     * Updates the preferredTotalArea to contain the size of the preferred
     * total area of this CellFormat.  This area is the smallest possible
     * bounding area to contain this cell satisfyingly.  This attribute
     * is used to estimate a reasonable column width and the height of a
     * particular row.
     */
    protected void calculatePreferredTotalArea() 
    {
        // Uses the cell's own height, not the row's, so this is what the cell needs rather than
        // what it is given. Example: width 50, height 14 and default insets give 58 x 22.
        preferredTotalArea.setBounds(0, 0, getWidth(), getHeight());
        preferredTotalArea.width  += (getMarginInsets().left +
                                      getMarginInsets().right +
                                      getBorderInsets().left +
                                      getBorderInsets().right);
        preferredTotalArea.height += (getMarginInsets().top +
                                      getMarginInsets().bottom +
                                      getBorderInsets().top +
                                      getBorderInsets().bottom);
        preferredTotalAreaValid = true;
    }


    /**
     * Updates this CellFormat's totalArea attribute to the smallest
     * bounding rectangle to contain this cell completely.
     *
     * @see #getTotalArea()
     */
    protected void calculateTotalArea() 
    {
        // The height is the full row height, which already includes the vertical insets that
        // calculateDrawingArea subtracts. Only the width gets the horizontal insets added.
        // Example: width 50, row height 20 and default insets give 58 x 20.
        totalArea.setBounds(0, 0, getWidth(), getParent().getHeight());
        totalArea.width += (getMarginInsets().left +
                            getMarginInsets().right +
                            getBorderInsets().left +
                            getBorderInsets().right);
        totalAreaValid = true;
    }


    /**
     * Updates the value of translationOffset. The translation offset
     * is used when moving a Graphic object's drawing area up to the
     * CellFormat's canvas.
     * @see #getTranslationOffset()
     */
    protected void calculateTranslationOffset() 
    {
        // Depends only on the insets, so width and height changes leave it valid. Example: default
        // margin and border insets of 2 give (4, 4).
        translationOffset.setLocation(getMarginInsets().left + getBorderInsets().left,
                                      getMarginInsets().top + getBorderInsets().top);
        translationOffsetValid = true;
    }


    /**
     * Returns the Class of the custom cell editor used for this
     * particular column.
     *
     * @return Class the cell editor.  May be null if no value has
     *         previously been set.
     */
    public Class getCellEditor() 
    {
        // After deserialization only the name is present, so the class is loaded again here. If
        // loading fails, editor stays null and the load is retried on every call.
        if (editor == null && editorName != null) {
            setCellEditorName(editorName);
        }

        return editor;
    }


    /**
     * Returns the name of the editor class used in this column.
     *
     */
    public String getCellEditorName()
    {
        return editorName;
    }


    /**
     * Returns the Class of the custom cell renderer used in this
     * CellFormat, if any.
     *
     * @return Class the cell renderer.  May be null if no value has
     *         previously been set.
     */
    public Class getCellRenderer() 
    {
        // Same lazy reload as getCellEditor. A failed load returns null and is retried on each
        // call.
        if (renderer == null && rendererName != null) {
            setCellRendererName(rendererName);
        }

        return renderer;
    }


    /**
     * Returns the name of the renderer class used in this column.
     *
     */
    public String getCellRendererName()
    {
        return rendererName;
    }


    /**
     * Returns the class of data the cell is set to accept.
     */
    public Class getDataType()
    {
        String className;
        Class ret = null;

        // 1005 and 1013 both map to String. Any code not listed, including the default 1010, maps
        // to Object.
        switch (getType()) {
            case 1000:
                className = "java.lang.Boolean";
                break;
            case 1001:
                className = "java.sql.Date";
                break;
            case 1002:
                className = "java.lang.Double";
                break;
            case 1003:
                className = "java.lang.Float";
                break;
            case 1004:
                className = "java.lang.Integer";
                break;
            case 1005:
                className = "java.lang.String";
                break;
            case 1006:
                className = "java.math.BigDecimal";
                break;
            case 1007:
                className = "java.lang.Long";
                break;
            case 1008:
                className = "java.sql.Time";
                break;
            case 1009:
                className = "java.sql.Timestamp";
                break;
            case 1011:
                className = "java.lang.Byte";
                break;
            case 1012:
                className = "java.lang.Short";
                break;
            case 1013:
                className = "java.lang.String";
                break;
            case 1014:
                className = "java.util.Date";
                break;
            default:
                className = "java.lang.Object";
                break;
        }

        // Only core JDK class names are used. If loading still fails, the exception is printed and
        // null is returned.
        try {
            ret = Class.forName(className);
        } catch(ClassNotFoundException e) {
            System.out.println(e);
        }

        return ret;
    }


    /**
     * Returns the drawingArea.
     *
     * @return Rectangle the drawing area.
     * @see #calculateDrawingArea
     */
    public Rectangle getDrawingArea() 
    {
        // Recomputed only after a setter has cleared the flag. The same Rectangle instance is
        // returned every time, so changing it changes the cache.
        if (!drawingAreaValid) {
            calculateDrawingArea();
        }

        return drawingArea;
    }


    /**
     * Convenience method for determining the height value for a given font
     * when drawn with a given component. Invoking this method is the
     * same as invoking getFontHeight(FontMetrics, Font) for fonts and
     * metrics known about the component object.
     *
     * @param c The component on which the font will be drawn.
     * @param aFont The font to calculate the height.
     */
    protected int getFontHeight(Component c, Font aFont)
    {
        FontMetrics fm = c.getFontMetrics(aFont);

        return getFontHeight(fm, aFont);
    }


    /**
     * Convenience method for determining the height value for a given font.
     * In many cases the FontMetrics object is known, making the call to
     * getFontHeight(Component, Font) superfluous.
     *
     * @param fm The font metrics of the font contained in this font metrics
     *           object will be used.
     * @param aFont The font to calculate the height.  Must match the
     *              passed FontMetrics object.
     */
    protected int getFontHeight(FontMetrics fm, Font aFont)
    {
        // Maximum ascent and descent are used rather than the typical values, so the tallest glyph
        // of the font fits.
        return fm.getLeading()
               + fm.getMaxAscent()
               + fm.getMaxDescent();
    }


    /**
     * Returns the height of the cell.
     */
    public int getHeight() 
    {
        return height;
    }


    /**
     * Gets the name of this format cell.
     */
    public String getName() 
    {
        return name;
    }


    /**
     * Get the corresponding CellFormat on the header/data row.
     * This method handles cases when the two rows may be
     * RowFormat directly, not header/data specialized.
     *
     * @return The other CellFormat in the header/data row or
     * null if was not found..
     *
     */
    public CellFormat getOtherCellFormat()
    {
        // Get the column of this cell from the header/data row based on
        // if this format is a data/indicator in the header/data row.
        // If there is no column then return null.
        CellFormat ret = null;
        // Both the row and its owning FormatNode must exist. Otherwise there is no paired row and
        // null is returned.
        if ( parent != null && parent.getParent() != null ) {
            FormatNode parentNode = parent.getParent();
            int column = parent.getDataFormats().indexOf(this);
            boolean isIndicator = false;

            // Not found among the data cells, so the indicator cells are searched. The matching
            // list is remembered so the same list is used in the paired row.
            if ( column == -1 ) {
                column = parent.getIndicatorFormats().indexOf(this);
                if ( column != -1 ) {
                    isIndicator = true;
                }
            }
            // Cells are paired by list index, so header and record rows must keep their cells in
            // the same order. elementAt throws if the paired list is shorter. Parents other than
            // HeaderFormat and RecordFormat yield null.
            if (parent instanceof HeaderFormat) {
                RowFormat dpf = parentNode.getRecordFormat();
                if ( column != -1 && dpf != null ) {
                    if ( isIndicator ) {
                        ret = (CellFormat)dpf.getIndicatorFormats().elementAt(column);
                    } else {
                        ret = (CellFormat)dpf.getDataFormats().elementAt(column);
                    }
                }
            } else if (parent instanceof RecordFormat) {
                RowFormat hpf = parentNode.getHeaderFormat();
                if ( column != -1 && hpf != null ) {
                    if ( isIndicator ) {
                        ret = (CellFormat)hpf.getIndicatorFormats().elementAt(column);
                    } else {
                        ret = (CellFormat)hpf.getDataFormats().elementAt(column);
                    }
                }
            }
        }

        return ret;
    }


    /**
     * Returns the CellFormat's parent, that is, the RowFormat that
     * contains this CellFormat.
     */
    public RowFormat getParent()
    {
        return parent;
    }


    /**
     * Returns the preferredTotalArea.  Unlike totalArea, this area
     * goes from the top of a row: that is, drawingArea.y = 0.
     *
     * @see #calculatePreferredTotalArea
     * @see #getTotalArea()
     * @return Returns the total preferred drawing area for the receiver
     *         <i>including</i> the border area.
     */
    public Rectangle getPreferredTotalArea() 
    {
        if (!preferredTotalAreaValid) {
            calculatePreferredTotalArea();
        }

        return preferredTotalArea;
    }


    /**
     * Return the Sortable object in use for this column.  Return
     * null is column is not sortable.
     *
     * @return Comparator sortable.
     *
     */
    public Comparator getSortable()
    {
        return sortable;
    }


    /**
     * Returns the width needed to fully display the specified string
     * #aString# using the specified parameters.  Extra width is added
     * for italic fonts.
     *
     * @param fontMetrics The font metrics of the font contained in this font metrics
     *           object will be used.
     * @param aFont The font that should be used.
     * @param aString The string to use.
     */
    protected int getStringWidth(FontMetrics fontMetrics, Font aFont, String aString)
    {
        // Italic text extends past its advance width, so a third of the point size plus one is
        // added. Example: a 12-point italic font adds 12/3 + 1 = 5 pixels.
        return fontMetrics.stringWidth(aString)
               + (aFont.isItalic()
               ? (aFont.getSize() / 3 + 1)
               : 0);
    }


    /**
     * Returns the text of the header for this CellFormat could be null.
     *
     * <P> <b>Note:</b> the text may not appear in the header for this
     * column.  This text attribute depends on whether this CellFormat
     * is parented by a RowFormat.
     *
     * @see com.klg.jclass.cell.JCCellInfo#getText()
     */
    public String getText() 
    {
        return text;
    }


    /**
     * Returns the totalArea.
     *
     * @see #calculateTotalArea
     * @return Returns the receiver's total drawing area,
     *                  <i>including</i> the border area.
     */
    public Rectangle getTotalArea() 
    {
        if (!totalAreaValid) {
            calculateTotalArea();
        }

        return totalArea;
    }


    /**
     * Calculates the translation offset and returns it.
     *
     * @see #calculateTranslationOffset
     * @return The translation offset when drawing the CellFormat's contents.
     */
    protected Point getTranslationOffset() 
    {
        if (!translationOffsetValid) {
            calculateTranslationOffset();
        }

        return translationOffset;
    }


    /**
     * Returns the data type of the CellFormat as an integer value.
     *
     * @return The data type of this CellFormat.
     */
    public int getType() 
    {
        return type;
    }


    /**
     * Returns the width of the CellFormat.  If you are interested in the
     * entire width of an object, you should consider calling getTotalArea()
     * instead.
     *
     * @return The width in pixels without border/margin insets.
     */
    public int getWidth() 
    {
        return width;
    }


    /**
     * Returns whether a cell with this format is editable.  This method
     * only takes into account whether editing was disabled using
     * setEditable(false).  The JCGrid will use other factors to determine
     * whether a cell is actually being edited.
     *
     * @see #setEditable
     * @see com.klg.jclass.cell.JCCellInfo#isEditable()
     *
     * @return Returns true if the cell format is editable, false
     *         otherwise.
     */
    public boolean isEditable() 
    {
        return editable;
    }


    /**
     * Returns whether a cell with this format is enabled.
     * This method always returns true in the CellFormat object.
     * Other objects can override this method with more specific logic.
     *
     */
    public boolean isEnabled()
    {
        return true;
    }


    /**
     * Returns whether the column is showing on the grid.
     */
    public boolean isShowing()
    {
        return showing;
    }


    /**
     * Recalculates the drawing and total areas after the row height
     * has changed.
     *
     * @see #setHeight
     */
    protected void rowHeightChanged() 
    {
        // Only areas that use the row height are recomputed. preferredTotalArea uses the cell's
        // own height, and translationOffset uses only the insets.
        calculateDrawingArea();
        calculateTotalArea();
    }


    /**
     * Sets whether the width of a CellFormat is variable.
     *
     * @param allowWidthSizing Flag indicating whether the width can be sized.
     */
    public void setAllowWidthSizing(boolean allowWidthSizing) 
    {
        // Mirrored to the paired header/data cell through setOtherAllowWidthSizing, which does not
        // propagate back, so the two cells cannot call each other endlessly.
        super.setAllowWidthSizing(allowWidthSizing);

        // also set corresponding format in header/data row.

        CellStyle sameHeader = getOtherCellFormat();
        if ( sameHeader != null ) {
            sameHeader.setOtherAllowWidthSizing(allowWidthSizing);
        }
    }


    /**
     * Sets the border insets for this CellFormat object.
     *
     */
    public void setBorderInsets(Insets borderInsets) 
    {
        super.setBorderInsets(borderInsets);

        // The insets feed every cached area and the offset, so all four are invalidated.
        drawingAreaValid            = false;
        totalAreaValid              = false;
        preferredTotalAreaValid     = false;
        translationOffsetValid      = false;
    }

    /**
     * Set the class to use for a custom cell editor for this column.
     *
     * @param aClass The editor class.
     */
    public void setCellEditor(Class aClass) 
    {
        editor = aClass;
        // aClass must not be null. Its name is kept because the Class field is transient.
        editorName = editor.getName();
    }


    /**
     * Set the name of the class to use for a custom cell editor for
     * this column.
     *
     * @param aClassName The name of the editor class.
     */
    public void setCellEditorName(String aClassName) 
    {
        // aClassName must not be null. The name is stored before loading is attempted, so it is
        // kept even when Class.forName fails. The exception is printed, not thrown.
        editorName = new String(aClassName);

        try {
            editor = Class.forName(aClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set the class to use for a custom cell renderer for this column.
     *
     */
    public void setCellRenderer(Class aClass) 
    {
        renderer = aClass;
        rendererName = renderer.getName();
    }


    /**
     * Set the name of the class to use for a custom cell renderer for
     * this column.
     */
    public void setCellRendererName(String aClassName) 
    {
        // Same as setCellEditorName: the name is kept whether or not the class loads.
        rendererName = new String(aClassName);

        try {
            renderer = Class.forName(aClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the CellFormat's default size (width and height) based on
     * the CellFormat's current font and the FontMetrics that the
     * grid component is using to display.
     */
    public void setDefaultSize(Component component, boolean hasIndicator)
    {

        // just set based on font metrics used to still ensure total
        // column width has text within it.
        if ( font == null ) {
            // can't do anything
            return;
        }

        // The width is based on the name, not the header text. The height is the larger of the
        // font height and the sort indicator image height. setHeight requires a parent row.
        FontMetrics fontMetrics = component.getFontMetrics(font);

        setHeight(Math.max(getFontHeight(fontMetrics, font),
                           (hasIndicator ?
                                SortLabelCellRenderer.getAscendingImage().getHeight(null) : 0)));
        int indicatorWidth = (hasIndicator ?
                              SortLabelCellRenderer.getAscendingImage().getWidth(null) : 0);

        // Example: a name 20 pixels wide plus default insets of 8 and no indicator gives 28, which
        // is raised to the 40-pixel minimum. setWidth also updates the paired header/data cell.
        setWidth(Math.max(getStringWidth(fontMetrics, font, name)
                                            + getMarginInsets().left
                                            + getMarginInsets().right
                                            + getBorderInsets().left
                                            + getBorderInsets().right
                                            + indicatorWidth,
                          MINIMUM_INITIAL_HEADER_WIDTH));

    }


    /**
     * Set whether a cell with this format is editable.
     */
    public void setEditable(boolean value) 
    {
        // A read-only column in the metadata overrides a request to allow editing. A request to
        // disable editing is always honoured.
        boolean canEdit = value;
        // Check the ColumnModel for read-only.
        if (parent != null) {
            MetaDataModel mdm = parent.getMetaData();
            if (mdm != null) {
                // Any failure to look the column up by name is treated as having no column model,
                // leaving the requested value.
                try {
                    ColumnModel cMod = mdm.getColumnObject(name);
                    if (cMod != null && cMod.isReadOnly()) {
                        canEdit = false;
                    }
                } catch (Exception e) {
                    // ColumnModel not present.
                }
            }
        }

        editable = canEdit;
    }


    /**
     * Sets the font for this CellFormat.
     *
     */
    public void setFont(FontMetrics fm, Font aFont)
    {
        // setFont rejects a null font before any height is computed. fm must belong to aFont.
        setFont(aFont);

        // adjust cell height based on appearance of font.
        setHeight(getFontHeight(fm, aFont));
    }


    /**
     * Sets the height of this CellFormat object to the specified value.
     *
     * @param height The new value to set.
     */
    public void setHeight(int height) 
    {
        // Only preferredTotalArea depends on the cell's own height. The drawing and total areas
        // follow the row height and are recomputed through rowHeightChanged. parent must be set,
        // because the row is always notified.
        this.height = height;
        preferredTotalAreaValid = false;

        parent.heightChanged();
    }


    /**
     * Sets the margin insets for this CellFormat object.
     *
     */
    public void setMarginInsets(Insets marginInsets) 
    {
        super.setMarginInsets(marginInsets);

        drawingAreaValid         = false;
        totalAreaValid           = false;
        preferredTotalAreaValid  = false;
        translationOffsetValid   = false;
    }


    /**
     * Sets the name of this format cell.
     */
    public void setName(String name)
    {
        this.name = name;
    }


    /**
     * Only use this method to set showing from another CellFormat
     * object.  Otherwise, a loop can occur.
     */
    public void setOtherShowing(boolean flag)
    {
        // Writes the field only and never calls getOtherCellFormat, so it is the safe target when
        // mirroring from the paired cell.
        showing = flag;
    }


    /**
     * Only use this method to set width from another CellFormat
     * object.  Otherwise, a loop can occur.
     */
    protected void setOtherWidth(int width)
    {
        // Does not look up the paired cell, so the paired cell's setWidth cannot bounce back here.
        this.width          = width;

        drawingAreaValid         = false;
        totalAreaValid           = false;
        preferredTotalAreaValid  = false;
    }


    /**
     * Sets the parent of the CellFormat.
     *
     */
    public void setParent(RowFormat parent) 
    {
        this.parent = parent;
    }


    /**
     * Sets whether the column will be showing in the grid.
     * The corresponding format in the header/data row is updated too.
     */
    public void setShowing(boolean flag)
    {
        // Set locally first, then mirrored with setOtherShowing, which does not propagate back.
        showing = flag;
        CellFormat hf = getOtherCellFormat();
        if ( hf != null ) {
            hf.setOtherShowing(flag);
        }
    }


    /**
     * Sets whether the column is sortable and how it
     * will compare cells if it is.
     * Use null to make column not sortable.
     */
    public void setSortable(Comparator c)
    {
        sortable = c;
    }


    /**
     * Sets the text of the header for this CellFormat.
     *
     * @param aFormatString The newly assigned text.
     */
    public void setText(String aFormatString) 
    {
        this.text = aFormatString;
    }


    /**
     * Sets the data type of this CellFormat.
     *
     * @param type the data type of this CellFormat.
     */
    public void setType(int type) 
    {
        this.type = type;
    }


    /**
     * Set the width of the CellFormat.
     *
     */
    public void setWidth(int width) 
    {
        // The paired cell is updated through setOtherWidth, which does not propagate, so header
        // and data rows cannot loop.
        this.width          = width;
        // also set corresponding format in header/data row.
        CellFormat hf = getOtherCellFormat();
        if ( hf != null ) {
            hf.setOtherWidth(width);
        }

        // translationOffset stays valid because it depends only on the insets.
        drawingAreaValid         = false;
        totalAreaValid           = false;
        preferredTotalAreaValid  = false;
    }

    /**
     * Sets this CellFormat's width to the specified value if
     * <b>allowSizing</b> is false, or if it is true and width sizing
     * is allowed.
     *
     * @param newWidth The new value to set.
     * @param allowSizing Flag indicating whether to allow width sizing.
     */
    public void setWidth(int newWidth, boolean allowSizing) 
    {
        // Equivalent to !allowSizing || allowWidthSizing. Passing false forces the width, and
        // passing true applies it only when width sizing is allowed.
        if (allowWidthSizing && allowSizing || !allowSizing) {
            setWidth(newWidth);
        }
    }


    /**
     * Recalculates the drawing, total and preferred total areas after
     * the width has changed.
     *
     * @see #setWidth
     */
    protected void widthChanged() 
    {
        // Unlike rowHeightChanged, this also recomputes the preferred area, since that area
        // includes the width.
        calculateDrawingArea();
        calculateTotalArea();
        calculatePreferredTotalArea();
    }
}
