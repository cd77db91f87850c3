/*
 * Declares one callback for each of the 23 DataModelEvent commands, each receiving the event
 * itself. DataModelEvent.dispatch chooses which one to call from the command code. An
 * implementation reads the table, row, column and originator from the event. In a before* callback
 * it may mark the event cancelled.
 */
package com.klg.jclass.datasource;

import java.util.EventListener;

/**
 * Receives the events of a DataModel. The before* events may be vetoed with
 * DataModelEvent.cancelProposedAction().
 */
public interface DataModelListener extends EventListener {

	void afterChangeOfRowData(DataModelEvent e);

	void afterDeleteRow(DataModelEvent e);

	void afterInsertRow(DataModelEvent e);

	void afterMoveToCurrentRow(DataModelEvent e);

	void afterRequeryRowAndDetails(DataModelEvent e);

	void afterRequeryTable(DataModelEvent e);

	void afterReset(DataModelEvent e);

	void beforeCancelAll(DataModelEvent e);

	void beforeCancelRowChanges(DataModelEvent e);

	void beforeCommitAll(DataModelEvent e);

	void beforeCommitConditional(DataModelEvent e);

	void beforeCommitRow(DataModelEvent e);

	void beforeDeleteRow(DataModelEvent e);

	void beforeDeleteTable(DataModelEvent e);

	void beforeEditCell(DataModelEvent e);

	void beforeInsertRow(DataModelEvent e);

	void beforeMoveToCurrentRow(DataModelEvent e);

	void beforeRequery(DataModelEvent e);

	void beforeReset(DataModelEvent e);

	/**
	 * beginEvents and endEvents arrive as ordinary events with their own command codes, 20 and 21,
	 * through the same dispatch.
	 */
	void beginEvents(DataModelEvent e);

	void endEvents(DataModelEvent e);

	void initialize(DataModelEvent e);

	void originatorNavigateRow(DataModelEvent e);
}
