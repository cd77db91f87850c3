/*
 * Carries one data model notification: a command code from 1 to 23, the table, bookmark, row index
 * and column it concerns, the listener that asked for it, and a cancelled flag. dispatch routes
 * the event to the DataModelListener method matching its command. If a model sends the same event
 * object to several listeners, the flag lives on the event and is never cleared. A veto by one
 * listener therefore stays visible to the model and to every later listener.
 */
package com.klg.jclass.datasource;

import java.util.EventObject;

/**
 * An event of a DataModel: what happens (the command), to which table and
 * row, and which listener asked for it. A listener vetoes a before* event
 * with cancelProposedAction().
 */
public class DataModelEvent extends EventObject {

	static final long serialVersionUID = 1L;

	/**
	 * The codes run 1 to 23 in the alphabetical order of the listener methods. A new code needs
	 * both a constant here and a case in dispatch.
	 */
	public static final int AFTER_CHANGE_OF_ROW_DATA = 1;
	public static final int AFTER_DELETE_ROW = 2;
	public static final int AFTER_INSERT_ROW = 3;
	public static final int AFTER_MOVE_TO_CURRENT_ROW = 4;
	public static final int AFTER_REQUERY_ROW_AND_DETAILS = 5;
	public static final int AFTER_REQUERY_TABLE = 6;
	public static final int AFTER_RESET = 7;
	public static final int BEFORE_CANCEL_ALL = 8;
	public static final int BEFORE_CANCEL_ROW_CHANGES = 9;
	public static final int BEFORE_COMMIT_ALL = 10;
	public static final int BEFORE_COMMIT_CONDITIONAL = 11;
	public static final int BEFORE_COMMIT_ROW = 12;
	public static final int BEFORE_DELETE_ROW = 13;
	public static final int BEFORE_DELETE_TABLE = 14;
	public static final int BEFORE_EDIT_CELL = 15;
	public static final int BEFORE_INSERT_ROW = 16;
	public static final int BEFORE_MOVE_TO_CURRENT_ROW = 17;
	public static final int BEFORE_REQUERY = 18;
	public static final int BEFORE_RESET = 19;
	public static final int BEGIN_EVENTS = 20;
	public static final int END_EVENTS = 21;
	public static final int INITIALIZE = 22;
	public static final int ORIGINATOR_NAVIGATE_ROW = 23;

	/**
	 * Selects the listener method in dispatch; a value outside 1 to 23 makes dispatch call
	 * nothing.
	 */
	protected int command;
	protected DataModelListener originator;
	protected DataTableModel table;
	protected long bookmark;
	protected int rowIndex;
	protected String columnName;
	/**
	 * Starts false; only cancelProposedAction sets it, and nothing resets it, so a veto cannot be
	 * undone on this event.
	 */
	protected boolean cancelled = false;

	public DataModelEvent(Object source, int command, DataModelListener originator,
			DataTableModel table, long bookmark, int rowIndex, String columnName) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.command = command;
		this.originator = originator;
		this.table = table;
		this.bookmark = bookmark;
		this.rowIndex = rowIndex;
		this.columnName = columnName;
	}

	public int getCommand() {
		return command;
	}

	public DataModelListener getOriginator() {
		return originator;
	}

	public DataTableModel getTable() {
		return table;
	}

	public long getBookmark() {
		return bookmark;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public String getColumnName() {
		return columnName;
	}

	/** Vetoes the action a before* event announces. */
	public void cancelProposedAction() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Calls the listener method that matches the command. */
	public void dispatch(DataModelListener l) {
		// Makes exactly one listener call for a known command, so a null listener throws
		// NullPointerException there but is never touched for an unknown command.
		switch (command) {
		case AFTER_CHANGE_OF_ROW_DATA: l.afterChangeOfRowData(this); break;
		case AFTER_DELETE_ROW: l.afterDeleteRow(this); break;
		case AFTER_INSERT_ROW: l.afterInsertRow(this); break;
		case AFTER_MOVE_TO_CURRENT_ROW: l.afterMoveToCurrentRow(this); break;
		case AFTER_REQUERY_ROW_AND_DETAILS: l.afterRequeryRowAndDetails(this); break;
		case AFTER_REQUERY_TABLE: l.afterRequeryTable(this); break;
		case AFTER_RESET: l.afterReset(this); break;
		case BEFORE_CANCEL_ALL: l.beforeCancelAll(this); break;
		case BEFORE_CANCEL_ROW_CHANGES: l.beforeCancelRowChanges(this); break;
		case BEFORE_COMMIT_ALL: l.beforeCommitAll(this); break;
		case BEFORE_COMMIT_CONDITIONAL: l.beforeCommitConditional(this); break;
		case BEFORE_COMMIT_ROW: l.beforeCommitRow(this); break;
		case BEFORE_DELETE_ROW: l.beforeDeleteRow(this); break;
		case BEFORE_DELETE_TABLE: l.beforeDeleteTable(this); break;
		case BEFORE_EDIT_CELL: l.beforeEditCell(this); break;
		case BEFORE_INSERT_ROW: l.beforeInsertRow(this); break;
		case BEFORE_MOVE_TO_CURRENT_ROW: l.beforeMoveToCurrentRow(this); break;
		case BEFORE_REQUERY: l.beforeRequery(this); break;
		case BEFORE_RESET: l.beforeReset(this); break;
		case BEGIN_EVENTS: l.beginEvents(this); break;
		case END_EVENTS: l.endEvents(this); break;
		case INITIALIZE: l.initialize(this); break;
		case ORIGINATOR_NAVIGATE_ROW: l.originatorNavigateRow(this); break;
		// Unknown commands fall through silently and call no method.
		default:
		}
	}
}
