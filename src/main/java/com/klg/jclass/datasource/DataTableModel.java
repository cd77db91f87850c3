/*
 * Declares what a data table offers the data model: a cursor over its rows, row edits with commit
 * and cancel, requery, and the child tables of each row. TreeData finds a level's table by calling
 * getTable on the parent table with the parent level's current bookmark, and calls createTable
 * when that gives null. When a move changes the current row, TreeData walks up the table tree with
 * getParentBookmark to set the current row of each level above.
 */
package com.klg.jclass.datasource;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The rows of one meta data node for one parent row. Rows are named by
 * bookmarks; the tables of the child nodes hang below this one in the data
 * table tree. Row status: 1 updated, 2 inserted, 3 deleted, 4 unchanged.
 */
public interface DataTableModel {

	void absolute(int row) throws DataModelException;

	long addRow(DataModelListener requester) throws DataModelException;

	long addRow(DataModelListener requester, Object item) throws DataModelException;

	long addRow(DataModelListener requester, Object item, int position) throws DataModelException;

	long addRow(DataModelListener requester, Object item, int position, int initialState) throws DataModelException;

	void afterLast();

	void beforeFirst();

	void cancelAllRowChanges(DataModelListener requester) throws DataModelException;

	void cancelRowChanges(DataModelListener requester, long bookmark) throws DataModelException;

	void clearEventQueue();

	void commitAll(DataModelListener requester) throws DataModelException;

	boolean commitRow(DataModelListener requester, long bookmark) throws DataModelException;

	void commitSubTree(DataModelListener requester, long bookmark) throws DataModelException;

	void conditionallyCommitYourselfAndChildren(DataModelListener requester) throws DataModelException;

	Object createNewRow();

	/**
	 * TreeData calls this only after getTable returned null for the same bookmark and meta data
	 * node, and then keeps the result as that level's current table.
	 */
	DataTableModel createTable(DataModelListener requester, long bookmark, TreeNode node) throws DataModelException;

	void deleteCacheChildren(DataModelListener l) throws DataModelException;

	void deleteRow(DataModelListener requester, long bookmark) throws DataModelException;

	boolean first();

	/** Adds the bookmarks (Long) of the parent rows, from the parent up. */
	void getAncestors(Vector v);

	/**
	 * Read by TreeData when a table becomes a level's current table, so the level starts on the
	 * table's cursor row.
	 */
	long getCurrentBookmark();

	int getCursor();

	long[] getDeletedRowBookmarks();

	long[] getInsertedRowBookmarks();

	Object getInternalData(Object key);

	MetaDataModel getMetaData();

	/**
	 * TreeData.moveToRow pairs each table up the tree with this value to set the current row of
	 * every level above.
	 */
	long getParentBookmark();

	Object getResultData(long bookmark, String fieldName) throws DataModelException;

	long getRootAncestorBookmark(long child);

	int getRowCount();

	/**
	 * IdeMetaData.navigated takes -1 as no row at that index and then ignores the IDE move.
	 */
	long getRowIdentifier(int row);

	/**
	 * Callers take a negative result as a bookmark not in this table; TreeData refuses moves on
	 * it, and IdeMetaData resets a level whose current row is gone after a requery.
	 */
	int getRowIndex(long bookmark);

	int getRowStatus(long bookmark);

	DataTableModel getTable(long bookmark, TreeNode parent);

	long[] getUpdatedRowBookmarks();

	Object getUserData(Object key);

	boolean isAfterLast();

	boolean isBeforeFirst();

	boolean isModified();

	boolean isSubTreeModified(long bookmark);

	/**
	 * TreeData.isModified asks this of the root table only, so the answer has to cover the tables
	 * below it.
	 */
	boolean isTableOrChildrenModified();

	boolean last();

	void moveCursorToRow(long rowBookmark) throws DataModelException;

	/**
	 * Moves only this table's cursor; IdeMetaData also calls it to put the cursor back when the
	 * data model refuses a move.
	 */
	void moveToRow(long bookmark);

	boolean next();

	boolean previous();

	void processEventQueue(DataModelListener requester) throws DataModelException;

	void relative(int rows) throws DataModelException;

	DataTableModel requeryLevel();

	void requeryRow(DataModelListener requester, long bookmark) throws DataModelException;

	void requeryRowAndDetails(DataModelListener requester, long bookmark) throws DataModelException;

	/**
	 * TreeData.requeryAll first removes the root table's child tables, then calls this with model
	 * events off.
	 */
	void requeryTable(DataModelListener requester) throws DataModelException;

	void rollbackTransaction();

	void setInternalData(Object key, Object value);

	void setUserData(Object key, Object value);

	boolean tableIsAncestor(DataTableModel table);

	void updateCell(DataModelListener requester, long row, String column, Object data) throws DataModelException;
}
