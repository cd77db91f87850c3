package com.klg.jclass.higrid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * A tool tip that shows an image of the header row belonging to the record
 * under the given point, drawn into a label.
 */

public class HiGridTip extends JToolTip implements Serializable {

    static final long serialVersionUID = -1935142391221415679L;

    protected JLabel label = null;
    /**
     * Transient, so it is not serialized; it is null after deserialization and is rebuilt by the
     * next drawTip.
     */
    protected transient Image panelImage = null;
    protected ImageIcon panelIcon = null;
    protected HeaderFormat currentHeaderFormat = null;
    protected Dimension preferredSize = null;
    protected HiGrid grid;
    protected RowNode headerRowNode = null;

    public HiGridTip(HiGrid grid) {
        this.grid = grid;
        // Starting size only; getTip resets it to zero and then to the label's size.
        preferredSize = new Dimension(1, 1);

        label = new JLabel();
        label.setOpaque(true);

        setLayout(new BorderLayout());
    }

    /**
     * Releases the image and drops all references. The tip must not be used afterwards, because
     * label and grid are null.
     */
    public void dispose() {
        if (panelImage != null) {
            panelImage.flush();
        }
        panelImage = null;
        panelIcon = null;
        currentHeaderFormat = null;
        headerRowNode = null;
        label = null;
        removeAll();
        setLayout(null);
        setComponent(null);
        grid = null;
    }

    protected Point drawTip(Point pos, CellPosition cp) {

        RowNode rowNode = cp.getRowNode();
        RowFormat rowFormat = rowNode.getRowFormat();

        // only RecordFormats can have tips
        if (!(rowFormat instanceof RecordFormat) || cp.isIndicator()) {
            return null;
        }

        // For any row other than the top row, a HeaderTipWalk decides from the grid's header tip
        // display setting whether the tip may show.
        if (!grid.getTopRowNode().equals(cp.getRowNode())) {
            // only show the tip if the header tip display policy allows it here
            HeaderTipWalk walk = new HeaderTipWalk(grid.getTopRowNode(), cp.getRowNode(),
                grid.getHeaderTipDisplay() );
            grid.getRowTree().walk(cp.getRowNode(), walk);
            if (!walk.shouldDisplay()) {
                return null;
            }
        }

        // use the header row for the tip
        rowNode = getHeaderRowNode(cp);
        rowFormat = rowNode.getRowFormat();

        // account for the horizontal scrollbar so we line-up under the record form
        int hSBval = 0;
        // Indicator indent shifted left by the horizontal scroll; for example, indent 20 with
        // scroll 50 gives x = -30.
        int x = 0 - grid.getHorizontalScrollbar().getValue()
                  + rowFormat.getIndicatorIndent(grid, rowNode.getFormatNode());
        // Places the tip one header-row height above the cell's row.
        int y = grid.getPointFromCellPosition(cp).y - rowNode.getHeight();

        // compute how wide the tip should be from the header width
        hSBval = grid.getGridArea().getSize().width;

        int width = rowFormat.getDataWidth();

        // Clipped at the grid area's right edge: area width 400, x 100 and data width 500 give
        // width 300.
        if (x + width > hSBval) {
            width = hSBval - x;
        }

        int height = rowFormat.getHeight();

        // The image is reused while its size is unchanged; otherwise the old one is flushed and a
        // new one is created.
        if (panelImage == null || panelImage.getWidth(null) != width || panelImage.getHeight(null) != height) {
            if (panelImage != null) {
                panelImage.flush();
            }
            // build an image to draw the cells into
            panelImage =  grid.createImage(width, height);
        }

        if (panelImage != null) {
            Graphics g = panelImage.getGraphics();

            Rectangle extent = new Rectangle(0, 0, 0, 0);

            rowFormat.drawCells(g, grid, rowNode,
                rowNode.getRowFormat().getDataFormats(), extent, extent);
            g.translate(-extent.x, 0);
            g.setClip(0, 0, extent.x, height);

            // finally draw the rectangle around the tip
            g.setColor(getBackground());
            g.drawRect(0, 0, extent.x - 2, height - 2);

            // clean up Graphics resource
            g.dispose();

            // A new icon is built on every draw so the label shows the redrawn image.
            panelIcon = new ImageIcon(panelImage);
            label.setIcon(panelIcon);

        }

        // Figure out the x, y position from the cell position
        return new Point(x, y);
    }

    /**
     * Returns a reusable row node set up with the format node and header
     * format of the given cell's row node.
     */
    protected RowNode getHeaderRowNode(CellPosition cp) {
        // One RowNode is reused and repointed on each call, so a caller must not keep it past the
        // next call.
        if (headerRowNode == null) {
            headerRowNode = new RowNode();
        }

        headerRowNode.setFormatNode(cp.getRowNode().getFormatNode());
        headerRowNode.setRowFormat(cp.getRowNode().getFormatNode().getHeaderFormat());

        return headerRowNode;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public Point getTip(Point pos) {
        // Cleared before every lookup, so a point with no tip leaves an empty, zero-size tip.
        preferredSize.setSize(0, 0);
        removeAll();

        CellPosition cp = grid.getCellPositionFromPoint(pos);

        if (cp == null || cp.getRowNode() == null || cp.getCellFormat() == null) {
            grid.getGridArea().setToolTipText(null);
            return null;
        }

        Point tipPoint = drawTip(pos, cp);

        if (tipPoint != null) {
            // non-null tool tip text keeps the tool tip enabled on the grid area
            grid.getGridArea().setToolTipText("1");
            // The label takes the image's size, and the tip's preferred size follows the label.
            label.setSize(panelImage.getWidth(null), panelImage.getHeight(null));
            preferredSize.setSize(label.getSize());
            add(label);
        } else {
            grid.getGridArea().setToolTipText(null);
        }

        return tipPoint;
    }

}
