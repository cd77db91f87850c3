package com.klg.jclass.cell.editors;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Edits a value as text. Subclasses turn the text into their value type through parse; text that
 * does not parse is refused when editing stops.
 */
public class JCStringCellEditor extends JTextField implements JCCellEditor {

    protected JCCellEditorSupport support = new JCCellEditorSupport();
    protected Object initialValue;
    protected String initialText = "";

    public JCStringCellEditor() {
        setBorder(BorderFactory.createLineBorder(Color.black));
    }

    public void initialize(AWTEvent event, JCCellInfo info, Object value) {
        initialValue = value;
        initialText = value == null ? "" : format(value);
        setText(initialText);
        setFont(info.getFont());
        setForeground(info.getForeground());
        setBackground(info.getBackground());
        setHorizontalAlignment(info.getHorizontalAlignment());
        if (info.getSelectAll()) {
            selectAll();
        }
    }

    protected String format(Object value) {
        return value.toString();
    }

    /**
     * The value of the text; throws when the text is not a value of the editor's type.
     */
    protected Object parse(String text) throws Exception {
        return text;
    }

    public Component getComponent() {
        return this;
    }

    /**
     * The parsed text, or the starting value while the text does not parse.
     */
    public Object getCellEditorValue() {
        try {
            return parse(getText());
        } catch (Exception e) {
            return initialValue;
        }
    }

    public boolean stopCellEditing() {
        try {
            parse(getText());
            return true;
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
    }

    public void cancelCellEditing() {
        setText(initialText);
    }

    public boolean isModified() {
        return !getText().equals(initialText);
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
