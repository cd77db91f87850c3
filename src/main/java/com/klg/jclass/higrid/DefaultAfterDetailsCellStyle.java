package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * The default look of after-details summary cells: the panel background, so that summaries
 * stand apart from the records, and a raised border.
 */
public class DefaultAfterDetailsCellStyle extends CellStyle {

    static final long serialVersionUID = 9999970845828L;

    public DefaultAfterDetailsCellStyle() {
        super();
        setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));
        setSelectedBackground(getBackground());
        setSelectedForeground(getForeground());
        setBorderStyle(JCBorder.BORDER_OUT);
    }
}
