/*
 * Holds a cell editor's listeners, with no nulls or duplicates, and calls editingStopped on each
 * one in the order it was added when the editor fires a stop.
 */
package com.klg.jclass.cell;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the listeners of a cell editor and tells them when editing stops.
 */
public class JCCellEditorSupport implements Serializable {

    protected Vector listeners = new Vector();

    public JCCellEditorSupport() {
    }

    public synchronized void addCellEditorListener(JCCellEditorListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeCellEditorListener(JCCellEditorListener l) {
        listeners.removeElement(l);
    }

    public void fireStopEditing(JCCellEditorEvent e) {
        // Loops over a copy so that a listener which adds or removes listeners during its call
        // does not upset this loop.
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((JCCellEditorListener) v.elementAt(i)).editingStopped(e);
        }
    }
}
