package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;

/**
 * A FormatNode acts as a "container" for the formats needed to
 * display each record in a DataSource: the RecordFormat,
 * the HeaderFormat, the FooterFormat, the BeforeDetailsFormat
 * and the AfterDetailsFormat. A FormatNode represents a node in the
 * tree data structure of formats.
 **/
public class FormatNode extends DataSourceTreeNode {
	static final long serialVersionUID = -6170167103182514528L;

	/**
	 * Format type matching no specific format.
	 */
	public static final int ANY_FORMAT                    = 0;
	/**
	 * Format type of the RecordFormat.
	 */
	public static final int RECORD_FORMAT                 = 1;

	/**
	 * Format type of the HeaderFormat.
	 */
	public static final int HEADER_FORMAT                 = 2;
	/**
	 * Format type of the FooterFormat.
	 */
	public static final int FOOTER_FORMAT                 = 3;
	/**
	 * Format type of the BeforeDetailsFormat.
	 */
	public static final int BEFORE_DETAILS_FORMAT         = 4;
	/**
	 * Format type of the AfterDetailsFormat.
	 */
	public static final int AFTER_DETAILS_FORMAT          = 5;

	/**
	 * The first format type.
	 */
	public static final int FIRST_FORMAT = RECORD_FORMAT;

	/**
	 * The last format type.
	 */
	public static final int LAST_FORMAT = AFTER_DETAILS_FORMAT;

	/**
	 * Constant indicating that no traversal will happen. This is the default. 
	 */
	public static final int AUTO_TRAVERSE_NONE     = 0;

	/**
	 * Constant indicating that the tree nodes associated with this format node
	 * will be expanded by default.
	 */
	public static final int AUTO_TRAVERSE_EXPAND           = 1;

	/**
	 * Constant indicating that the tree nodes associated with this format node
	 * will be checked for children and not expanded by default.
	 */
	public static final int AUTO_TRAVERSE_DETECT_CHILDREN  = 2;

	/**
	 * Constant indicating that traversal of the tree nodes associated with
	 * this format node is handled by a callback.
	 */
	public static final int AUTO_TRAVERSE_CALLBACK  = 3;

	/**
	 * Any of the five formats may be null. Each setter stores the format and then sets its parent
	 * to this node, so a null argument throws NullPointerException after the field has been
	 * cleared.
	 */
	private RecordFormat      recordFormat        = null;
	private HeaderFormat      headerFormat        = null;
	private FooterFormat      footerFormat        = null;
	private BeforeDetailsFormat  beforeDetailsFormat = null;
	private AfterDetailsFormat   afterDetailsFormat  = null;

	/**
	 * This is one of the AUTO_TRAVERSE_* values; setAutoTraverse ignores anything else.
	 */
	private int autoTraverse = AUTO_TRAVERSE_NONE;
	private SortData defaultSortData = null;
	private int indent = 0;

	// ***********************************
	// runtime calculated information:
	// ***********************************
	private transient int numberOfScrollableRows = 0;

	/**
	 * Constructs a FormatNode object that contains all the
	 * format related rows for a DataSource.
	 **/
	public FormatNode () {
		// This node is created with a null user object; its content lives in the format fields.
		super (null);
	}

	/**
	 * Constructs a FormatNode object that contains all the
	 * format related rows for a DataSource.
	 * @param indentLevel the indent level of this format node
	 **/
	public FormatNode (int indentLevel) {
		super (null);
		setIndent (indentLevel);
	}

	/**
	 * Convenience method to adjust the current number of scrollable rows
	 * already calculated for this FormatNode.
	 */
	protected void addNumberOfScrollableRows (int rows) {
		// The sum goes through the setter, so it is clamped at zero. For example, 2 + (-5) gives
		// 0.
		setNumberOfScrollableRows (numberOfScrollableRows + rows);
	}

	/**
	* Returns the after details format if defined. If
	* no values have been set for the after details format, null
	* will be returned.
	**/
	public AfterDetailsFormat getAfterDetailsFormat () {
		return afterDetailsFormat;
	}

	/**
	 * Returns the auto traverse mode
	 * @return one of the AUTO_TRAVERSE_* constants
	 **/
	public int getAutoTraverse () {
		return autoTraverse;
	}

	/**
	* Returns the before details format if defined. If
	* no values have been set for the before details format, null
	* will be returned.
	**/
	public BeforeDetailsFormat getBeforeDetailsFormat () {
		return beforeDetailsFormat;
	}

	/**
	 * Return the defaultSortData defined for the DataSource this node is associated with.
	 */
	public SortData getDefaultSortData() {
		return defaultSortData;
	}

	/**
	* Returns the footer format if defined. If
	* no values have been set for the footer format, null
	* will be returned.
	**/
	public FooterFormat getFooterFormat () {
		return footerFormat;
	}

	/**
	* Returns the header format if defined. If
	* no values have been set for the header format, null
	* will be returned.
	**/
	public HeaderFormat getHeaderFormat () {
		return headerFormat;
	}

	/**
	 * Returns the indent level for this format node.
	 * @return the indent level for this format
	 */
	public int getIndent() {
		return indent;
	}

	/**
	 * Return the name of this FormatNode
	 * @return the name of this FormatNode
	 */
	public String getName () {
		String label = null;

		if (getRecordFormat() != null) {
			// The metadata description is preferred. When it is null or empty, the name becomes
			// the localized "Level" word plus metaID + 1, so metaID 0 gives level 1. Without a
			// record format, null is returned.
			label = getRecordFormat().getMetaData().getDescription();
			if (label == null || label.length() == 0) {
				int level = getRecordFormat().getMetaData().getMetaID() + 1;
				label= new String (makeLevelName (level));
			}
		}

		return label;
	}

	/**
	 * Get the number of scrollable rows.
	 * @see #setNumberOfScrollableRows
	 */
	protected int getNumberOfScrollableRows () {
		return numberOfScrollableRows;
	}

	/**
	* Returns the record format if defined. If
	* no values have been set for the record format, null
	* will be returned.
	**/
	public RecordFormat getRecordFormat () {
		return recordFormat;
	}

	/**
	* Return the RowFormat associated with this FormatNode using the specified
	* format type
	* @return the RowFormat associated with this FormatNode using the specified
	* type
	**/
	public RowFormat getRowFormat (int recordFormatType) {
		// ANY_FORMAT and any unrecognized type leave this null.
		RowFormat rowFormat = null;

		switch (recordFormatType) {
		case ANY_FORMAT: //null
			break;
		case RECORD_FORMAT:
			rowFormat = (RowFormat) getRecordFormat ();
			break;
		case HEADER_FORMAT:
			rowFormat = (RowFormat) getHeaderFormat ();
			break;
		case FOOTER_FORMAT:
			rowFormat = (RowFormat) getFooterFormat ();
			break;
		case BEFORE_DETAILS_FORMAT:
			rowFormat = (RowFormat) getBeforeDetailsFormat ();
			break;
		case AFTER_DETAILS_FORMAT:
			rowFormat = (RowFormat) getAfterDetailsFormat ();
			break;
		}

		return rowFormat;
	}

	/**
	 * Return the total width that will be taken by the format rows.
	 */
	protected int getTotalWidth (HiGrid hg) {
		int totalWidth = 0;

		// A node with no scrollable rows counted since the last reset reports width 0, whatever
		// formats it holds.
		if (getNumberOfScrollableRows() != 0) {
			if (recordFormat != null) {
				totalWidth = Math.max (totalWidth, recordFormat.getTotalWidth (hg, this));
			}
			if (headerFormat != null) {
				totalWidth = Math.max (totalWidth, headerFormat.getTotalWidth (hg, this));
			}
			if (footerFormat != null) {
				totalWidth = Math.max (totalWidth, footerFormat.getTotalWidth (hg, this));
			}

			// also consider the parent's before and after details rows
			FormatNode parentFormatNode = (FormatNode) getParent();
			// A top-level node has no parent. Otherwise the parent is assumed to be a FormatNode,
			// and any other type fails the cast above.
			if (parentFormatNode != null) {
				if (parentFormatNode.getBeforeDetailsFormat() != null) {
					totalWidth = Math.max (totalWidth, parentFormatNode.getBeforeDetailsFormat().getTotalWidth (hg, this));
				}
				if (parentFormatNode.getAfterDetailsFormat() != null) {
					totalWidth = Math.max (totalWidth, parentFormatNode.getAfterDetailsFormat().getTotalWidth (hg, this));
				}
			}
		}

		return totalWidth;
	}

	protected String makeLevelName (int level) {
		// A new String is built each call; the label is the LocaleBundle "Level" text followed by
		// a space and the number.
		return new String (LocaleBundle.string ("Level") + " " + level);
	}

	/**
	 * Reset any runtime info that was calculated during the rebuilding process
	 * of the grid.
	 */
	protected void resetRuntimeInfo () {
		// Only the runtime count is cleared; the formats, indent, sort data and traverse mode are
		// kept.
		numberOfScrollableRows = 0;
	}

	/**
	* Set the after details format row to define the look of the after details rows.
	**/
	public void setAfterDetailsFormat (AfterDetailsFormat afterDetailsFormat) {
		this.afterDetailsFormat = afterDetailsFormat;
		this.afterDetailsFormat.setParent (this);
	}

	/**
	 * Sets the auto traverse mode. Values other than the AUTO_TRAVERSE_* constants are ignored.
	 * @param autoTraverse one of the AUTO_TRAVERSE_* constants
	 * @see #getAutoTraverse
	 **/
	public void setAutoTraverse (int autoTraverse) {
		// Values outside the four AUTO_TRAVERSE_* constants fall through to default and leave the
		// current mode unchanged.
		switch (autoTraverse) {
		case AUTO_TRAVERSE_NONE:
		case AUTO_TRAVERSE_EXPAND:
		case AUTO_TRAVERSE_DETECT_CHILDREN:
		case AUTO_TRAVERSE_CALLBACK:
			this.autoTraverse = autoTraverse;
			break;
		default:
		}
	}
	
	/**
	* Set the before details format row to define the look of the before details rows.
	**/
	public void setBeforeDetailsFormat (BeforeDetailsFormat beforeDetailsFormat) {
		this.beforeDetailsFormat = beforeDetailsFormat;
		this.beforeDetailsFormat.setParent (this);
	}

	public void setDefaultSortData (SortData _defaultSortData) {
		defaultSortData = _defaultSortData;
	}

	/**
	* Set the footer format row to define the look of the footers.
	**/
	public void setFooterFormat (FooterFormat footerFormat) {
		this.footerFormat = footerFormat;
		this.footerFormat.setParent (this);
	}
	
	/**
	* Set the header format row to define the look of the headers.
	**/
	public void setHeaderFormat (HeaderFormat headerFormat) {
		this.headerFormat = headerFormat;
		this.headerFormat.setParent (this);
	}

	/**
	* Sets the number of indent levels to indent the structure associated with this FormatNode.
	*/
	public void setIndent (int numberOfIndentLevels) {
		// Any int is stored as given; the value is not range-checked.
		indent = numberOfIndentLevels;
	}

	/**
	 * Set the number of rows that can be scrolled, not including frozen format rows.
	 * @see #getNumberOfScrollableRows
	 * @param newNumberOfScrollableRows the number of rows that can be scrolled
	 */
	protected void setNumberOfScrollableRows (int newNumberOfScrollableRows) {
		numberOfScrollableRows = newNumberOfScrollableRows;
		// never negative
		if (numberOfScrollableRows < 0) {
			numberOfScrollableRows = 0;
		}
	}

	/**
	* Set the record format row to define the look of the rows.
	**/
	public void setRecordFormat (RecordFormat recordFormat) {
		this.recordFormat = recordFormat;
		this.recordFormat.setParent (this);
	}

	/**
	* Set the RowFormat associated with this FormatNode using the specified
	* format type
	**/
	public void setRowFormat (RowFormat rowFormat, int recordFormatType) {
		// rowFormat must be an instance of the class matching recordFormatType, or the cast throws
		// ClassCastException. ANY_FORMAT and unknown types are ignored.
		switch (recordFormatType) {
		case ANY_FORMAT: //null
			break;
		case RECORD_FORMAT:
			setRecordFormat ((RecordFormat) rowFormat);
			break;
		case HEADER_FORMAT:
			setHeaderFormat ((HeaderFormat) rowFormat);
			break;
		case FOOTER_FORMAT:
			setFooterFormat ((FooterFormat) rowFormat);
			break;
		case BEFORE_DETAILS_FORMAT:
			setBeforeDetailsFormat ((BeforeDetailsFormat) rowFormat);
			break;
		case AFTER_DETAILS_FORMAT:
			setAfterDetailsFormat ((AfterDetailsFormat) rowFormat);
			break;
		}
	}

	/**
	 * Convenience method to adjust the current number of scrollable rows
	 * already calculated for this FormatNode.
	 */
	protected void subtractNumberOfScrollableRows (int rows) {
		// This goes through the setter, so subtracting more than the current count leaves 0 rather
		// than a negative value.
		setNumberOfScrollableRows (numberOfScrollableRows - rows);
	}
}
