package com.borland.dx.dataset;

import java.util.EventObject;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.NavigationEvent (outside code
 * that can't be had here): the DataSet moved to another row.
 */
public class NavigationEvent extends EventObject {

	public NavigationEvent(Object source) {
		super(source);
	}
}
