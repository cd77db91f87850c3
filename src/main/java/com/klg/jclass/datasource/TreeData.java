package com.klg.jclass.datasource;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * The in-memory DataModel: a tree of meta data nodes, a tree of data tables
 * (each table's children are the tables of the child nodes for its rows),
 * the current table and row of each level (kept on the meta data nodes), and
 * the events sent to the listeners. The nodes and tables come from the data
 * source adapters (e.g. datasource.jbuilder), which set the roots.
 */
public class TreeData implements DataModel, Serializable {

	static final long serialVersionUID = 1L;

	protected DataSourceTreeModel metaDataTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
	protected DataSourceTreeModel dataTableTree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
	protected Vector listeners = new Vector();
	protected boolean eventsEnabled = true;
	protected String modelName;
	protected DataTableModel currentGlobalTable;
	protected long currentGlobalBookmark = -1;

	public TreeData() {
	}

	public void addDataModelListener(DataModelListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeDataModelListener(DataModelListener listener) {
		listeners.removeElement(listener);
	}

	public Object getListeners() {
		return listeners;
	}

	public void enableDataModelEvents(boolean enabled) {
		eventsEnabled = enabled;
	}

	public boolean getEventsEnabled() {
		return eventsEnabled;
	}

	public boolean fireDataModelEvent(DataModelEvent evt) {
		if (eventsEnabled) {
			Vector v = (Vector) listeners.clone();
			for (int i = 0; i < v.size() && !evt.isCancelled(); i++) {
				evt.dispatch((DataModelListener) v.elementAt(i));
			}
		}
		return !evt.isCancelled();
	}

	public boolean fireDataModelEvent(DataModelEvent evt, DataModelListener listener) {
		if (eventsEnabled && listener != null) {
			evt.dispatch(listener);
		}
		return !evt.isCancelled();
	}

	/** Fires an event of the given command about a row of a table. */
	public boolean fire(int command, DataModelListener requester, DataTableModel table, long bookmark) {
		return fireDataModelEvent(new DataModelEvent(this, command, requester, table, bookmark,
				table == null ? -1 : table.getRowIndex(bookmark), null));
	}

	public TreeModel getMetaDataTree() {
		return metaDataTree;
	}

	public TreeModel getDataTableTree() {
		return dataTableTree;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String name) {
		modelName = name;
	}

	/** The node whose description is the name, searched from the root. */
	public MetaDataModel getMetaData(String name) {
		if (metaDataTree.getRoot() == null || name == null) {
			return null;
		}
		Enumeration e = ((DataSourceTreeNode) metaDataTree.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			MetaDataModel m = (MetaDataModel) e.nextElement();
			if (name.equals(m.getDescription())) {
				return m;
			}
		}
		return null;
	}

	public long getCurrentGlobalBookmark() {
		return currentGlobalBookmark;
	}

	public DataTableModel getCurrentGlobalTable() {
		return currentGlobalTable;
	}

	/**
	 * The table the level shows for the current rows of the levels above;
	 * made the first time it is asked for. Its current row starts on the
	 * table's cursor.
	 */
	public DataTableModel getCurrentDataTable(DataModelListener requester, MetaDataModel meta)
			throws DataModelException {
		if (meta == null) {
			return null;
		}
		DataTableModel table = meta.getCurrentDataTable();
		if (table != null) {
			return table;
		}
		TreeNode parent = ((TreeNode) meta).getParent();
		if (parent == null) {
			if (meta != metaDataTree.getRoot()) {
				return null;
			}
			table = (DataTableModel) dataTableTree.getRoot();
		} else {
			MetaDataModel parentMeta = (MetaDataModel) parent;
			DataTableModel parentTable = getCurrentDataTable(requester, parentMeta);
			long parentBookmark = parentMeta.getCurrentBookmark();
			if (parentTable == null || parentTable.getRowIndex(parentBookmark) < 0) {
				return null;
			}
			table = parentTable.getTable(parentBookmark, (TreeNode) meta);
			if (table == null) {
				table = parentTable.createTable(requester, parentBookmark, (TreeNode) meta);
			}
		}
		if (table != null) {
			meta.setCurrentDataTable(table);
			meta.setCurrentBookmark(table.getCurrentBookmark());
		}
		return table;
	}

	public Object getCurrentDataItem(DataModelListener requester, MetaDataModel meta, String column)
			throws DataModelException {
		DataTableModel table = getCurrentDataTable(requester, meta);
		if (table == null || table.getRowIndex(meta.getCurrentBookmark()) < 0) {
			return null;
		}
		return table.getResultData(meta.getCurrentBookmark(), column);
	}

	/** The levels below the node forget their current table and row. */
	public void clearCurrentPath(MetaDataModel meta) {
		TreeNode node = (TreeNode) meta;
		for (int i = 0; i < node.getChildCount(); i++) {
			MetaDataModel child = (MetaDataModel) node.getChildAt(i);
			child.setCurrentDataTable(null);
			child.setCurrentBookmark(-1);
			clearCurrentPath(child);
		}
	}

	public boolean moveToRow(DataModelListener requester, DataTableModel table, long bookmark)
			throws DataModelException {
		return moveToRow(requester, table, bookmark, false);
	}

	/**
	 * Makes the row the current row of its level, and its parent rows those
	 * of the levels above. Listeners may refuse the move in
	 * beforeMoveToCurrentRow. Without force, moving to the row that is
	 * already current does nothing.
	 */
	public boolean moveToRow(DataModelListener requester, DataTableModel table, long bookmark, boolean force)
			throws DataModelException {
		MetaDataModel meta = table.getMetaData();
		if (table.getRowIndex(bookmark) < 0) {
			return false;
		}
		if (!force && meta.getCurrentDataTable() == table && meta.getCurrentBookmark() == bookmark) {
			return true;
		}
		if (!fire(DataModelEvent.BEFORE_MOVE_TO_CURRENT_ROW, requester, table, bookmark)) {
			return false;
		}
		table.moveToRow(bookmark);
		Vector path = new Vector();
		long b = bookmark;
		for (TreeNode t = (TreeNode) table; t instanceof DataTableModel; t = t.getParent()) {
			path.insertElementAt(new Object[] { t, Long.valueOf(b) }, 0);
			b = ((DataTableModel) t).getParentBookmark();
		}
		for (int i = 0; i < path.size(); i++) {
			DataTableModel t = (DataTableModel) ((Object[]) path.elementAt(i))[0];
			b = ((Long) ((Object[]) path.elementAt(i))[1]).longValue();
			MetaDataModel m = t.getMetaData();
			if (m.getCurrentDataTable() != t || m.getCurrentBookmark() != b) {
				m.setCurrentDataTable(t);
				m.setCurrentBookmark(b);
				clearCurrentPath(m);
			}
		}
		currentGlobalTable = table;
		currentGlobalBookmark = bookmark;
		fire(DataModelEvent.AFTER_MOVE_TO_CURRENT_ROW, requester, table, bookmark);
		return true;
	}

	public boolean isModified() {
		Object root = dataTableTree.getRoot();
		return root != null && ((DataTableModel) root).isTableOrChildrenModified();
	}

	/** Drops the changes of every table, unless a listener refuses. */
	public void cancelAll(DataModelListener requester) throws DataModelException {
		if (fire(DataModelEvent.BEFORE_CANCEL_ALL, requester, null, -1)) {
			for (Enumeration e = tables(); e.hasMoreElements();) {
				((DataTableModel) e.nextElement()).cancelAllRowChanges(requester);
			}
		}
	}

	/** Saves the changes of every table, unless a listener refuses. */
	public void updateAll(DataModelListener requester) throws DataModelException {
		if (fire(DataModelEvent.BEFORE_COMMIT_ALL, requester, null, -1)) {
			for (Enumeration e = tables(); e.hasMoreElements();) {
				((DataTableModel) e.nextElement()).commitAll(requester);
			}
		}
	}

	/** Reads the root table again and starts every level over. */
	public void requeryAll(DataModelListener requester) throws DataModelException {
		DataTableModel root = (DataTableModel) dataTableTree.getRoot();
		if (root == null || !fire(DataModelEvent.BEFORE_RESET, requester, null, -1)) {
			return;
		}
		boolean was = eventsEnabled;
		eventsEnabled = false;
		try {
			((DataSourceTreeNode) root).removeAllChildren();
			root.requeryTable(requester);
		} finally {
			eventsEnabled = was;
		}
		MetaDataModel meta = root.getMetaData();
		meta.setCurrentBookmark(root.getCurrentBookmark());
		clearCurrentPath(meta);
		currentGlobalTable = root;
		currentGlobalBookmark = root.getCurrentBookmark();
		fire(DataModelEvent.AFTER_RESET, requester, null, -1);
	}

	public void clearDataTableTreeInternalData(Object key) {
		for (Enumeration e = tables(); e.hasMoreElements();) {
			((DataTableModel) e.nextElement()).setInternalData(key, null);
		}
	}

	public void clearDataTableTreeUserData(Object key) {
		for (Enumeration e = tables(); e.hasMoreElements();) {
			((DataTableModel) e.nextElement()).setUserData(key, null);
		}
	}

	/** Every table of the data table tree, parents first (a copy: tables may go meanwhile). */
	protected Enumeration tables() {
		Vector v = new Vector();
		Object root = dataTableTree.getRoot();
		for (Enumeration e = root == null ? v.elements() : ((DataSourceTreeNode) root).preorderEnumeration(); e.hasMoreElements();) {
			v.addElement(e.nextElement());
		}
		return v.elements();
	}
}
