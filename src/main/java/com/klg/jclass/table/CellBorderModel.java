package com.klg.jclass.table;

import java.awt.Graphics;

/**
 * Draws the border of a cell.
 */
public interface CellBorderModel {

    void drawBorder(Graphics g, int x, int y, int width, int height);
}
