package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.ReadRow (outside code that
 * can't be had here): the columns and values of a row that can be read.
 */
public abstract class ReadRow {

	public abstract int getColumnCount();

	public abstract Column getColumn(int ordinal);

	public abstract Object getObject(String columnName);
}
