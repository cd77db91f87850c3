package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Font;

/**
 * How a cell looks and is edited.
 */
public interface CellStyleModel extends Cloneable {

    Color getBackground();

    Color getForeground();

    Font getFont();

    /** A SwingConstants horizontal alignment. */
    int getHorizontalAlignment();

    CellBorderModel getCellBorder();

    boolean isEditable();

    /** Null for a cell that is not edited through an editor. */
    JCCellEditor getCellEditor();

    JCCellRenderer getCellRenderer();

    Object clone();
}
