package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.DataSetAware (outside code that
 * can't be had here): a component that shows a DataSet.
 */
public interface DataSetAware {

	DataSet getDataSet();

	void setDataSet(DataSet dataSet);
}
