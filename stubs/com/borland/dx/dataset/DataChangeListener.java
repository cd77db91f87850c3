package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.DataChangeListener (outside
 * code that can't be had here).
 */
public interface DataChangeListener extends EventListener {

	void dataChanged(DataChangeEvent e);
}
