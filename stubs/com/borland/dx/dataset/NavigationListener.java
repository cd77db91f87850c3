package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.NavigationListener (outside
 * code that can't be had here).
 */
public interface NavigationListener extends EventListener {

	void navigated(NavigationEvent e);
}
