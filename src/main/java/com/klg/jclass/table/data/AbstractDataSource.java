/*
 * Keeps the tables that listen to a data source and sends each of them an event describing a
 * change. Subclasses change their data first and then call one of the fire methods; row or column
 * is -1 where the command does not apply. Adding and removing listeners are synchronized, but
 * firing is not.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;

import java.util.Vector;

/**
 * Base of the table data sources: keeps the listening tables and tells them of changes.
 */
public abstract class AbstractDataSource implements TableDataModel {

    protected transient Vector listeners = new Vector();

    public AbstractDataSource() {
    }

    public synchronized void addTableDataListener(JCTableDataListener l) {
        // A duplicate add is ignored, so each listener gets every event once.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeTableDataListener(JCTableDataListener l) {
        listeners.removeElement(l);
    }

    /**
     * Releases what the source holds; tables no longer listen afterwards.
     */
    public void dispose() {
        // After this, fire reaches nobody until a listener is added again.
        listeners.removeAllElements();
    }

    protected void fire(int command, int row, int column) {
        JCTableDataEvent e = new JCTableDataEvent(this, command, row, column);
        // Looping over a copy keeps the indices stable if a listener adds or removes listeners
        // during dispatch; one added meanwhile misses the current event.
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((JCTableDataListener) v.elementAt(i)).dataChanged(e);
        }
    }

    public void fireValueChanged(int row, int column) {
        fire(JCTableDataEvent.CHANGE_VALUE, row, column);
    }

    public void fireRowChanged(int row) {
        fire(JCTableDataEvent.CHANGE_ROW, row, -1);
    }

    public void fireRowLabelChanged(int row) {
        fire(JCTableDataEvent.CHANGE_ROW_LABEL, row, -1);
    }

    public void fireNumRowsChanged() {
        fire(JCTableDataEvent.CHANGE_NUM_ROWS, -1, -1);
    }

    public void fireDataReset() {
        fire(JCTableDataEvent.RESET, -1, -1);
    }
}
