package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Graphics;

/**
 * Draws the folder icon cell of a row from its NodeStatus.
 */
public interface HiGridNodeRenderer extends JCLightCellRenderer {

    void draw(Graphics g, JCCellInfo info, NodeStatus nodeStatus, boolean selected);
}
