package com.klg.jclass.cell;

import java.awt.Component;

/**
 * A renderer that hands back a component set up to show the value; the caller paints it.
 */
public interface JCComponentCellRenderer extends JCCellRenderer {

    Component getRendererComponent(JCCellInfo info, Object value, boolean selected);
}
