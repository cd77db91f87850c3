/*
 * Tree node for one grid row, linking its companion FormatNode, its RowFormat, the row's
 * DataTableModel and a bookmark. Height, width and drawing all delegate to the RowFormat, so a
 * format must be set before any of them is used. Selection is kept as a byte flag.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.Graphics;

public class RowNode extends DataSourceTreeNode {

	static final long serialVersionUID = 6907178340899502322L;

	private static final byte TRUE = 1;
    private static final byte FALSE = 0;

    // Companion FormatNode
    private FormatNode formatNode = null;

    // Instead of storing width and height as class attributes,
    // this was done, because a Record Row can have no width or height
    // The getter and setter of width and height delegate to the
    // RowFormat from where the correct logic can be put.
    private RowFormat rowFormat = null;
    private DataTableModel dataTableModel = null;
    private long bookmark = 0;
    /**
     * Starts at 2; the constructor lowers it to 0 when the format is a RecordFormat, and setState
     * can change it later.
     */
    private byte state = 2;
    /**
     * Holds either TRUE or FALSE; isSelected compares it with TRUE.
     */
    private byte selected = FALSE;

    public RowNode() {
        super( null );
    }

    public RowNode( FormatNode frmtNode, RowFormat frmt,
                    DataTableModel dt,long bMark ) {
        this();
        this.setFormatNode( frmtNode );
        this.setRowFormat( frmt );
        // Record rows start in state 0; rows with any other format keep the initial 2.
        if (frmt instanceof RecordFormat){
            this.setState( (byte) 0 );
        }
        this.dataTableModel = dt;
        this.bookmark = bMark;
    }

    /**
     * Returns the RowFormat's result; PrintWalk calls this for each row that fits on the current
     * page.
     */
    protected boolean draw( Graphics g, HiGrid grid ) {
        return rowFormat.draw( g, grid, this );
    }

    public long getBookmark() {
        return bookmark;
    }

    public DataTableModel getDataTableModel() {
        return dataTableModel;
    }

    public FormatNode getFormatNode() {
        return formatNode;
    }

    /**
     * Read from the RowFormat, so any other node that shares the same format object sees the same
     * value and the changes made through setHeight.
     */
    public int getHeight() {
        return rowFormat.getHeight();
    }

    public RowFormat getRowFormat(){
        return rowFormat;
    }

    public byte getState() {
        return state;
    }

    public int getWidth() {
        return rowFormat.getWidth();
    }

    public boolean isSelected(){
        return selected == TRUE;
    }

    protected void setDataTableModel( DataTableModel dt ) {
        this.dataTableModel = dt;
    }

    protected void setFormatNode( FormatNode node ) {
        this.formatNode = node;
    }

    protected void setHeight(int h) {
        rowFormat.setHeight( h );
    }

    protected void setRowFormat( RowFormat pitch ) {
        this.rowFormat = pitch;
    }

    protected void setSelected( boolean isSelected ) {
        this.selected = isSelected ? TRUE : FALSE;
    }

    protected void setState( byte mode ) {
        this.state = mode;
    }

    protected void setWidth( int w ) {
        rowFormat.setWidth( w );
    }

    public String toString() {
        String returnVal = "";

        if ( rowFormat != null ) {
            returnVal = "RowFormat=" + rowFormat.toString();
        }

        // The bookmark appears only for record rows, for example "RowFormat=... Bookmark=5 State=0
        // Selected=false".
        if (rowFormat instanceof RecordFormat) {
            returnVal += " Bookmark=" + bookmark;
        }

        returnVal += " State=" + state + " Selected=" + (selected == TRUE);

        return returnVal;
    }

} // end class
