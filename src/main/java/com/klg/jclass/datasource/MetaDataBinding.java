package com.klg.jclass.datasource;

import java.io.Serializable;

/**
 * A BindingModel over the columns of one meta data node: the given columns in
 * the given order, or all columns of the node.
 */
public class MetaDataBinding implements BindingModel, Serializable {

	static final long serialVersionUID = 1L;

	protected MetaDataModel meta;
	protected String[] columns;

	/** columns null binds every column of the node. */
	public MetaDataBinding(MetaDataModel meta, String[] columns) {
		this.meta = meta;
		this.columns = columns;
	}

	public DataModel getDataModel() {
		return meta.getDataModel();
	}

	public MetaDataModel getMetaData() {
		return meta;
	}

	public int getColumnCount() {
		return columns == null ? meta.getColumnCount() : columns.length;
	}

	public String getColumnIdentifier(int column) {
		if (columns != null) {
			return columns[column];
		}
		try {
			return meta.getColumnIdentifier(column);
		} catch (DataModelException e) {
			return null;
		}
	}

	public int getColumnIndex(String name) {
		for (int i = getColumnCount() - 1; i >= 0; i--) {
			if (name != null && name.equalsIgnoreCase(getColumnIdentifier(i))) {
				return i;
			}
		}
		return -1;
	}

	public ColumnModel getColumnObject(String name) {
		try {
			return getColumnIndex(name) < 0 ? null : meta.getColumnObject(getColumnIdentifier(getColumnIndex(name)));
		} catch (DataModelException e) {
			return null;
		}
	}
}
