/*
 * Edits a cell's value as a check box state. initialize reads the value and the cell's alignment
 * and background, each click fires editingStopped to the listeners held in a JCCellEditorSupport,
 * and the state is read back as a Boolean. initial keeps the starting state so that
 * cancelCellEditing can restore it and isModified can compare against it.
 */
package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Edits a Boolean with a check box; each click stops the edit, so the new value is taken at once.
 */
public class JCCheckBoxCellEditor extends JCheckBox implements JCCellEditor {

    protected JCCellEditorSupport support = new JCCellEditorSupport();
    protected boolean initial;

    public JCCheckBoxCellEditor() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // In Swing, setSelected does not fire action events, so the calls in initialize
                // and cancelCellEditing stay silent and only user clicks reach the listeners.
                support.fireStopEditing(new JCCellEditorEvent(JCCheckBoxCellEditor.this));
            }
        });
    }

    public void initialize(AWTEvent event, JCCellInfo info, Object value) {
        // A value that is not a Boolean counts as true only when its trimmed text reads "true",
        // ignoring case; null and anything else are false. For example, " TRUE " gives true and
        // "yes" gives false.
        initial = value instanceof Boolean ? ((Boolean) value).booleanValue()
            : value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
        setSelected(initial);
        setHorizontalAlignment(info.getHorizontalAlignment());
        setBackground(info.getBackground());
    }

    public Component getComponent() {
        return this;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(isSelected());
    }

    public boolean stopCellEditing() {
        // Every check box state is a valid Boolean, so the edit is never refused.
        return true;
    }

    public void cancelCellEditing() {
        setSelected(initial);
    }

    public boolean isModified() {
        return isSelected() != initial;
    }

    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
        return getPreferredSize();
    }

    public JCKeyModifier[] getReservedKeys() {
        return null;
    }

    public void addCellEditorListener(JCCellEditorListener l) {
        support.addCellEditorListener(l);
    }

    public void removeCellEditorListener(JCCellEditorListener l) {
        support.removeCellEditorListener(l);
    }
}
