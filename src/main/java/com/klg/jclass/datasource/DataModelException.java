package com.klg.jclass.datasource;

/**
 * A failure in a data model, with a numeric code (107: the data source
 * could not be opened or read) and the exception that caused it.
 */
public class DataModelException extends Exception {

	static final long serialVersionUID = 1L;

	protected int code;

	public DataModelException(int code, Exception cause) {
		super("DataModelException " + code + (cause == null ? "" : ": " + cause), cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
