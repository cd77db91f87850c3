package com.klg.jclass.cell;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An editor for one cell. The container calls initialize with the event that started the edit,
 * the cell's info and its value, shows getComponent over the cell, and at the end calls
 * stopCellEditing (false refuses the value) or cancelCellEditing; getCellEditorValue is the
 * edited value.
 */
public interface JCCellEditor {

    void initialize(AWTEvent event, JCCellInfo info, Object value);

    Component getComponent();

    Object getCellEditorValue();

    boolean stopCellEditing();

    void cancelCellEditing();

    /** True if the value was changed since initialize. */
    boolean isModified();

    Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value);

    /** Keys the editor handles itself, which the container must not take for traversal; may be null. */
    JCKeyModifier[] getReservedKeys();

    void addCellEditorListener(JCCellEditorListener l);

    void removeCellEditorListener(JCCellEditorListener l);
}
