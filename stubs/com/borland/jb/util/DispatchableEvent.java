package com.borland.jb.util;

import java.util.EventObject;
import java.util.Vector;

/**
 * Stand-in for the IDE's com.borland.jb.util.DispatchableEvent (outside code
 * that can't be had here): an event whose listeners may hand back exceptions.
 */
public abstract class DispatchableEvent extends EventObject {

	private final Vector exceptions = new Vector();

	public DispatchableEvent(Object source) {
		super(source);
	}

	public void appendException(Exception ex) {
		exceptions.addElement(ex);
	}

	/** The exceptions the listeners handed back, in order. */
	public Vector getExceptions() {
		return exceptions;
	}
}
