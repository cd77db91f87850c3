package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.DataSetException (outside code
 * that can't be had here): a failure of a DataSet operation.
 */
public class DataSetException extends RuntimeException {

	public DataSetException(String message) {
		super(message);
	}
}
