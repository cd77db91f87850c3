package com.klg.jclass.datasource.jbuilder;

import com.borland.dx.dataset.AccessEvent;
import com.borland.dx.dataset.AccessListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.DispatchableEvent;
import com.borland.jb.util.ErrorResponse;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.IdeMetaData;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The MetaData class is a subclass of IdeMetaData that is specific to the IDE
 * environment.
 */
public class MetaData extends IdeMetaData implements DataChangeListener,
		AccessListener, NavigationListener, EditListener, DataModelListener {

	static final long serialVersionUID = 2096000383498925335L;

	/**
	 * The MetaData's data set reference
	 */
	protected DataSet dataSet;

	/**
	 * field added for synchronization during the process of adding a row.
	 */
	private boolean addingRow = false;

	/**
	 * field added for synchronization during the process of canceling a row.
	 */
	boolean cancelling = false;

	/**
	 * The row recorded when a delete or cancel starts.
	 */
	private int rowToDeleteOrCancel = -1;

	/**
	 * field added for synchronization during the process of adding a row.
	 */
	private boolean inserting = false;

	/**
	 * This constructor is used to create a child metaData object
	 * 
	 * @param parentModel
	 *            The parent DataModel
	 * @param parentMetaData
	 *            The parent MetaData object
	 * @param dataSetObj
	 *            The metaData's data set
	 */
	public MetaData(DataModel parentModel, MetaData parentMetaData,
			Object dataSetObj) throws DataModelException {
		super(parentModel);
		try {
			dataSet = (DataSet) dataSetObj;
			openDataSet();
			// Data set events stay off while this node is linked into the tree, its columns are
			// built and its listeners are registered, so none of that setup is delivered to the
			// listeners. They come back on only at line 83; an exception in between leaves them
			// off.
			dataSet.enableDataSetEvents(false);
			((DefaultMutableTreeNode) parentMetaData).add(this);
			createColumnObjects();
			addYourselfAsListener();
			dataSet.enableDataSetEvents(true);
		} catch (Exception e) {
			throw new DataModelException(107, e);
		}
	}

	/**
	 * This constructor is used to create a root MetaData object
	 * 
	 * @param parent
	 *            The parent DataModel
	 * @param dataSetObj
	 *            The metaData's data set
	 */
	public MetaData(DataModel parent, Object dataSetObj)
			throws DataModelException {
		super(parent);
		try {
			dataSet = (DataSet) dataSetObj;
			openDataSet();
			// Events are turned off only after openDataSet, so opening still runs with events on.
			dataSet.enableDataSetEvents(false);
			((DataSourceTreeModel) parent.getMetaDataTree()).setRoot(this);
			createColumnObjects();
			((DataSourceTreeModel) parent.getDataTableTree())
					.setRoot(new DataTable(this, (DataSet) dataSetObj));
			addYourselfAsListener();
			dataSet.enableDataSetEvents(true);
		} catch (Exception e) {
			throw new DataModelException(107, e);
		}
	}

	/**
	 * Implementation of DataSet's AccessListener interface method. Reopens
	 * the data set on access event 1.
	 */
	public void accessChange(AccessEvent e) {
		switch (e.getID()) {
		case AccessEvent.CLOSE:
			try {
				openDataSet();
			} catch (Exception ex) {
				((DispatchableEvent) e).appendException(ex);
			}
			break;
		default:
		}
	}

	/**
	 * Implementation of the EditListener interface method. Not used.
	 */
	public void addError(DataSet dataSet, ReadWriteRow row,
			DataSetException dse, ErrorResponse response) {
	}

	/**
	 * Registers this object as a listener on the data set.
	 */
	private void addYourselfAsListener() {
		if (dataSet != null) {
			dataSet.addAccessListener(this);
			dataSet.addDataChangeListener(this);
			dataSet.addNavigationListener(this);

			//
			// Register an edit listener to help track cancelled deletes.
			//
			StorageDataSet storageDataSet = dataSet.getStorageDataSet();
			// A failure to add the edit listener is ignored. The access, data change and
			// navigation listeners above are already registered, so they stay in place.
			if (storageDataSet != null) {
				try {
					((StorageDataSet) storageDataSet).addEditListener(this);
				} catch (Exception supported) {
				}
			}

		}
	}

	/**
	 * Called after a row is added
	 */
	public void added(DataSet set) {
		addingRow = false;
	}

	/**
	 * Called when a row is being added
	 */
	public void adding(DataSet set, ReadWriteRow row) {
		addingRow = true;
	}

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

	/**
	 * Records the current row and marks that a cancel is in progress.
	 */
	public void canceling(DataSet set) {
		// The flag is cleared by the data change event with ID 2 in dataChanged.
		rowToDeleteOrCancel = set.getRow();
		cancelling = true;
	}

	public void clear() {
	}

	/**
	 * Creates the column objects.
	 */
	private void createColumnObjects() {
		com.borland.dx.dataset.Column col;
		try {
			int colCount = ((ReadRow) dataSet).getColumnCount();
			// The first exception ends the loop silently, and the columns added before it stay.
			for (int i = 0; i < colCount; i++) {
				col = ((ReadRow) dataSet).getColumn(i);
				addColumn(new Column(col));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Implementation of DataSet's DataChangeListener interface method.
	 * Handles all user events.
	 */
	public void dataChanged(DataChangeEvent e) {
		// Does nothing while data model events are off, for example during the turnOff/turnOn
		// pairs around saveChanges in this class.
		if (getDataModel().getEventsEnabled()) {
			int rowAffected = e.getRowAffected();
			DataTable dataTable = (DataTable) getCurrentDataTable();
			long bookmark = -1;
            if(dataTable == null)  {
                return;
            }
			// On failure, data set events are turned back on before returning, so an exception in
			// handledAsSingleLevelBindingMove cannot leave them off.
			if (e.getID() == DataChangeEvent.DATA_CHANGED) {
				try {
					if (handledAsSingleLevelBindingMove()) {
						return;
					}
				} catch (Exception ex) {
					System.out.println(ex.toString());
					try {
						dataSet.enableDataSetEvents(true);
					} catch (Exception ex1) {
					}
					return;
				}
			}

			// Every event except ID 1 needs a bookmark for the affected row. A row that cannot be
			// mapped, or that maps to -1, drops the event.
			if (e.getID() != DataChangeEvent.ROW_ADDED) {
				try {
					bookmark = dataTable.getBookmarkFromIdeIndex(rowAffected);
				} catch (Exception err) {
					return;
				}
				if (bookmark == -1) {
					return;
				}
			}

			switch (e.getID()) {
			case DataChangeEvent.ROW_CHANGE_POSTED:
				handleIDERowPost(dataTable, bookmark);
				break;
			case DataChangeEvent.ROW_CHANGED:
				// Cell updates are ignored while an insert is under way.
				if (!inserting) {
					this.handleIDEUpdateCellRequest(dataTable, bookmark);
				}
				break;
			case DataChangeEvent.ROW_ADDED:
				if (inserting) {
					this.handleIDERowAdd(dataTable, rowAffected);
				} else {
					// Save the row to the data set without listening, mark it
					// committed in the table, then requery from the data set.
					turnOffDataModelEvents();
					try {
						dataSet.saveChanges();
						turnOnDataModelEvents();
						dataTable.commitRow2(bookmark);
						requeryCurrentRowAndBelow(this, getCurrentDataTable());
					} catch (Exception ex) {
						turnOnDataModelEvents();
						System.out.println(ex.toString());
					}
				}
				break;
			case DataChangeEvent.ROW_DELETED:
				// Both branches requery the current row and below; only the first clears the
				// cancel flag set in canceling.
				if (cancelling) {
					requeryCurrentRowAndBelow(this, getCurrentDataTable());
					cancelling = false;
				} else {

					// inserting or editing has been canceled.
					requeryCurrentRowAndBelow(this, getCurrentDataTable());

				}
				break;

			default:
				break;

			} // switch

		} // if getDataModelEvents
	}

	public void deleteError(DataSet dataSet, DataSetException dse,
			ErrorResponse response) {
	}

	/**
	 * Called when a row is deleted.
	 */
	public void deleted(DataSet set) {
	}

	/**
	 * Records the row that is about to be deleted.
	 */
	public void deleting(DataSet set) {
		rowToDeleteOrCancel = set.getRow();
	}

	// EditListener
	public void editError(DataSet dataSet,
			com.borland.dx.dataset.Column column, Variant newValue,
			DataSetException dse, ErrorResponse response) {
	}

	public void endEvents(DataModelEvent e) {
	}

	/**
	 * Returns the metadata's dataset
	 * 
	 * @return The metadata's dataset
	 */
	public Object getNativeMetaData() {
		return dataSet;
	}

	/**
	 * This is called from the dataChange when an insertion in the underlying
	 * dataset has occured. Adds the row to the table.
	 */
	private void handleIDERowAdd(DataTable dataTable, int rowAffected) {
		try {
			dataTable.addRow2(rowAffected);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	/**
	 * This is called from the dataChange when a row of the underlying dataset
	 * has been posted.
	 */
	void handleIDERowPost(DataTable dataTable, long bookmark) {
		// Only row status 1 is posted; every other status is ignored.
		switch (dataTable.getRowStatus(bookmark)) {
		case DataTable.UPDATED:
			// Save only if the data set status lacks flag 0x10.
			try {
				// saveChanges runs only when data set status flag 0x10 is clear. Otherwise the row
				// is neither saved nor committed.
				if ((dataSet.getStatus() & 0x10) == 0) {
					// save changes now and then address the user row add
					turnOffDataModelEvents();
					try {
						dataSet.saveChanges();
					} finally {
						turnOnDataModelEvents();
					}
					dataTable.commitRow2(bookmark);
				}
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The implementation of the DataModelListener's initialize method.
	 */
	public void initialize(DataModelEvent e) {
	}

	/**
	 * Called when a addRow method is executed on the underlying model.
	 */
	public void inserted(DataSet set) {
		inserting = false;
	}

	/**
	 * Called before a addRow method is executed.
	 */
	public void inserting(DataSet set) {
		// Cleared again by inserted. While it is set, dataChanged adds rows instead of saving, and
		// skips cell updates and navigation.
		inserting = true;
	}

	public void modifying(DataSet set) {
	}

	/**
	 * Implementation of the DataSet's NavigationListener interface method.
	 * Called when the row is scrolled.
	 */
	public void navigated(NavigationEvent e) {
		DataSet dsrc = (DataSet) e.getSource();
		int row = dataSet.getRow();
		// Navigation is not passed on while an insert is under way. The row is read from this
		// metadata's own data set, not from the event source.
		if (!inserting) {
			navigated(row);
		}
	}

	/**
	 * Opens a data set
	 */
	private void openDataSet() throws DataModelException {
		try {
			// The data set is opened only when it is closed. The requery runs only once a current
			// table exists.
			if (!dataSet.isOpen()) {
				dataSet.open();
			}
			DataTableModel dataTable = getCurrentDataTable();
			if (dataTable != null) {
				requeryCurrentRowAndBelow(this, dataTable);
			}
		} catch (Exception e) {
			throw new DataModelException(107, e);
		}
	}

	/**
	 * The implementation of the DataModelListener's originatorNavigateRow
	 * method.
	 */
	public void originatorNavigateRow(DataModelEvent e) {
	}

	/**
	 * Called when a row is posted.
	 */
	public void postRow(DataChangeEvent e) {
	}

	public void refreshDataSet() throws DataModelException {
		//
		// Prevents un-necessary requery, and EmptyFiltered row notification.
		//
		turnOffDataModelEvents();

		// Data sets without refresh support are left as they are. Model events are turned back on
		// in both the normal and the exception path.
		if (dataSet.refreshSupported()) {
			try {
				dataSet.refresh();
			} catch (DataSetException dse) {
				turnOnDataModelEvents();
				throw new DataModelException(
						107, dse);
			}
		}
		turnOnDataModelEvents();
	}

	/**
	 * Called if a UpdateRow method on the underlying dSet fails.
	 */
	public void updateError(DataSet set, ReadWriteRow row, DataSetException dsee,
			ErrorResponse response) {
	}

	/**
	 * Called when a UpdateRow method is excuted.
	 */
	public void updated(DataSet set) {
	}

	public void updating(DataSet set, ReadWriteRow row, ReadRow arg2) {
	}
	
}
