/*
 * Adapts one column of an IDE data set to ColumnModel. Name, caption, currency and read-only
 * queries go straight through to the wrapped column. The data type is translated to a meta type
 * code, and the wrapped column is not serialized.
 */
package com.klg.jclass.datasource.jbuilder;

import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.ColumnModel;

import java.io.Serializable;

/**
 * A ColumnModel over a column of an IDE data set.
 */
public class Column implements ColumnModel, Serializable {

	static final long serialVersionUID = 1L;

	protected transient com.borland.dx.dataset.Column column;

	public Column(com.borland.dx.dataset.Column column) {
		this.column = column;
	}

	public String getColumnName() {
		return column.getColumnName();
	}

	public String getColumnLabel() {
		return column.getCaption();
	}

	/** The type code (1000-1014) of the IDE data type. */
	public int getMetaColumnType() {
		// For example, a Variant.INT column gives 1004. Any type not listed here gives 1010, the
		// code that sits between TIMESTAMP's 1009 and BYTE's 1011.
		switch (column.getDataType()) {
		case Variant.BOOLEAN: return 1000;
		case Variant.DATE: return 1001;
		case Variant.DOUBLE: return 1002;
		case Variant.FLOAT: return 1003;
		case Variant.INT: return 1004;
		case Variant.STRING: return 1005;
		case Variant.BIGDECIMAL: return 1006;
		case Variant.LONG: return 1007;
		case Variant.TIME: return 1008;
		case Variant.TIMESTAMP: return 1009;
		case Variant.BYTE: return 1011;
		case Variant.SHORT: return 1012;
		case Variant.INPUTSTREAM: return 1013;
		default: return 1010;
		}
	}

	public boolean isCurrency() {
		return column.isCurrency();
	}

	public boolean isReadOnly() {
		return column.isReadOnly();
	}
}
