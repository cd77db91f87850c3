package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.Column (outside code that
 * can't be had here): a named, typed column of a DataSet.
 */
public class Column {

	private final String columnName;
	private final String caption;
	private final int dataType;
	private boolean readOnly;
	private boolean currency;

	/** dataType is one of the Variant type codes; caption may be null. */
	public Column(String columnName, String caption, int dataType) {
		this.columnName = columnName;
		this.caption = caption;
		this.dataType = dataType;
	}

	public String getColumnName() {
		return columnName;
	}

	/** The caption, or the name when there is none. */
	public String getCaption() {
		return caption == null ? columnName : caption;
	}

	public int getDataType() {
		return dataType;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isCurrency() {
		return currency;
	}

	public void setCurrency(boolean currency) {
		this.currency = currency;
	}
}
