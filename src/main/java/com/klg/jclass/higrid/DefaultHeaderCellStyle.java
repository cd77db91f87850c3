package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCBorder;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The default look of header cells: the look and feel's table header colours and font, a
 * raised border, labels centred.
 */
public class DefaultHeaderCellStyle extends CellStyle {

    static final long serialVersionUID = 3089925718468371634L;

    public DefaultHeaderCellStyle() {
        super();
        setBackground(new ColorUIResource(UIManager.getColor("TableHeader.background")));
        setForeground(new ColorUIResource(UIManager.getColor("TableHeader.foreground")));
        setSelectedBackground(getBackground());
        setSelectedForeground(getForeground());
        setFont(new FontUIResource(UIManager.getFont("TableHeader.font")));
        setBorderStyle(JCBorder.BORDER_OUT);
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
