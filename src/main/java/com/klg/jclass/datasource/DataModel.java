package com.klg.jclass.datasource;

import javax.swing.tree.TreeModel;

/**
 * A data model: a tree of meta data nodes (MetaDataModel), a parallel tree of
 * data tables (DataTableModel), the current row of each level, and the
 * events sent to its DataModelListeners.
 */
public interface DataModel {

	void addDataModelListener(DataModelListener listener);

	void removeDataModelListener(DataModelListener listener);

	void cancelAll(DataModelListener requester) throws DataModelException;

	/** Forgets the current tables of the levels below the node. */
	void clearCurrentPath(MetaDataModel meta);

	void clearDataTableTreeInternalData(Object key);

	void clearDataTableTreeUserData(Object key);

	void enableDataModelEvents(boolean enabled);

	/** Sends the event to every listener; false when a listener vetoed it. */
	boolean fireDataModelEvent(DataModelEvent evt);

	/** Sends the event to the one listener; false when it vetoed it. */
	boolean fireDataModelEvent(DataModelEvent evt, DataModelListener listener);

	Object getCurrentDataItem(DataModelListener requester, MetaDataModel meta, String column)
			throws DataModelException;

	DataTableModel getCurrentDataTable(DataModelListener requester, MetaDataModel meta)
			throws DataModelException;

	long getCurrentGlobalBookmark();

	DataTableModel getCurrentGlobalTable();

	TreeModel getDataTableTree();

	TreeModel getMetaDataTree();

	boolean getEventsEnabled();

	Object getListeners();

	MetaDataModel getMetaData(String name);

	String getModelName();

	void setModelName(String name);

	boolean isModified();

	boolean moveToRow(DataModelListener requester, DataTableModel table, long bookmark)
			throws DataModelException;

	boolean moveToRow(DataModelListener requester, DataTableModel table, long bookmark, boolean force)
			throws DataModelException;

	void requeryAll(DataModelListener requester) throws DataModelException;

	void updateAll(DataModelListener requester) throws DataModelException;
}
