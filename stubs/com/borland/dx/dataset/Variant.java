package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.Variant (outside code that
 * can't be had here): the data type codes of columns, and a holder for one
 * value.
 */
public class Variant {

	public static final int BYTE = 2;
	public static final int SHORT = 3;
	public static final int INT = 4;
	public static final int LONG = 5;
	public static final int FLOAT = 6;
	public static final int DOUBLE = 7;
	public static final int BIGDECIMAL = 10;
	public static final int BOOLEAN = 11;
	public static final int INPUTSTREAM = 12;
	public static final int DATE = 13;
	public static final int TIME = 14;
	public static final int TIMESTAMP = 15;
	public static final int STRING = 16;
	public static final int OBJECT = 17;

	private Object value;
	private int type = OBJECT;

	public Object getAsObject() {
		return value;
	}

	public void setAsObject(Object value, int type) {
		this.value = value;
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
