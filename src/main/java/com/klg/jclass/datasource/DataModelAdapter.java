/*
 * Implements every DataModelListener callback as an empty method, so a subclass overrides only the
 * events it handles. Since these bodies never call cancelProposedAction, an inherited before*
 * callback never vetoes, and the event stays uncancelled.
 */
package com.klg.jclass.datasource;

/**
 * A DataModelListener whose methods do nothing; subclasses override the
 * events they need.
 */
public class DataModelAdapter implements DataModelListener {

	public void afterChangeOfRowData(DataModelEvent e) {
	}

	public void afterDeleteRow(DataModelEvent e) {
	}

	public void afterInsertRow(DataModelEvent e) {
	}

	public void afterMoveToCurrentRow(DataModelEvent e) {
	}

	public void afterRequeryRowAndDetails(DataModelEvent e) {
	}

	public void afterRequeryTable(DataModelEvent e) {
	}

	public void afterReset(DataModelEvent e) {
	}

	/**
	 * Leaving a before* method un-overridden lets the announced action go ahead, because only
	 * cancelProposedAction marks the event cancelled.
	 */
	public void beforeCancelAll(DataModelEvent e) {
	}

	public void beforeCancelRowChanges(DataModelEvent e) {
	}

	public void beforeCommitAll(DataModelEvent e) {
	}

	public void beforeCommitConditional(DataModelEvent e) {
	}

	public void beforeCommitRow(DataModelEvent e) {
	}

	public void beforeDeleteRow(DataModelEvent e) {
	}

	public void beforeDeleteTable(DataModelEvent e) {
	}

	public void beforeEditCell(DataModelEvent e) {
	}

	public void beforeInsertRow(DataModelEvent e) {
	}

	public void beforeMoveToCurrentRow(DataModelEvent e) {
	}

	public void beforeRequery(DataModelEvent e) {
	}

	public void beforeReset(DataModelEvent e) {
	}

	public void beginEvents(DataModelEvent e) {
	}

	public void endEvents(DataModelEvent e) {
	}

	public void initialize(DataModelEvent e) {
	}

	public void originatorNavigateRow(DataModelEvent e) {
	}
}
