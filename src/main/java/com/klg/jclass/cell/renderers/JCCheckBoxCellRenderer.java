/*
 * Shows every cell with this one check box. Each getRendererComponent call resets it with the
 * cell's value, alignment and normal or selected colours, so the caller must paint the returned
 * component before the next call.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Component;
import javax.swing.JCheckBox;

/**
 * Shows a Boolean (or "true"/"false") value as a check box.
 */
public class JCCheckBoxCellRenderer extends JCheckBox implements JCComponentCellRenderer {

    public JCCheckBoxCellRenderer() {
        setBorderPainted(false);
    }

    public Component getRendererComponent(JCCellInfo info, Object value, boolean selected) {
        // The box is ticked only for Boolean true or for text that trims to "true" in any case;
        // null leaves it clear.
        setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
                    : value != null && Boolean.valueOf(value.toString().trim()).booleanValue());
        setHorizontalAlignment(info.getHorizontalAlignment());
        setVerticalAlignment(info.getVerticalAlignment());
        setBackground(selected ? info.getSelectedBackground() : info.getBackground());
        setForeground(selected ? info.getSelectedForeground() : info.getForeground());
        return this;
    }
}
