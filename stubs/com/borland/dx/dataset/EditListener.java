package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.EditListener (outside code that
 * can't be had here): told before and after each insert, add, update, delete
 * and cancel of a StorageDataSet. (The IDE's error callbacks are never called
 * by this stand-in and are left out.)
 */
public interface EditListener extends EventListener {

	void added(DataSet dataSet);

	void adding(DataSet dataSet, ReadWriteRow row);

	void canceling(DataSet dataSet);

	void deleted(DataSet dataSet);

	void deleting(DataSet dataSet);

	void inserted(DataSet dataSet);

	void inserting(DataSet dataSet);

	void modifying(DataSet dataSet);

	void updated(DataSet dataSet);

	void updating(DataSet dataSet, ReadWriteRow row, ReadRow oldRow);
}
