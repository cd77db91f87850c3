package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Graphics;

/**
 * Draws the edit status cell of a row from its EditStatus.
 */
public interface HiGridEditStatusRenderer extends JCLightCellRenderer {

    void draw(Graphics g, JCCellInfo info, EditStatus editStatus, boolean selected);
}
