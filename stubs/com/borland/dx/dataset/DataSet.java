package com.borland.dx.dataset;

import java.util.Vector;
import java.util.function.Consumer;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.DataSet (outside code that
 * can't be had here): an in-memory data set with named, typed columns, rows, a
 * current row, insert/edit/post/cancel/delete, saveChanges and refresh (back to
 * the rows of the last saveChanges), listeners with the IDE's events, and a
 * master link: a detail shows the rows that match its master's current row.
 * An edit is posted when the data set moves to another row.
 */
public abstract class DataSet extends ReadWriteRow {

	/** getStatus() flags of the current row. */
	public static final int STATUS_INSERTED = 0x02;
	public static final int STATUS_MODIFIED = 0x04;

	private static final class Row {
		final long id;
		Object[] values;

		Row(long id, Object[] values) {
			this.id = id;
			this.values = values;
		}
	}

	private Column[] columns = new Column[0];
	private Vector rows = new Vector();
	private Vector saved = new Vector();
	private Vector view;
	private Row viewMaster;
	private int row;
	private long nextId = 1;
	private boolean open;
	private boolean eventsEnabled = true;
	private Object[] original;
	private Row newRow;
	private MasterLinkDescriptor masterLink;
	private final Vector details = new Vector();
	private final Vector accessListeners = new Vector();
	private final Vector dataChangeListeners = new Vector();
	private final Vector navigationListeners = new Vector();
	final Vector editListeners = new Vector();

	public void setColumns(Column[] columns) {
		this.columns = columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public Column getColumn(int ordinal) {
		return columns[ordinal];
	}

	private int ordinal(String columnName) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getColumnName().equalsIgnoreCase(columnName)) {
				return i;
			}
		}
		throw new DataSetException("Unknown column " + columnName);
	}

	public void setMasterLink(MasterLinkDescriptor link) {
		masterLink = link;
		link.getMasterDataSet().details.addElement(this);
	}

	public StorageDataSet getStorageDataSet() {
		return this instanceof StorageDataSet ? (StorageDataSet) this : null;
	}

	/** Fails when there are no columns or a link column is unknown. */
	public void open() {
		if (columns.length == 0) {
			throw new DataSetException("No columns");
		}
		if (masterLink != null) {
			for (int i = 0; i < masterLink.getDetailLinkColumns().length; i++) {
				ordinal(masterLink.getDetailLinkColumns()[i]);
				masterLink.getMasterDataSet().ordinal(masterLink.getMasterLinkColumns()[i]);
			}
		}
		open = true;
		view = null;
	}

	/** Closes; listeners told of it may reopen, their exceptions come back here. */
	public void close() {
		open = false;
		AccessEvent e = new AccessEvent(this, AccessEvent.CLOSE);
		fire(accessListeners, l -> ((AccessListener) l).accessChange(e));
		if (!e.getExceptions().isEmpty()) {
			throw new DataSetException(e.getExceptions().elementAt(0).toString());
		}
	}

	public boolean isOpen() {
		return open;
	}

	private Row current() {
		Vector v = view();
		return row < v.size() ? (Row) v.elementAt(row) : null;
	}

	private Vector view() {
		if (!open) {
			throw new DataSetException("DataSet is not open");
		}
		Row m = masterLink == null ? null : masterLink.getMasterDataSet().current();
		if (view == null || m != viewMaster) {
			if (m != viewMaster) {
				row = 0;
				original = null;
				newRow = null;
			}
			viewMaster = m;
			view = new Vector();
			for (int i = 0; i < rows.size(); i++) {
				if (matches((Row) rows.elementAt(i), m)) {
					view.addElement(rows.elementAt(i));
				}
			}
			row = Math.max(0, Math.min(row, view.size() - 1));
		}
		return view;
	}

	private boolean matches(Row r, Row master) {
		if (masterLink == null) {
			return true;
		}
		if (master == null) {
			return false;
		}
		String[] d = masterLink.getDetailLinkColumns();
		for (int i = 0; i < d.length; i++) {
			Object mv = master.values[masterLink.getMasterDataSet().ordinal(masterLink.getMasterLinkColumns()[i])];
			Object dv = r.values[ordinal(d[i])];
			if (mv == null ? dv != null : !mv.equals(dv)) {
				return false;
			}
		}
		return true;
	}

	public int getRowCount() {
		return view().size();
	}

	public int getRow() {
		return open ? row : -1;
	}

	/** The identity of the row at the index; it stays with the row. */
	public long getInternalRow(int r) {
		return ((Row) view().elementAt(r)).id;
	}

	public void getVariant(int ordinal, int r, Variant value) {
		value.setAsObject(((Row) view().elementAt(r)).values[ordinal], columns[ordinal].getDataType());
	}

	public Object getObject(String columnName) {
		Row cur = current();
		return cur == null ? null : cur.values[ordinal(columnName)];
	}

	/** Sets a value of the current row, starting an edit. */
	public void setObject(String columnName, Object value) {
		Row cur = current();
		if (cur == null) {
			throw new DataSetException("No current row");
		}
		int i = ordinal(columnName);
		if (original == null && newRow != cur) {
			edit(l -> l.modifying(this));
			original = (Object[]) cur.values.clone();
		}
		cur.values[i] = value;
		fireDataChange(DataChangeEvent.ROW_CHANGED, row);
	}

	public int getStatus() {
		Row cur = open ? current() : null;
		return (cur != null && cur == newRow ? STATUS_INSERTED : 0) | (original != null ? STATUS_MODIFIED : 0);
	}

	public boolean goToRow(int r) {
		if (r < 0 || r >= getRowCount()) {
			return false;
		}
		if (r != row) {
			post();
			for (int i = 0; i < details.size(); i++) {
				((DataSet) details.elementAt(i)).post();
			}
			row = r;
			moved();
		}
		return true;
	}

	public boolean first() {
		return goToRow(0);
	}

	public boolean next() {
		return goToRow(row + 1);
	}

	public boolean prior() {
		return goToRow(row - 1);
	}

	/** Inserts an empty row (with the master's link values) before or after the current one. */
	public void insertRow(boolean before) {
		post();
		Vector v = view();
		edit(l -> l.inserting(this));
		Object[] values = new Object[columns.length];
		if (masterLink != null) {
			DataSet m = masterLink.getMasterDataSet();
			for (int i = 0; i < masterLink.getDetailLinkColumns().length; i++) {
				values[ordinal(masterLink.getDetailLinkColumns()[i])] = m.getObject(masterLink.getMasterLinkColumns()[i]);
			}
		}
		Row nr = new Row(nextId++, values);
		int pos = v.isEmpty() ? 0 : before ? row : row + 1;
		if (pos < v.size()) {
			rows.insertElementAt(nr, rows.indexOf(v.elementAt(pos)));
		} else {
			rows.addElement(nr);
		}
		v.insertElementAt(nr, pos);
		row = pos;
		newRow = nr;
		original = null;
		fireDataChange(DataChangeEvent.ROW_ADDED, pos);
		edit(l -> l.inserted(this));
		moved();
	}

	/** Posts the edit or insert of the current row. */
	public void post() {
		Row cur = open ? current() : null;
		if (cur == null || (original == null && newRow != cur)) {
			return;
		}
		boolean added = cur == newRow;
		edit(l -> {
			if (added) {
				l.adding(this, this);
			} else {
				l.updating(this, this, this);
			}
		});
		original = null;
		newRow = null;
		edit(l -> {
			if (added) {
				l.added(this);
			} else {
				l.updated(this);
			}
		});
		fireDataChange(added ? DataChangeEvent.ROW_ADDED : DataChangeEvent.ROW_CHANGE_POSTED, row);
	}

	/** Drops the edit of the current row, or the row itself if it was inserted. */
	public void cancel() {
		Row cur = open ? current() : null;
		if (cur == null || (original == null && newRow != cur)) {
			return;
		}
		edit(l -> l.canceling(this));
		int r = row;
		boolean removed = cur == newRow;
		if (removed) {
			remove(cur);
		} else {
			cur.values = original;
		}
		original = null;
		newRow = null;
		fireDataChange(DataChangeEvent.ROW_DELETED, r);
		if (removed) {
			moved();
		}
	}

	public void deleteRow() {
		Row cur = current();
		if (cur == null) {
			throw new DataSetException("No current row");
		}
		if (cur == newRow) {
			cancel();
			return;
		}
		original = null;
		edit(l -> l.deleting(this));
		int r = row;
		remove(cur);
		fireDataChange(DataChangeEvent.ROW_DELETED, r);
		edit(l -> l.deleted(this));
		moved();
	}

	private void remove(Row r) {
		rows.removeElement(r);
		view.removeElement(r);
		row = Math.max(0, Math.min(row, view.size() - 1));
	}

	/** Posts, and keeps the rows as they are now for refresh. */
	public void saveChanges() {
		post();
		saved = copy(rows);
	}

	public boolean refreshSupported() {
		return true;
	}

	/** Drops every change since the last saveChanges and starts again on the first row. */
	public void refresh() {
		view();
		original = null;
		newRow = null;
		rows = copy(saved);
		view = null;
		row = 0;
		fireDataChange(DataChangeEvent.DATA_CHANGED, getRow());
		moved();
	}

	private static Vector copy(Vector v) {
		Vector c = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Row r = (Row) v.elementAt(i);
			c.addElement(new Row(r.id, (Object[]) r.values.clone()));
		}
		return c;
	}

	public void enableDataSetEvents(boolean enable) {
		eventsEnabled = enable;
	}

	public void addAccessListener(AccessListener l) {
		accessListeners.addElement(l);
	}

	public void addDataChangeListener(DataChangeListener l) {
		dataChangeListeners.addElement(l);
	}

	public void addNavigationListener(NavigationListener l) {
		navigationListeners.addElement(l);
	}

	private void fire(Vector listeners, Consumer c) {
		Vector v = (Vector) listeners.clone();
		for (int i = 0; i < v.size(); i++) {
			c.accept(v.elementAt(i));
		}
	}

	private void edit(Consumer<EditListener> c) {
		fire(editListeners, l -> c.accept((EditListener) l));
	}

	private void fireDataChange(int id, int r) {
		if (eventsEnabled) {
			DataChangeEvent e = new DataChangeEvent(this, id, r);
			fire(dataChangeListeners, l -> ((DataChangeListener) l).dataChanged(e));
		}
	}

	/** Tells the listeners of the move, then the open details that their rows changed. */
	private void moved() {
		if (eventsEnabled) {
			NavigationEvent e = new NavigationEvent(this);
			fire(navigationListeners, l -> ((NavigationListener) l).navigated(e));
		}
		for (int i = 0; i < details.size(); i++) {
			DataSet d = (DataSet) details.elementAt(i);
			if (d.isOpen()) {
				d.view();
				d.fireDataChange(DataChangeEvent.DATA_CHANGED, d.row);
			}
		}
	}
}
