package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.ReadWriteRow (outside code
 * that can't be had here): a row whose values can also be set.
 */
public abstract class ReadWriteRow extends ReadRow {

	public abstract void setObject(String columnName, Object value);
}
