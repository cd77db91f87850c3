package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.AccessListener (outside code
 * that can't be had here).
 */
public interface AccessListener extends EventListener {

	void accessChange(AccessEvent e);
}
