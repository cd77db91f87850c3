package com.klg.jclass.table;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * A cell border of a given type: BORDER_NONE draws nothing, BORDER_PLAIN a line along the
 * bottom and right edges of the cell.
 */
public class JCCellBorder implements CellBorderModel, Serializable {

    public static final int BORDER_NONE = 0;
    public static final int BORDER_PLAIN = 1;

    protected int borderType;

    public JCCellBorder(int borderType) {
        this.borderType = borderType;
    }

    public int getBorderType() {
        return borderType;
    }

    public void drawBorder(Graphics g, int x, int y, int width, int height) {
        if (borderType == BORDER_NONE) {
            return;
        }
        g.setColor(Color.gray);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }
}
