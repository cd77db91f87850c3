package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * SortGrid is used by HiGrid and Causes the grid to sort data based on the cell selected.
 * 
 */
public class SortGrid implements Serializable {

    static final long serialVersionUID = -7147369157833545298L;
    
    /** no sorting */
    public static final int UNKNOWN = 0;
    /** sorting in ascending order */
    public static final int ASCENDING = 1;
    /** sorting in descending order */
    public static final int DESCENDING = 2;

    protected HiGrid grid = null;
    protected boolean useDefaultSortData = false;

    /**
     * Constructs are full sort object
     * @param gridToUse the grid this sort object is working on
     * @param useDDM true if using default sort data object and false if using internal DataTableModel data
     */
    public SortGrid(HiGrid gridToUse, boolean useDDM) {
	grid = gridToUse;
	useDefaultSortData = useDDM;
    }

    protected void addRepeatHeaders(RowTree rowTree, RowNode rowNode, FormatNode format) {
	// Puts repeat headers back under rowNode after a sort, since setupRowData strips them from the
	// rows being moved. Only expanded record rows of this format that have children get one.
	HeaderFormat headerFormat = format.getHeaderFormat();

	// Make sure we should show and repeat the header.
	if (!headerFormat.isShowing() || !headerFormat.isRepeatHeader()) {
	    return;
	}

	TreeIterator lIter = rowNode.getIterator();

	while (lIter.hasMoreElements()) {
	    RowNode rn = (RowNode) lIter.get();
	    // state 1: the row is expanded
	    if ((rn != null) && (rn.getRowFormat() instanceof RecordFormat) && (rn.getFormatNode() == format) && (rn.getState() == 1)
		    && (rn.hasChildren())) {
		rowTree.addRepeatHeader(rn);
	    }
	    // get() reads the current element. nextElement() is called only to advance.
	    lIter.nextElement();
	}
    }

    /**
     * getDataTableInstance returns the sort data structure using the internal data of a specific DataTable.
     */
    public SortData getDataTableSortData(FormatNode format, CellPosition position) {
	// Get the rowNode and cell by using the selectable found in the
	// first parameter.
	SortData sd = null;
	// Sort state is kept per grid on each DataTableModel, so grids sharing a model sort
	// independently. Clicking the same column again flips its direction, and another column starts
	// at ASCENDING. Returns null when the row has no DataTableModel.
	DataTableModel ddm = position.getRowNode().getDataTableModel();
	if (ddm != null) {
	    // get the internal data using the HiGrid as a handle.
	    HiGridInternalData ddmID = (HiGridInternalData) ddm.getInternalData(grid);

	    // If there is no internal data then create one and hook it to
	    // the DataTableModel
	    if (ddmID == null) {
		ddmID = new HiGridInternalData();
		ddm.setInternalData(grid, ddmID);
	    }

	    // Get the sort data from the internal data
	    sd = ddmID.getSortData();

	    // If there is no sort data, then create it and set the internal
	    // data
	    // to it's sort data. Also, ff the sort has different values then
	    // create
	    // and set the new values.
	    if (sd != null && sd.getColumnName().compareTo(position.getCellFormat().getName()) == 0) {
		// setNextDirection records the old direction so a failed sort can be rolled back.
		sd.setNextDirection();
	    }
	    else {
		// If there is no sort data or the column has changed then create sort data
		// for it and set the cursor data.
		sd = new SortData(position.format.getName(), ASCENDING);
		ddmID.setSortData(sd);
	    }
	}
	return sd;
    }

    /**
     * Returns the specific Sortable for the given column name
     */
    public Comparator getSortable(FormatNode format, String columnName) {
	// The grid-wide comparator is the fallback. Only the first cell format whose name matches is
	// checked, and a null comparator there keeps the fallback. May return null.
	Comparator sortable = grid.getSortable();
	if (format != null && columnName != null && columnName.length() != 0) {
	    Enumeration e = format.getRecordFormat().getDataFormats().elements();
	    while (e.hasMoreElements()) {
		CellFormat cFmt = (CellFormat) e.nextElement();
		if (columnName.compareTo(cFmt.getName()) == 0) {
		    if (cFmt.getSortable() != null) {
			sortable = cFmt.getSortable();
		    }
		    break;
		}
	    }
	}
	return sortable;
    }

    /*
     * After all the data for a particular FormatNode is sorted in the data model, this method gets called. It loops through the row nodes,
     * removing each one from the passed in parent. Everything is removed at once, so that the performance of the sorting method is maximized.
     * After all of the nodes are removed, this method then loop through the row nodes and adds each one to the parent. The rows must be added to
     * the parent in the exact order as they're listed so the data will appear sorted. Otherwise, it will appear out of order.
     * 
     * @param rowTree the row tree
     * 
     * @param p RowNode the parent row node
     * 
     * @param format FormatNode the format node being sorted
     * 
     * @param data a vector of SortRowData, a list of all sorted data rows
     */
    protected void resetRowData(RowTree rowTree, RowNode p, FormatNode format, Vector data) {
	// Every row is removed before any is reinserted, so each goes back exactly once and in sorted
	// order.
	SortRowData srd = null;
	Enumeration e = data.elements();
	RowNode next;
	while (e.hasMoreElements()) {
	    srd = (SortRowData) e.nextElement();
	    p.remove(srd.rowNode);
	}
	// now insert the data;
	next = rowTree.findInsertBeforeNode(p, format);
	e = data.elements();
	while (e.hasMoreElements()) {
	    srd = (SortRowData) e.nextElement();
	    if (next == null) {
		p.add(srd.rowNode);
	    }
	    else {
		p.insert(next, srd.rowNode);
	    }
	}
    }

    /**
     * Modifies the sort data in the default data model, which is shared by all grid instances (no specific internal data).
     */
    public static void setDefaultSortData(FormatNode format, String label) {

	// Static: the state lives on the FormatNode and is shared by every grid. The same label flips
	// the direction. A new label resets direction to ASCENDING but leaves previousDirection as it
	// was.
	SortData sd = (SortData) format.getDefaultSortData();
	if (sd == null) {
	    format.setDefaultSortData(new SortData(label));
	}
	else if (sd.columnName.compareTo(label) == 0) {
	    sd.setNextDirection();
	}
	else {
	    sd.columnName = label;
	    sd.direction = ASCENDING;
	}
    }

    protected void setInternalData(DataTableModel dataTableModel, SortData sd) {
	HiGridInternalData ddmID = (HiGridInternalData) dataTableModel.getInternalData(grid);
	if (ddmID == null) {
	    ddmID = new HiGridInternalData();
	    dataTableModel.setInternalData(grid, ddmID);
	}
	// Stores a copy, so later changes to sd are not seen here until this is called again. The
	// copy's previousDirection is 0.
	ddmID.setSortData(new SortData(sd));
    }

    protected Vector setupRowData(RowTree rowTree, RowNode p, FormatNode format, String[] colNames) {
	// Loop through each of the row nodes. As we loop though, we count
	// the nodes which are actually under the passed in FormatNode.
	// This method uses it twice so that the Vector's size can be set
	// the first time. This way, no overloading is necessary in the Vector.
	int rowCount = 0;
	// The first pass counts matching rows and strips their repeat headers. The second fills a
	// vector of exactly that size. Null means no row under p uses this format.
	RowNode next;
	TreeIterator lIter = p.getIterator();
	while (lIter.hasMoreElements()) {
	    next = (RowNode) lIter.get();
	    if (next != null && next.getRowFormat() instanceof RecordFormat && next.getFormatNode() == format) {
		rowTree.removeRepeatHeader(next);
		rowCount++;
	    }
	    lIter.nextElement();
	}

	// If we didnt find any row that are actually using this format then return null;
	if (rowCount == 0) {
	    return null;
	}
	int index = 0;
	Vector nodesData = new Vector(rowCount);

	lIter = p.getIterator();
	// index < rowCount caps the second pass at the count from the first.
	while (lIter.hasMoreElements() && index < rowCount) {
	    next = (RowNode) lIter.get();
	    if (next != null && next.getRowFormat() instanceof RecordFormat && next.getFormatNode() == format) {
		SortRowData srd = new SortRowData(next, colNames.length);
		nodesData.insertElementAt(srd, index);
		DataTableModel ddm = next.getDataTableModel();
		if (ddm != null) {
		    for (int i = 0; i < colNames.length; i++) {
			try {
			    // A value that throws or is null becomes an empty string, so rows with a model
			    // never hand null to the comparator.
			    srd.resultData[i] = ddm.getResultData(next.getBookmark(), colNames[i]);
			}
			catch (Exception exp) {
			    srd.resultData[i] = null;
			}
			if (srd.resultData[i] == null) {
			    srd.resultData[i] = "";
			}
		    }
		}
		index++;
	    }
	    lIter.nextElement();
	}
	return nodesData;
    }

    /**
     * This sort column method is called whenever a user clicks on a cell in the Grid. If using internal data, then it gets the sort data from
     * the data table model's hash table. Else, it gets it from the CellFormat's default data model. It then sorts the data table and the grid
     * (if necessary).
     * 
     * @param position a CellPosition for the current cell of interest.
     * @param isSortingSelectedRows whether or not to sort the whole grid or the current page only.
     */
    public void sortColumn(CellPosition position, boolean isSortingSelectedRows) {
	// get the formatNode object of the selected grid cell
	// if using a default ddm, then set the sort data in the
	// default ddm.
	if (grid == null) {
	    return;
	}
	// In default mode the shared FormatNode sort data is toggled. Otherwise the per-grid data on
	// the clicked row's model is toggled. Either way the column's own comparator is preferred over
	// the grid's.
	RowNode rowNode = null;
	FormatNode format = position.row.getFormatNode();
	SortData sd = null;
	if (useDefaultSortData) {
	    setDefaultSortData(format, position.format.getName());
	    sd = format.getDefaultSortData();
	}
	else {
	    sd = getDataTableSortData(format, position);
	}
	if (sd == null) {
	    return;
	}
	// Always use the sort specified for this column, even if we're using the default sort data.
	// The grid default sort is used if the column has none.
	Comparator sort = getSortable(format, sd.columnName);
	RowTree rowTree = grid.getRowTree();

	// Sort the grid page
	if (!isSortingSelectedRows) {
	    boolean success;
	    SortGridWalk walk = new SortGridWalk(format);
	    // Each walk stops at the first row of this format under a new parent, that parent's rows
	    // are sorted, and the next walk starts from that row. The loop ends when a walk finds
	    // nothing. The walk object is reused so its last parent survives init().
	    rowNode = (RowNode) rowTree.getRootNode().getFirstChild();
	    Object[] selections = null;
	    while (rowNode != null) {
		walk.init();
		rowTree.walk(rowNode, walk);
		rowNode = walk.getLastRowNode();
		if (rowNode != null) {
		    // walk.done() is a public method for the SortGridWalk class
		    // If the tree walk has completed its task, success will be set
		    // and the tree walk will get called again. Otherwise, if
		    // the return isn't successful, then reset the internal data
		    // for the table model to the original sort data.
		    success = sortDataTable(rowTree, (RowNode) rowNode.getParent(), format, sd.columnName, sd.direction, sort);
		    if (!success) {
			// A failed sort restores the direction from before the toggle.
			sd.setDirection(sd.getPreviousDirection());
		    }
		    // The sort method does not set the internal data if it does not
		    // succeed. If it succeeds, then it sets any internal data it
		    // needs to (due to not using any identifier, for example.)
		    // Under no cirumstances should the internal data not get
		    // reset anyway. Always set it here.
		    setInternalData(rowNode.getDataTableModel(), sd);
		}
	    }
	}
	else {
	    // Sort selected only
	    boolean success = sortDataTable(rowTree, (RowNode) position.row.getParent(), format, sd.columnName, sd.direction, sort);
	    if (!success) {
		sd.setDirection(sd.getPreviousDirection());
	    }
	    // See the comment above.
	    setInternalData(position.getRowNode().getDataTableModel(), sd);
	}
    }

    /**
     * Sort a column based on the DateTableModel's sort data which is shared by all grid instances. Sorts using the default sort data in the
     * formatnode
     */
    protected void sortColumn(FormatNode format, RowNode rowNode) {

	// no grid, no sorting
	if (grid == null || !useDefaultSortData) {
	    return;
	}
	// Reapplies the stored default sort data without toggling it. Does nothing unless the grid
	// uses default sort data.
	SortData sd = (SortData) format.getDefaultSortData();
	if (sd == null)
	    return;
	RowNode parent = (RowNode) rowNode.getParent();
	boolean success = sortDataTable(grid.getRowTree(), parent, format, sd.columnName, sd.direction, getSortable(format, sd.columnName));
	if (!success) {
	    sd.setDirection(sd.getPreviousDirection());
	}
	setInternalData(rowNode.getDataTableModel(), sd);
    }

    /**
     * Sorts the column based on the column name and the direction passed in the SortData parameter
     */
    protected void sortColumn(FormatNode format, RowNode rowNode, SortData sd) {
	// no grid, no sorting
	if (grid == null) {
	    return;
	}
	// Uses sd as given, without toggling. On failure it falls back to sd's previous direction.
	RowNode parent = (RowNode) rowNode.getParent();
	boolean success = sortDataTable(grid.getRowTree(), parent, format, sd.columnName, sd.direction, getSortable(format, sd.columnName));
	if (!success) {
	    sd.setDirection(sd.getPreviousDirection());
	}
	setInternalData(rowNode.getDataTableModel(), sd);
    }

    /**
     * Method to sort the DataTableSort data, fires sort table events around the actual sorting.
     * @param rowNodeParent RowNode the parent row of the rows which are sorted
     * @param format FormatNode the format of the rows that are sorted
     * @param sortColName String the column to sort on
     * @param sortOrder the direction to sort in (ascending or descending)
     * @param sort the sorting object
     * @return true if the columns were actually sorted and false if they were not
     */
    public boolean sortDataTable(RowTree rowTree, RowNode rowNodeParent, FormatNode format, String sortColName, int sortOrder,
	    Comparator sort) {
	// Single-column form of the array overload below.
	return sortDataTable(rowTree, rowNodeParent, format, new String[] { sortColName }, new int[] { sortOrder }, sort);
    }

    /**
     * Method to sort the DataTableSort data, fires sort table events around the actual sorting.
     * @param rowNodeParent RowNode the parent row of the rows which are sorted
     * @param format FormatNode the format of the rows that are sorted
     * @param colNames String the column to sort on
     * @param sortOrder the direction to sort in (ascending or descending)
     * @param sort the sorting object, use null for default
     * @return true if the columns were actually sorted and false if they were not
     */
    public boolean sortDataTable(RowTree rowTree, RowNode rowNodeParent, FormatNode format, String[] colNames, int[] sortOrder, Comparator sort) {
	// Returns false and leaves the rows untouched when there is no comparator, when no row of this
	// format is under the parent, or when a listener rejects the begin event.
	if (sort == null) {
	    // try to use the default grid sort
	    sort = grid.getSortable();
	    if (sort == null) {
		return false;
	    }
	}
	Vector data = setupRowData(rowTree, rowNodeParent, format, colNames);
	if (data == null || data.size() == 0) {
	    return false;
	}
	// First row before sorting. Both events report it together with the first column name.
	RowNode r = ((SortRowData) data.elementAt(0)).rowNode;
	// event type 1: sort begins
	if (!grid.fireHiGridSortTableEvent(new HiGridSortTableEvent(grid, HiGridSortTableEvent.BEFORE_SORT_TABLE, r, colNames[0]))) {
	    addRepeatHeaders(rowTree, rowNodeParent, format);
	    return false;
	}
	ColumnSortable cs = new ColumnSortable(sort, sortOrder);
	// Collections.sort is stable, so rows with equal keys keep their current relative order.
	Collections.sort(data, cs);
	resetRowData(rowTree, rowNodeParent, format, data);
	// Must follow resetRowData so headers attach to rows in their new positions.
	addRepeatHeaders(rowTree, rowNodeParent, format);

	// event type 2: sort ends
	grid.fireHiGridSortTableEvent(new HiGridSortTableEvent(grid, HiGridSortTableEvent.AFTER_SORT_TABLE, r, colNames[0]));
	return true;
    }
}
