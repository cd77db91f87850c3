package com.klg.jclass.datasource;

/**
 * One column of a meta data node: name, label, type code (1000-1014),
 * currency and read-only flags.
 */
public interface ColumnModel {

	String getColumnName();

	String getColumnLabel();

	int getMetaColumnType();

	boolean isCurrency();

	boolean isReadOnly();
}
