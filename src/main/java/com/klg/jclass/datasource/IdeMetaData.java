package com.klg.jclass.datasource;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The IDE-neutral part of a meta data node backed by an IDE data set: its
 * columns, its current table and row, switching model events off while the
 * IDE side is changed, and following navigation and edits made on the IDE
 * side. Subclasses adapt one IDE.
 */
public abstract class IdeMetaData extends DataSourceTreeNode implements MetaDataModel {

	static final long serialVersionUID = 1L;

	private static int nextMetaID = 1;

	protected DataModel dataModel;
	protected Vector columns = new Vector();
	protected String description;
	protected int metaID;
	protected BindingModel binding;
	protected DataTableModel currentDataTable;
	protected long currentBookmark = -1;
	protected boolean cacheChildren = true;
	protected boolean autoCommit = true;
	protected boolean showDeletedRows = false;
	protected int commitPolicy = 1;
	protected int maxRows = -1;
	protected Hashtable allowed = new Hashtable();

	private transient boolean resolving;
	private int offCount;
	private boolean savedEvents;

	public IdeMetaData(DataModel dataModel) throws DataModelException {
		this.dataModel = dataModel;
		synchronized (IdeMetaData.class) {
			metaID = nextMetaID++;
		}
	}

	public abstract Object getNativeMetaData();

	public abstract void refreshDataSet() throws DataModelException;

	public void addColumn(ColumnModel column) {
		columns.addElement(column);
	}

	public void removeColumn(int column) {
		columns.removeElementAt(column);
	}

	public Vector getColumnObjects() {
		return columns;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnIdentifier(int column) {
		return ((ColumnModel) columns.elementAt(column)).getColumnName();
	}

	public int getColumnIndex(String fieldName) {
		for (int i = 0; i < columns.size(); i++) {
			if (getColumnIdentifier(i).equalsIgnoreCase(fieldName)) {
				return i;
			}
		}
		return -1;
	}

	public ColumnModel getColumnObject(String fieldName) {
		int i = getColumnIndex(fieldName);
		return i < 0 ? null : (ColumnModel) columns.elementAt(i);
	}

	public int getJavaColumnType(String fieldName) {
		ColumnModel c = getColumnObject(fieldName);
		return c == null ? 1010 : c.getMetaColumnType();
	}

	public BindingModel getBinding() {
		if (binding == null) {
			binding = new MetaDataBinding(this, null);
		}
		return binding;
	}

	public void setBinding(BindingModel binding) {
		this.binding = binding;
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	/** The current table of this level; resolved through the model when not yet known. */
	public DataTableModel getCurrentDataTable() {
		if (currentDataTable == null && !resolving && dataModel != null) {
			resolving = true;
			try {
				dataModel.getCurrentDataTable(null, this);
			} catch (DataModelException e) {
			} finally {
				resolving = false;
			}
		}
		return currentDataTable;
	}

	public void setCurrentDataTable(DataTableModel table) {
		currentDataTable = table;
	}

	public long getCurrentBookmark() {
		return currentBookmark;
	}

	public void setCurrentBookmark(long bookmark) {
		currentBookmark = bookmark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMetaID() {
		return metaID;
	}

	public void setMetaID(int newID) {
		metaID = newID;
	}

	public boolean getCacheChildren() {
		return cacheChildren;
	}

	public void setCacheChildren(boolean cacheChildren) {
		this.cacheChildren = cacheChildren;
	}

	public boolean getAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public int getCommitPolicy() {
		return commitPolicy;
	}

	public void setCommitPolicy(int commitPolicy) {
		this.commitPolicy = commitPolicy;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public boolean getShowDeletedRows() {
		return showDeletedRows;
	}

	public void setShowDeletedRows(boolean showDeletedRows) {
		this.showDeletedRows = showDeletedRows;
	}

	public boolean getDeleteAllowed(String fieldName) {
		return !Boolean.FALSE.equals(allowed.get("d" + fieldName));
	}

	public void setDeleteAllowed(String fieldName, boolean value) {
		allowed.put("d" + fieldName, Boolean.valueOf(value));
	}

	public boolean getInsertAllowed(String fieldName) {
		return !Boolean.FALSE.equals(allowed.get("i" + fieldName));
	}

	public void setInsertAllowed(String fieldName, boolean value) {
		allowed.put("i" + fieldName, Boolean.valueOf(value));
	}

	public boolean getUpdateAllowed(String fieldName) {
		return !Boolean.FALSE.equals(allowed.get("u" + fieldName));
	}

	public void setUpdateAllowed(String fieldName, boolean value) {
		allowed.put("u" + fieldName, Boolean.valueOf(value));
	}

	public boolean isUpdateAllowedOnColumn(String fieldName) {
		ColumnModel c = getColumnObject(fieldName);
		return c != null && !c.isReadOnly() && getUpdateAllowed(fieldName);
	}

	/** The IDE data set is the provider; there is no separate one. */
	public ProviderModel getProvider() {
		return null;
	}

	public void setProviderClassName(String providerClassName) {
	}

	public Class getStoreClass() {
		return null;
	}

	public void setStoreClass(String storeClassName) {
	}

	/** Saves the changes of this level's current table. */
	public void commitTransaction() throws DataModelException {
		if (getCurrentDataTable() != null) {
			getCurrentDataTable().commitAll(null);
		}
	}

	/** Drops the changes of this level's current table. */
	public void rollbackTransaction() throws DataModelException {
		if (getCurrentDataTable() != null) {
			getCurrentDataTable().cancelAllRowChanges(null);
		}
	}

	/** Stops model events (and so the handling of IDE events) until turnOnDataModelEvents. */
	protected void turnOffDataModelEvents() {
		if (offCount++ == 0) {
			savedEvents = dataModel.getEventsEnabled();
			dataModel.enableDataModelEvents(false);
		}
	}

	protected void turnOnDataModelEvents() {
		if (offCount > 0 && --offCount == 0) {
			dataModel.enableDataModelEvents(savedEvents);
		}
	}

	/**
	 * The IDE data set changed as a whole (a refresh, or its master moved):
	 * the current table of this level and those below are read again.
	 */
	protected boolean handledAsSingleLevelBindingMove() throws DataModelException {
		requeryCurrentRowAndBelow(this, getCurrentDataTable());
		return true;
	}

	/** A row changed on the IDE side: the model's copy of it is read again. */
	protected void handleIDEUpdateCellRequest(DataTableModel table, long bookmark) {
		try {
			table.requeryRow(null, bookmark);
		} catch (DataModelException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Reads the table of the node again, keeps its current row if it is still
	 * there, and does the same for the current tables of the levels below.
	 */
	protected void requeryCurrentRowAndBelow(MetaDataModel meta, DataTableModel table) {
		if (table == null) {
			return;
		}
		try {
			table.requeryTable(null);
			if (table.getRowIndex(meta.getCurrentBookmark()) < 0) {
				meta.setCurrentBookmark(table.getCurrentBookmark());
				dataModel.clearCurrentPath(meta);
			}
			for (int i = 0; i < ((TreeNode) meta).getChildCount(); i++) {
				MetaDataModel child = (MetaDataModel) ((TreeNode) meta).getChildAt(i);
				requeryCurrentRowAndBelow(child, dataModel.getCurrentDataTable(null, child));
			}
		} catch (DataModelException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * The IDE data set moved to the given row: the model follows. A move the
	 * model's listeners refuse puts the IDE data set back on the model's row.
	 */
	protected void navigated(int row) {
		DataTableModel table = getCurrentDataTable();
		if (table == null || !dataModel.getEventsEnabled()) {
			return;
		}
		long bookmark = table.getRowIdentifier(row);
		if (bookmark == -1 || bookmark == currentBookmark) {
			return;
		}
		try {
			if (!dataModel.moveToRow(null, table, bookmark)) {
				table.moveToRow(currentBookmark);
			}
		} catch (DataModelException e) {
			System.out.println(e.toString());
		}
	}
}
