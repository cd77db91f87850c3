package com.klg.jclass.datasource.jbuilder;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * The rows of an IDE data set for one parent row, as a DataTableModel. The
 * rows are copied from the data set in its order, so a row index here is the
 * data set's row index while the data set shows this table. A bookmark is the
 * node's meta ID and the data set's internal row, so it stays with its row.
 * Changes made through the model are made on the data set first, with model
 * events off so that the data set's events are not handled twice.
 */
public class DataTable extends DataSourceTreeNode implements DataTableModel {

	static final long serialVersionUID = 1L;

	/** Row status codes. */
	public static final int UPDATED = 1, INSERTED = 2, DELETED = 3, UNCHANGED = 4;

	protected static class Row {
		long bookmark;
		Object[] values, original;
		int status;

		Row(long bookmark, Object[] values, int status) {
			this.bookmark = bookmark;
			this.values = values;
			this.status = status;
		}

		boolean same(Row r) {
			return r.bookmark == bookmark && r.status == status && Arrays.equals(r.values, values);
		}
	}

	protected MetaData meta;
	protected transient DataSet dataSet;
	protected long parentBookmark = -1;
	protected Vector rows = new Vector();
	protected int cursor = -1;
	protected Hashtable internalData = new Hashtable();
	protected Hashtable userData = new Hashtable();
	private long ideCurrent = -1;

	/** The root table of the node: the rows the data set shows now. */
	public DataTable(MetaData meta, DataSet dataSet) {
		this(meta, dataSet, -1);
		load();
	}

	protected DataTable(MetaData meta, DataSet dataSet, long parentBookmark) {
		this.meta = meta;
		this.dataSet = dataSet;
		this.parentBookmark = parentBookmark;
	}

	protected void load() {
		rows = readRows();
		cursor = Math.max(indexOf(rows, ideCurrent), rows.isEmpty() ? -1 : 0);
	}

	protected DataTable parentTable() {
		return getParent() instanceof DataTable ? (DataTable) getParent() : null;
	}

	protected long bookmark(long internalRow) {
		return ((long) meta.getMetaID() << 32) | internalRow;
	}

	/** Turns model events off; returns the former state for on(). */
	protected boolean off() {
		DataModel m = meta.getDataModel();
		boolean was = m.getEventsEnabled();
		m.enableDataModelEvents(false);
		return was;
	}

	protected void on(boolean was) {
		meta.getDataModel().enableDataModelEvents(was);
	}

	protected boolean fire(int command, DataModelListener requester, long bookmark, int index, String column) {
		DataModel m = meta.getDataModel();
		return m.fireDataModelEvent(new DataModelEvent(m, command, requester, this, bookmark, index, column));
	}

	/** The data set's index of the row; the data set must show this table. */
	protected int ideIndex(long bookmark) {
		for (int i = dataSet.getRowCount() - 1; i >= 0; i--) {
			if (bookmark(dataSet.getInternalRow(i)) == bookmark) {
				return i;
			}
		}
		return -1;
	}

	/** Moves the data sets of this table and those above to the row (model events must be off). */
	protected boolean positionIde(long bookmark) {
		DataTable p = parentTable();
		if (p != null && !p.positionIde(parentBookmark)) {
			return false;
		}
		int i = ideIndex(bookmark);
		return i >= 0 && dataSet.goToRow(i);
	}

	/** Puts the data sets back on the model's current rows (model events must be off). */
	protected void followModel() {
		for (TreeNode n = meta; n instanceof MetaData; n = n.getParent()) {
			MetaData m = (MetaData) n;
			DataTableModel t = m.getCurrentDataTable();
			if (t instanceof DataTable && t.getRowIndex(m.getCurrentBookmark()) >= 0) {
				((DataTable) t).positionIde(m.getCurrentBookmark());
				return;
			}
		}
	}

	protected Row readRow(int i, Variant v) {
		Object[] values = new Object[dataSet.getColumnCount()];
		for (int j = 0; j < values.length; j++) {
			dataSet.getVariant(j, i, v);
			values[j] = v.getAsObject();
		}
		int status = i != dataSet.getRow() ? UNCHANGED
				: (dataSet.getStatus() & DataSet.STATUS_INSERTED) != 0 ? INSERTED
				: (dataSet.getStatus() & DataSet.STATUS_MODIFIED) != 0 ? UPDATED : UNCHANGED;
		return new Row(bookmark(dataSet.getInternalRow(i)), values, status);
	}

	/**
	 * Reads this table's rows from the data set. If the data sets above show
	 * other rows, they are moved for the read and put back.
	 */
	protected Vector readRows() {
		Vector v = new Vector();
		DataTable p = parentTable();
		int savedParent = -1;
		int savedOwn = dataSet.getRow();
		Vector saved = new Vector();
		boolean was = off();
		try {
			if (p != null && p.ideIndex(parentBookmark) != p.dataSet.getRow()) {
				savedParent = p.dataSet.getRow();
				p.ideRows(saved);
				if (!p.positionIde(parentBookmark)) {
					return v;
				}
			}
			Variant value = new Variant();
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				v.addElement(readRow(i, value));
			}
			ideCurrent = savedParent < 0 && dataSet.getRow() >= 0 && dataSet.getRow() < v.size()
					? ((Row) v.elementAt(dataSet.getRow())).bookmark : -1;
		} finally {
			if (savedParent >= 0) {
				p.goToIdeRows(saved, saved.size() - 1);
				dataSet.goToRow(savedOwn);
			}
			on(was);
		}
		return v;
	}

	/** Adds the rows the data sets of the tables above and of this one show, the top one first. */
	private void ideRows(Vector v) {
		DataTable p = parentTable();
		if (p != null) {
			p.ideRows(v);
		}
		v.addElement(Integer.valueOf(dataSet.getRow()));
	}

	/** Puts the data sets of the tables above and of this one back on the rows ideRows gave; k is this one's. */
	private void goToIdeRows(Vector v, int k) {
		DataTable p = parentTable();
		if (p != null) {
			p.goToIdeRows(v, k - 1);
		}
		dataSet.goToRow(((Integer) v.elementAt(k)).intValue());
	}

	protected static int indexOf(Vector v, long bookmark) {
		for (int i = 0; i < v.size(); i++) {
			if (((Row) v.elementAt(i)).bookmark == bookmark) {
				return i;
			}
		}
		return -1;
	}

	protected Row row(long bookmark) {
		int i = getRowIndex(bookmark);
		return i < 0 ? null : (Row) rows.elementAt(i);
	}

	/** Removes the row and its child tables; the cursor and the node's current row stay valid. */
	protected void removeRow(int i) {
		long bookmark = getRowIdentifier(i);
		rows.removeElementAt(i);
		if (cursor > i || cursor >= rows.size()) {
			cursor--;
		}
		removeChildTables(bookmark);
		if (meta.getCurrentDataTable() == this && meta.getCurrentBookmark() == bookmark) {
			meta.setCurrentBookmark(getCurrentBookmark());
			meta.getDataModel().clearCurrentPath(meta);
		}
	}

	protected void removeChildTables(long bookmark) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			DataTable t = (DataTable) getChildAt(i);
			if (t.parentBookmark == bookmark) {
				if (t.meta.getCurrentDataTable() == t) {
					t.meta.setCurrentDataTable(null);
					t.meta.setCurrentBookmark(-1);
					meta.getDataModel().clearCurrentPath(t.meta);
				}
				remove(i);
			}
		}
	}

	// Called by MetaData for changes made on the IDE side.

	/** The bookmark of the data set's row index, -1 if there is none. */
	public long getBookmarkFromIdeIndex(int ideRow) {
		return getRowIdentifier(ideRow);
	}

	/** The data set inserted a row at the index: the model gets it too. */
	public void addRow2(int ideRow) {
		Row r = readRow(ideRow, new Variant());
		r.status = INSERTED;
		rows.insertElementAt(r, ideRow);
		if (cursor >= ideRow) {
			cursor++;
		}
		fire(DataModelEvent.AFTER_INSERT_ROW, null, r.bookmark, ideRow, null);
	}

	/** The data set saved the row: it is no longer changed. */
	public void commitRow2(long bookmark) {
		Row r = row(bookmark);
		if (r != null && r.status != UNCHANGED) {
			r.status = UNCHANGED;
			fire(DataModelEvent.AFTER_CHANGE_OF_ROW_DATA, null, bookmark, getRowIndex(bookmark), null);
		}
	}

	// DataTableModel

	public MetaDataModel getMetaData() {
		return meta;
	}

	public long getParentBookmark() {
		return parentBookmark;
	}

	public int getRowCount() {
		return rows.size();
	}

	public long getRowIdentifier(int row) {
		return row >= 0 && row < rows.size() ? ((Row) rows.elementAt(row)).bookmark : -1;
	}

	public int getRowIndex(long bookmark) {
		return indexOf(rows, bookmark);
	}

	/** 1 updated, 2 inserted, 4 unchanged; 0 for an unknown row. */
	public int getRowStatus(long bookmark) {
		Row r = row(bookmark);
		return r == null ? 0 : r.status;
	}

	public Object getResultData(long bookmark, String fieldName) {
		Row r = row(bookmark);
		int c = meta.getColumnIndex(fieldName);
		return r == null || c < 0 ? null : r.values[c];
	}

	public Object createNewRow() {
		return new Object[meta.getColumnCount()];
	}

	public long addRow(DataModelListener requester) throws DataModelException {
		return addRow(requester, null, -1, INSERTED);
	}

	public long addRow(DataModelListener requester, Object item) throws DataModelException {
		return addRow(requester, item, -1, INSERTED);
	}

	public long addRow(DataModelListener requester, Object item, int position) throws DataModelException {
		return addRow(requester, item, position, INSERTED);
	}

	/**
	 * Inserts a row in the data set before the row at the position (at the
	 * end if there is none), with the values of item (an Object[] in column
	 * order; null leaves a value as the data set sets it) if given. Returns its
	 * bookmark, -1 if refused.
	 */
	public long addRow(DataModelListener requester, Object item, int position, int initialState)
			throws DataModelException {
		if (!fire(DataModelEvent.BEFORE_INSERT_ROW, requester, -1, position, null)) {
			return -1;
		}
		DataTable p = parentTable();
		Row r;
		int i;
		boolean was = off();
		try {
			if (p != null && !p.positionIde(parentBookmark)) {
				return -1;
			}
			if (position >= 0 && position < rows.size()) {
				dataSet.goToRow(ideIndex(getRowIdentifier(position)));
				dataSet.insertRow(true);
			} else {
				dataSet.goToRow(dataSet.getRowCount() - 1);
				dataSet.insertRow(false);
			}
			for (int j = 0; item != null && j < ((Object[]) item).length; j++) {
				if (((Object[]) item)[j] != null) {
					dataSet.setObject(meta.getColumnIdentifier(j), ((Object[]) item)[j]);
				}
			}
			i = dataSet.getRow();
			r = readRow(i, new Variant());
		} catch (RuntimeException e) {
			throw new DataModelException(107, e);
		} finally {
			on(was);
		}
		r.status = initialState;
		rows.insertElementAt(r, i);
		if (cursor >= i) {
			cursor++;
		}
		fire(DataModelEvent.AFTER_INSERT_ROW, requester, r.bookmark, i, null);
		return r.bookmark;
	}

	public void updateCell(DataModelListener requester, long row, String column, Object data)
			throws DataModelException {
		Row r = row(row);
		int c = meta.getColumnIndex(column);
		if (r == null || c < 0 || !fire(DataModelEvent.BEFORE_EDIT_CELL, requester, row, getRowIndex(row), column)) {
			return;
		}
		boolean was = off();
		try {
			if (!positionIde(row)) {
				return;
			}
			dataSet.setObject(column, data);
			followModel();
		} catch (RuntimeException e) {
			throw new DataModelException(107, e);
		} finally {
			on(was);
		}
		if (r.status == UNCHANGED) {
			r.original = (Object[]) r.values.clone();
			r.status = UPDATED;
		}
		r.values[c] = data;
		fire(DataModelEvent.AFTER_CHANGE_OF_ROW_DATA, requester, row, getRowIndex(row), column);
	}

	public void deleteRow(DataModelListener requester, long bookmark) throws DataModelException {
		int i = getRowIndex(bookmark);
		if (i < 0 || !fire(DataModelEvent.BEFORE_DELETE_ROW, requester, bookmark, i, null)) {
			return;
		}
		boolean was = off();
		try {
			if (positionIde(bookmark)) {
				dataSet.deleteRow();
			}
		} catch (RuntimeException e) {
			throw new DataModelException(107, e);
		} finally {
			on(was);
		}
		removeRow(i);
		was = off();
		try {
			followModel();
		} finally {
			on(was);
		}
		fire(DataModelEvent.AFTER_DELETE_ROW, requester, bookmark, i, null);
		DataModel m = meta.getDataModel();
		m.fireDataModelEvent(new DataModelEvent(m, DataModelEvent.ORIGINATOR_NAVIGATE_ROW, requester, this,
				getCurrentBookmark(), cursor, null), requester);
	}

	/** Posts and saves the row in the data set. False if refused. */
	public boolean commitRow(DataModelListener requester, long bookmark) throws DataModelException {
		Row r = row(bookmark);
		if (r == null || !fire(DataModelEvent.BEFORE_COMMIT_ROW, requester, bookmark, getRowIndex(bookmark), null)) {
			return false;
		}
		boolean was = off();
		try {
			if (positionIde(bookmark)) {
				dataSet.saveChanges();
			}
			followModel();
		} catch (RuntimeException e) {
			throw new DataModelException(107, e);
		} finally {
			on(was);
		}
		r.status = UNCHANGED;
		fire(DataModelEvent.AFTER_CHANGE_OF_ROW_DATA, requester, bookmark, getRowIndex(bookmark), null);
		return true;
	}

	public void commitAll(DataModelListener requester) throws DataModelException {
		for (int i = 0; i < rows.size(); i++) {
			if (((Row) rows.elementAt(i)).status != UNCHANGED) {
				commitRow(requester, getRowIdentifier(i));
			}
		}
	}

	/** Commits the row and the tables below it. */
	public void commitSubTree(DataModelListener requester, long bookmark) throws DataModelException {
		if (getRowStatus(bookmark) != UNCHANGED) {
			commitRow(requester, bookmark);
		}
		for (int i = 0; i < getChildCount(); i++) {
			DataTable t = (DataTable) getChildAt(i);
			if (t.parentBookmark == bookmark) {
				t.conditionallyCommitYourselfAndChildren(requester);
			}
		}
	}

	/** Commits this table and those below, unless a listener refuses. */
	public void conditionallyCommitYourselfAndChildren(DataModelListener requester) throws DataModelException {
		if (fire(DataModelEvent.BEFORE_COMMIT_CONDITIONAL, requester, parentBookmark, -1, null)) {
			for (int i = 0; i < rows.size(); i++) {
				commitSubTree(requester, getRowIdentifier(i));
			}
		}
	}

	/** Drops the unsaved changes of the row in the data set, and reads it again. */
	public void cancelRowChanges(DataModelListener requester, long bookmark) throws DataModelException {
		Row r = row(bookmark);
		if (r == null || r.status == UNCHANGED
				|| !fire(DataModelEvent.BEFORE_CANCEL_ROW_CHANGES, requester, bookmark, getRowIndex(bookmark), null)) {
			return;
		}
		boolean was = off();
		try {
			if (positionIde(bookmark)) {
				dataSet.cancel();
				// The data set posts an edit when it leaves the row; the values read before it go back.
				for (int j = 0; r.original != null && j < r.original.length; j++) {
					dataSet.setObject(meta.getColumnIdentifier(j), r.original[j]);
				}
				dataSet.post();
			}
			followModel();
		} catch (RuntimeException e) {
			throw new DataModelException(107, e);
		} finally {
			on(was);
		}
		requeryRow(requester, bookmark);
	}

	public void cancelAllRowChanges(DataModelListener requester) throws DataModelException {
		DataModelException failed = null;
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (i < rows.size() && ((Row) rows.elementAt(i)).status != UNCHANGED) {
				try {
					cancelRowChanges(requester, getRowIdentifier(i));
				} catch (DataModelException e) {
					if (failed == null) {
						failed = e;
					}
				}
			}
		}
		if (failed != null) {
			throw failed;
		}
	}

	public void rollbackTransaction() {
		try {
			cancelAllRowChanges(null);
		} catch (DataModelException e) {
			System.out.println(e.toString());
		}
	}

	/** Reads the row from the data set again; a row the data set no longer has is removed. */
	public void requeryRow(DataModelListener requester, long bookmark) throws DataModelException {
		int i = getRowIndex(bookmark);
		if (i < 0) {
			return;
		}
		Vector fresh = readRows();
		int k = indexOf(fresh, bookmark);
		if (k < 0) {
			removeRow(i);
			fire(DataModelEvent.AFTER_DELETE_ROW, requester, bookmark, i, null);
		} else if (!((Row) fresh.elementAt(k)).same((Row) rows.elementAt(i))) {
			rows.setElementAt(fresh.elementAt(k), i);
			fire(DataModelEvent.AFTER_CHANGE_OF_ROW_DATA, requester, bookmark, i, null);
		}
	}

	/** Reads the row again and drops the tables below it. */
	public void requeryRowAndDetails(DataModelListener requester, long bookmark) throws DataModelException {
		if (!fire(DataModelEvent.BEFORE_REQUERY, requester, bookmark, getRowIndex(bookmark), null)) {
			return;
		}
		requeryRow(requester, bookmark);
		removeChildTables(bookmark);
		fire(DataModelEvent.AFTER_REQUERY_ROW_AND_DETAILS, requester, bookmark, getRowIndex(bookmark), null);
	}

	/** Reads the rows from the data set again; only a change is announced. */
	public void requeryTable(DataModelListener requester) throws DataModelException {
		Vector fresh = readRows();
		boolean same = fresh.size() == rows.size();
		for (int i = 0; same && i < fresh.size(); i++) {
			same = ((Row) fresh.elementAt(i)).same((Row) rows.elementAt(i));
		}
		if (same || !fire(DataModelEvent.BEFORE_REQUERY, requester, getCurrentBookmark(), cursor, null)) {
			return;
		}
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (indexOf(fresh, getRowIdentifier(i)) < 0) {
				removeRow(i);
			}
		}
		rows = fresh;
		cursor = Math.max(indexOf(rows, ideCurrent), rows.isEmpty() ? -1 : Math.min(Math.max(cursor, 0), rows.size() - 1));
		fire(DataModelEvent.AFTER_REQUERY_TABLE, requester, getCurrentBookmark(), cursor, null);
	}

	public DataTableModel requeryLevel() {
		try {
			requeryTable(null);
		} catch (DataModelException e) {
			System.out.println(e.toString());
		}
		return this;
	}

	// The tables below

	public DataTableModel getTable(long bookmark, TreeNode node) {
		for (int i = 0; i < getChildCount(); i++) {
			DataTable t = (DataTable) getChildAt(i);
			if (t.parentBookmark == bookmark && t.meta == node) {
				return t;
			}
		}
		return null;
	}

	/** Makes the table of the child node for the row. */
	public DataTableModel createTable(DataModelListener requester, long bookmark, TreeNode node)
			throws DataModelException {
		if (!(node instanceof MetaData) || node.getParent() != meta || getRowIndex(bookmark) < 0) {
			return null;
		}
		MetaData child = (MetaData) node;
		DataTable t = new DataTable(child, (DataSet) child.getNativeMetaData(), bookmark);
		add(t);
		try {
			t.load();
		} catch (RuntimeException e) {
			remove(t);
			throw new DataModelException(107, e);
		}
		return t;
	}

	/** Drops the tables below this one, except those a listener keeps. */
	public void deleteCacheChildren(DataModelListener l) throws DataModelException {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			DataTable t = (DataTable) getChildAt(i);
			DataModel m = meta.getDataModel();
			if (m.fireDataModelEvent(new DataModelEvent(m, DataModelEvent.BEFORE_DELETE_TABLE, l, t, t.parentBookmark, -1, null))) {
				if (t.meta.getCurrentDataTable() == t) {
					t.meta.setCurrentDataTable(null);
					m.clearCurrentPath(t.meta);
				}
				remove(i);
			}
		}
	}

	/** The bookmarks of the rows above, the top one first. */
	public void getAncestors(Vector v) {
		DataTable p = parentTable();
		if (p != null) {
			p.getAncestors(v);
			v.addElement(Long.valueOf(parentBookmark));
		}
	}

	public long getRootAncestorBookmark(long child) {
		DataTable p = parentTable();
		return p == null ? child : p.getRootAncestorBookmark(parentBookmark);
	}

	public boolean tableIsAncestor(DataTableModel table) {
		for (DataTable p = parentTable(); p != null; p = p.parentTable()) {
			if (p == table) {
				return true;
			}
		}
		return false;
	}

	public boolean isModified() {
		for (int i = 0; i < rows.size(); i++) {
			if (((Row) rows.elementAt(i)).status != UNCHANGED) {
				return true;
			}
		}
		return false;
	}

	public boolean isSubTreeModified(long bookmark) {
		if (getRowStatus(bookmark) != UNCHANGED) {
			return true;
		}
		for (int i = 0; i < getChildCount(); i++) {
			DataTable t = (DataTable) getChildAt(i);
			if (t.parentBookmark == bookmark && t.isTableOrChildrenModified()) {
				return true;
			}
		}
		return false;
	}

	public boolean isTableOrChildrenModified() {
		for (int i = 0; i < getChildCount(); i++) {
			if (((DataTable) getChildAt(i)).isTableOrChildrenModified()) {
				return true;
			}
		}
		return isModified();
	}

	public long[] getDeletedRowBookmarks() {
		return new long[0];
	}

	public long[] getInsertedRowBookmarks() {
		return bookmarks(INSERTED);
	}

	public long[] getUpdatedRowBookmarks() {
		return bookmarks(UPDATED);
	}

	protected long[] bookmarks(int status) {
		Vector v = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			if (((Row) rows.elementAt(i)).status == status) {
				v.addElement(Long.valueOf(getRowIdentifier(i)));
			}
		}
		long[] b = new long[v.size()];
		for (int i = 0; i < b.length; i++) {
			b[i] = ((Long) v.elementAt(i)).longValue();
		}
		return b;
	}

	// Cursor. Only moveToRow moves the data set too.

	public long getCurrentBookmark() {
		return getRowIdentifier(cursor);
	}

	public int getCursor() {
		return cursor;
	}

	public void moveToRow(long bookmark) {
		int i = getRowIndex(bookmark);
		if (i >= 0) {
			cursor = i;
			boolean was = off();
			try {
				positionIde(bookmark);
			} finally {
				on(was);
			}
		}
	}

	public void moveCursorToRow(long rowBookmark) {
		int i = getRowIndex(rowBookmark);
		if (i >= 0) {
			cursor = i;
		}
	}

	public void absolute(int row) {
		cursor = Math.max(-1, Math.min(row, rows.size()));
	}

	public void relative(int rows) {
		absolute(cursor + rows);
	}

	public boolean first() {
		absolute(0);
		return cursor < rows.size();
	}

	public boolean last() {
		absolute(rows.size() - 1);
		return cursor >= 0;
	}

	public boolean next() {
		absolute(cursor + 1);
		return cursor < rows.size();
	}

	public boolean previous() {
		absolute(cursor - 1);
		return cursor >= 0;
	}

	public void beforeFirst() {
		cursor = -1;
	}

	public void afterLast() {
		cursor = rows.size();
	}

	public boolean isBeforeFirst() {
		return cursor < 0;
	}

	public boolean isAfterLast() {
		return cursor >= rows.size();
	}

	/** Events are sent at once; there is no queue. */
	public void clearEventQueue() {
	}

	public void processEventQueue(DataModelListener requester) {
	}

	public Object getInternalData(Object key) {
		return internalData.get(key);
	}

	public void setInternalData(Object key, Object value) {
		if (value == null) {
			internalData.remove(key);
		} else {
			internalData.put(key, value);
		}
	}

	public Object getUserData(Object key) {
		return userData.get(key);
	}

	public void setUserData(Object key, Object value) {
		if (value == null) {
			userData.remove(key);
		} else {
			userData.put(key, value);
		}
	}
}
