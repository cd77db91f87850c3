package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Told by a table data source when its data changed.
 */
public interface JCTableDataListener extends EventListener {

    void dataChanged(JCTableDataEvent e);
}
