package com.klg.jclass.datasource;

/**
 * The binding context of one meta data node: the model, the node and the
 * columns shown, in order.
 */
public interface BindingModel {

	DataModel getDataModel();

	MetaDataModel getMetaData();

	int getColumnCount();

	String getColumnIdentifier(int column);

	int getColumnIndex(String name);

	ColumnModel getColumnObject(String name);
}
