package com.klg.jclass.cell;

import java.util.EventListener;

/**
 * Told by a cell editor when its editing stops.
 */
public interface JCCellEditorListener extends EventListener {

    void editingStopped(JCCellEditorEvent e);
}
