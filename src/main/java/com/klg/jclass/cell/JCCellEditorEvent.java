package com.klg.jclass.cell;

import java.util.EventObject;

/**
 * Sent by a cell editor to its JCCellEditorListeners; the source is the editor.
 */
public class JCCellEditorEvent extends EventObject {

    public JCCellEditorEvent(Object source) {
        super(source);
    }
}
