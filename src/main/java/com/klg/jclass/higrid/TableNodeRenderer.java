package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class draws all kinds of data cells. Can be customized by user if
 * there are some additional functions for data cells is needed.
 *
 */

public class TableNodeRenderer
    extends JCImageCellRenderer implements HiGridNodeRenderer {

    static final long serialVersionUID = 6400676461571545997L;

    /**
     * Create a node renderer.
     */
    public TableNodeRenderer() {
    }

    /**
     * Draws a cell content.
     *
     * @param g The graphics context.
     * @param info The cell info, contains drawing area, font, etc.
     * @param value Image.
     * @param selected Cell selected.
     */
    public void draw(java.awt.Graphics g, JCCellInfo info, NodeStatus value,
                     boolean selected) {

        // Move back to the origin of the total cell area
        Point pTranslationOffset = ((CellFormat)info).getTranslationOffset();
        // The translation is undone so that the clip and background below work in whole-cell
        // coordinates. Line 178 restores it before the content is drawn.
        g.translate(-pTranslationOffset.x, -pTranslationOffset.y);

        // clip to the total cell area
        Rectangle rectangle = ((CellFormat)info).getTotalArea();
        // The clip covers the total cell area, so the background is painted outside the drawing
        // area as well.
        g.setClip(rectangle);

        // prepare drawing area
        RowFormat.prepareDrawingArea(g, (CellFormat)info, rectangle, selected);
        g.translate(pTranslationOffset.x, pTranslationOffset.y);

        // set value rectangle
        g.setClip(info.getDrawingArea());

        // With no status or no image, the background is still painted and the cell is left empty.
        if (value == null || value.getImage() == null) {
            return;
        }

        // The image position comes from the cell's alignment within its drawing area.
        Point p = getAlignmentOffset(info, value.getImage());

        // draw image

        g.setFont(info.getFont());
        g.setColor(selected ? info.getSelectedForeground() : info.getForeground());
        g.drawImage(value.getImage(), p.x, p.y, info.getBackground(), this);
    }

    /**
     * Draws a cell content, treating the value as a NodeStatus.
     */
    public void draw(java.awt.Graphics g, JCCellInfo info, Object value,
                     boolean selected) {

        // A value that is not a NodeStatus throws ClassCastException. A null value still reaches
        // the other draw, which paints only the background.
        draw(g, info, (NodeStatus)value, selected);
    }


}
