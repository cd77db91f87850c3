package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * The default look of before-details summary cells: the panel background, so that summaries
 * stand apart from the records, and a raised border.
 */
public class DefaultBeforeDetailsCellStyle extends CellStyle {

    static final long serialVersionUID = 1458024370095L;

    public DefaultBeforeDetailsCellStyle() {
        super();
        setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));
        setSelectedBackground(getBackground());
        setSelectedForeground(getForeground());
        setBorderStyle(JCBorder.BORDER_OUT);
    }
}
