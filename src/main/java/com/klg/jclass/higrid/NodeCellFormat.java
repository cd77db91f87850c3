package com.klg.jclass.higrid;

/**
 * The folder icon cell of a row, with the header's look; its width is the grid's node width.
 * The cell format is named "NodeCell".
 */
public class NodeCellFormat extends IndicatorCellFormat {

    static final long serialVersionUID = 2360357614004546021L;

    public static final String NAME = "NodeCell";

    private transient HiGrid grid = null;

    public NodeCellFormat(HiGrid hg) {
        super();
        grid = hg;
        if (grid != null) {
            copyFromCellStyle(grid.getHeaderCellStyle());
        }
        setSelectedBackground(getBackground());
        setSelectedForeground(getForeground());
        setHorizontalAlignment(0);
        setVerticalAlignment(0);
        setName(NAME);
    }

    public int getWidth() {
        return grid == null ? super.getWidth() : grid.getNodeWidth();
    }

    public void setWidth(int width) {
        super.setWidth(width);
        if (grid != null && grid.getNodeWidth() != width) {
            grid.setNodeWidth(width);
        }
    }
}
