package com.borland.dx.dataset;

import java.util.EventObject;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.DataChangeEvent (outside code
 * that can't be had here): which change, and the row it touched.
 */
public class DataChangeEvent extends EventObject {

	/** A row was inserted, or a new row was posted. */
	public static final int ROW_ADDED = 1;
	/** A row was deleted, or an edit or insert was cancelled. */
	public static final int ROW_DELETED = 2;
	/** A value of a row was changed (not yet posted). */
	public static final int ROW_CHANGED = 3;
	/** The changes of an existing row were posted. */
	public static final int ROW_CHANGE_POSTED = 4;
	/** The rows changed as a whole (refresh, or the master moved). */
	public static final int DATA_CHANGED = 5;

	private final int id;
	private final int rowAffected;

	public DataChangeEvent(Object source, int id, int rowAffected) {
		super(source);
		this.id = id;
		this.rowAffected = rowAffected;
	}

	public int getID() {
		return id;
	}

	public int getRowAffected() {
		return rowAffected;
	}
}
