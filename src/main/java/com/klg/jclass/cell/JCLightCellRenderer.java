package com.klg.jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A renderer that draws a cell's value straight into a Graphics translated to the cell's
 * drawing area.
 */
public interface JCLightCellRenderer extends JCCellRenderer {

    void draw(Graphics g, JCCellInfo info, Object value, boolean selected);

    Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value);
}
