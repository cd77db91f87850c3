package com.klg.jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * The state of a cell that renderers and editors read: its colours, font, alignment,
 * clip hints and the area its contents are drawn in (origin at the translated cell origin).
 */
public interface JCCellInfo {

    Color getBackground();

    Color getForeground();

    Color getSelectedBackground();

    Color getSelectedForeground();

    Font getFont();

    /** One of SwingConstants LEFT, CENTER, RIGHT. */
    int getHorizontalAlignment();

    /** One of SwingConstants TOP, CENTER, BOTTOM. */
    int getVerticalAlignment();

    /** 0 for none; otherwise clip arrows are drawn when the contents do not fit. */
    int getClipHints();

    /** Whether an editor should select all its text when it starts. */
    boolean getSelectAll();

    Rectangle getDrawingArea();
}
