/*
 * Mutable holder of a cell's look and editing settings, read by the table through CellStyleModel.
 * The defaults are a white background, black plain 12-point Dialog font, left alignment, a plain
 * border, editable, and no editor or renderer. clone copies the fields as they are, so both copies
 * point at the same border, editor and renderer objects, while a setter called on one copy does
 * not change the other.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * A cell style. A clone is independent of the original except for the editor and renderer, which
 * are shared (they hold no per-cell state between uses).
 */
public class JCCellStyle implements CellStyleModel, Serializable {

    protected Color background = Color.white;
    protected Color foreground = Color.black;
    protected Font font = new Font("Dialog", Font.PLAIN, 12);
    protected int horizontalAlignment = javax.swing.SwingConstants.LEFT;
    /**
     * After clone both styles refer to this same border object until setCellBorder replaces it in
     * one of them.
     */
    protected CellBorderModel cellBorder = new JCCellBorder(JCCellBorder.BORDER_PLAIN);
    protected boolean editable = true;
    /**
     * Stays null unless set; JCTable treats a style with no editor as a cell that cannot be
     * edited.
     */
    protected JCCellEditor cellEditor;
    /**
     * Null makes the table draw the cell with its default string renderer.
     */
    protected JCCellRenderer cellRenderer;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public CellBorderModel getCellBorder() {
        return cellBorder;
    }

    public void setCellBorder(CellBorderModel cellBorder) {
        this.cellBorder = cellBorder;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public JCCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(JCCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    public JCCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(JCCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public Object clone() {
        try {
            // Object.clone copies every field; the class is Cloneable through CellStyleModel, so
            // the catch only turns the checked exception into an error.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
