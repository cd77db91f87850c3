package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.StorageDataSet (outside code
 * that can't be had here): the DataSet that holds the rows; it also takes the
 * edit listeners.
 */
public class StorageDataSet extends DataSet {

	public void addEditListener(EditListener l) {
		editListeners.addElement(l);
	}
}
