/*
 * Declares one level of the meta data tree: its columns, per-column insert, update and delete
 * flags, commit, caching and row limit settings, and the table and row current on this level.
 * TreeData stores each level's current table and bookmark here the first time it looks the table
 * up, and clears both on every level below a node whose current row changes.
 */
package com.klg.jclass.datasource;

import java.util.Vector;

/**
 * One node of a data model's meta data tree: the columns and rules of one
 * level, and that level's current table and row.
 */
public interface MetaDataModel {

	void addColumn(ColumnModel column);

	void clear();

	void commitTransaction() throws DataModelException;

	boolean getAutoCommit() throws DataModelException;

	BindingModel getBinding();

	boolean getCacheChildren();

	int getColumnCount();

	String getColumnIdentifier(int column) throws DataModelException;

	/**
	 * IdeMetaData matches names ignoring case and gives -1 when no column matches.
	 */
	int getColumnIndex(String fieldName);

	ColumnModel getColumnObject(String fieldName) throws DataModelException;

	Vector getColumnObjects();

	int getCommitPolicy();

	/**
	 * Becomes -1 on the levels below a node that TreeData.clearCurrentPath resets.
	 */
	long getCurrentBookmark();

	/**
	 * IdeMetaData resolves a null table through the data model, with a flag stopping the recursion
	 * that arises because TreeData calls back into this getter.
	 */
	DataTableModel getCurrentDataTable();

	DataModel getDataModel();

	boolean getDeleteAllowed(String fieldName);

	String getDescription();

	boolean getInsertAllowed(String fieldName);

	/** The type code (1000-1014) of the column. */
	int getJavaColumnType(String fieldName) throws DataModelException;

	int getMaxRows();

	int getMetaID();

	Object getNativeMetaData();

	ProviderModel getProvider();

	boolean getShowDeletedRows();

	Class getStoreClass() throws DataModelException;

	boolean getUpdateAllowed(String fieldName);

	/**
	 * In IdeMetaData, false for an unknown or read-only column, and otherwise the column's update
	 * flag.
	 */
	boolean isUpdateAllowedOnColumn(String fieldName);

	void removeColumn(int column);

	void rollbackTransaction() throws DataModelException;

	void setAutoCommit(boolean autoCommit) throws DataModelException;

	void setBinding(BindingModel binding);

	void setCacheChildren(boolean cacheChildren);

	void setCommitPolicy(int commitPolicy);

	void setCurrentBookmark(long currentBookmark);

	void setCurrentDataTable(DataTableModel currentDataTable);

	void setDeleteAllowed(String fieldName, boolean value);

	void setDescription(String description);

	void setInsertAllowed(String fieldName, boolean value);

	void setMaxRows(int maxRows);

	void setMetaID(int newID);

	void setProviderClassName(String providerClassName) throws DataModelException;

	void setShowDeletedRows(boolean showDeletedRows);

	void setStoreClass(String storeClassName) throws DataModelException;

	void setUpdateAllowed(String fieldName, boolean value);
}
