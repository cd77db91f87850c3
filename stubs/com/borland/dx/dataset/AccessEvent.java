package com.borland.dx.dataset;

import com.borland.jb.util.DispatchableEvent;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.AccessEvent (outside code that
 * can't be had here): the DataSet was closed (CLOSE), listeners may reopen it.
 */
public class AccessEvent extends DispatchableEvent {

	public static final int CLOSE = 1;

	private final int id;

	public AccessEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
