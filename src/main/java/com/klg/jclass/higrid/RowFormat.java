package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.swing.JCBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellRendererPane;

/** Base class for formatting information at the row level.  
 * <P>This class and its subclasses (such as RecordFormat and HeaderFormat) are built and maintained by HiGrid, so they should rarely be used directly.
 * <P>Most of the time, you won't need to use this class directly.  Instead, most of your usage will occur through the HiGrid and FormatTree classes.  If you want to customize the drawing of cell), you can do so by creating a custom cell renderer and calling HiGrid.setCellRenderer() to set that custom cell renderer.  Then, when doing custom cell rendering (in a JCCellRenderer.draw() call), you are called by RowFormat.drawCells().  This way, you don't need to manage the drawing of cells yourself.
 * @see HiGrid
 * @see FormatTree
 * @see CellStyleModel
 * @see HiGridNodeRenderer
 * @see HiGridEditStatusRenderer
 */
public abstract class RowFormat implements Serializable
{
    static final long serialVersionUID = 7179966897087512288L;

    /** Value which indicates the row height will be calculated, vs. a height the user has set. **/
    private static final int USE_DEFAULT_HEIGHT_VALUE = -1;
    
    /** Value which indicates that multiple border styles are present. **/
    public static final int MIXED_BORDER_STYLES = -1;
    /** The number of pixels below the row where the resize cursor is shown between two rows. **/
    protected static final int ROW_SIZING_TOLERANCE = 8;
    /** The number of pixels where the resize cursor is shown between two cells. **/
    protected static final int COLUMN_SIZING_TOLERANCE = 4;
    /** Value which indicates that multiple cell formats present. **/
    public static final int MIXED_STYLE=-1;
    /** Value which indicates that multiple font sizes are present. **/
    public static final int MIXED_SIZE=-1;
    
    /**
     * USE_DEFAULT_HEIGHT_VALUE means getHeight returns the computed preferred height instead of
     * this field.
     */
    private int height = USE_DEFAULT_HEIGHT_VALUE;
    private int width = 0;
    private boolean allowHeightSizing = true;
    private FormatNode parent = null;
    private Vector indicatorFormats = new Vector();
    private Vector dataFormats = new Vector();
    /**
     * This is transient, so it is null after deserialization until setMetaData is called again.
     */
    private transient MetaDataModel metaData = null;
    private int printRectOffset = 0;
    /**
     * This holds -1 until first use and is reset by heightChanged. A computed height is never -1
     * because calculatePreferredHeight starts from 0.
     */
    private int cachedPreferredHeight = USE_DEFAULT_HEIGHT_VALUE;

    /**
     * The pane is static, so it is shared by every row format and not serialized.
     */
    private static CellRendererPane rendererPane = new CellRendererPane();
    public RowFormat(){}

    /** Returns the preferred height for this row.  The row expands vertically to
     *  accommodate the tallest cell element.
     * @return the preferred height for this row
     */
    protected int calculatePreferredHeight()
    {
        // Indicator formats count whether or not they are showing, and data formats only when
        // showing. An empty row gives 0.
        int height = 0;
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            height = Math.max(height, ((CellFormat)e.nextElement()).getPreferredTotalArea().height);
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat format = (CellFormat)e.nextElement();
            if (format.isShowing())
            {
                height = Math.max(height, format.getPreferredTotalArea().height);
            }
        }
        return height;
    }

    protected void checkForRowResizing(NullGraphics g, RowNode node)
    {
        // This is the distance from the mouse to the row's bottom edge. For example, a 20-pixel
        // row with mouse.y 15 gives 5, which is under 8 and so counts as over the divider.
        int yPos = node.getHeight() - g.mouse.y;
        if (yPos < ROW_SIZING_TOLERANCE)
        {
            g.overRowDivider=true;
            g.rowYOffset = yPos;
        }
    }

    protected void computeSize(Vector formatVector)
    {
        // This is called for its side effect: when no explicit height is set, it fills the
        // preferred-height cache.
        getHeight();
        computeWidth();
    }
    protected void computeWidth()
    {
        // Every indicator width is added, including hidden ones, but getDataWidth adds only
        // showing data cells.
        int w = 0;
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            CellFormat format = (CellFormat)e.nextElement();
            w+=format.getPreferredTotalArea().width;
        }
        setWidth(w+getDataWidth());
    }
    protected CellFormat createEditStatus(HiGrid grid)
    {
        // Without a grid no renderer is assigned and the width is fixed at 20.
        EditStatusCellFormat format = new EditStatusCellFormat(grid);
        format.setParent(this);
        if (grid != null)
        {
            format.setFont(grid.getFontMetrics(format.getFont()),format.getFont());
            format.setCellRenderer(grid.lookupTable.getEditStatusRenderer().getClass());
            format.setWidth(grid.getEditStatusWidth());
        }
        else
            format.setWidth(20);
        return format;
    }
    public void createIndicatorFormats(HiGrid grid)
    {
        // The node format comes first and the edit status second; setIndicatorFormats then
        // recomputes size and height.
        Vector formatVector = new Vector(2);
        formatVector.addElement(createNodeFormat(grid));
        formatVector.addElement(createEditStatus(grid));
        setIndicatorFormats(formatVector);
    }
    protected CellFormat createNodeFormat(HiGrid grid)
    {
        NodeCellFormat format = new NodeCellFormat(grid);
        format.setParent(this);
        if (grid != null)
        {
            format.setFont(grid.getFontMetrics(format.getFont()),format.getFont());
            format.setCellRenderer(grid.lookupTable.getNodeRenderer().getClass());
            format.setWidth(grid.getNodeWidth());
        }
        else
            format.setWidth(20);
        return format;
    }
    /** Draws the row and all its cell elements, but only if it is visible to the user. This
     *  method determines whether the row is visible, and if so, it draws the row by calling
     *  drawCells().
     *  Upon returning, the given Graphics context's coordinate system is translated by the height of the row.
     * @param g1 The graphics object to draw into.
     * @param grid the grid whose components are being drawn.
     * @param node the row node to draw
     * @return true if the row was processed, or false if the row is clipped out
     */
    public boolean draw(Graphics g1, HiGrid grid, RowNode node)
    {
        if (g1 instanceof NullGraphics)
        {
            return nullDraw((NullGraphics)g1,grid,node);
        }
        
        // The Graphics origin is moved down by one row each time, so clip.y turns negative for
        // lower rows. When -clip.y exceeds clip.height, the clip ends above this row. For example,
        // clip.y -500 with height 400 ends at -100. Returning false without translating tells the
        // caller to stop.
        Rectangle clip = g1.getClipBounds();
        // Quick check - if isn't even in the vicinity, don't draw
        if (-clip.y > clip.height)
            return false;

        int offset = getInitialLevelIndent(grid,node.getFormatNode());

        Rectangle boundary = new Rectangle(0,0, offset + node.getWidth(),node.getHeight());
        // An off-screen row must still advance the origin through nextRow, or every later row
        // would draw at the wrong y. It returns true so the caller keeps iterating.
        boundary = boundary.intersection(clip);
        // visible?
        if (boundary.isEmpty())
        {
            // if not, only advance to the next row
            nextRow(g1,grid,node);
            return true;
        }
        grid.fireHiGridRepaintEvent(new HiGridRepaintEvent(grid,HiGridRepaintEvent.BEFORE_REPAINT_ROW,node,boundary));
        Rectangle drawingArea = new Rectangle(0,0,0,node.getHeight());
        // Level indent is the actual drawing width of the indicator on this row
        int levelIndent = getNodeIndent(grid,node.getRowFormat().getIndicatorFormats());

        // Only connect a child level if there have been no non-child levels before here
        RowNode ancestor = node;

        RowTree rowTree = grid.getRowTree();

        boolean drawFoldersAndConnections = grid.isDrawingFoldersAndConnections();
        boolean drawConnections = grid.isConnectionsVisible() && drawFoldersAndConnections
            && !grid.isPrintingSubsequentColumnPages();
        boolean firstColumnPage = !grid.isPrintingSubsequentColumnPages();

        // Need to go back and draw the vertical connecting lines before
        // the cell rendering has a chance to offset them
        drawingArea.x+=offset;
        int nodeIndent = grid.isLevelIndented() ? levelIndent : 0;
        // This walks up one ancestor per indent level, shifting left by nodeIndent and drawing a
        // vertical line wherever that ancestor level has a later uncle. Each translate is undone
        // inside the loop. After the loop drawingArea.x equals offset minus indent times
        // nodeIndent, which is 0 in both the indented and non-indented case. Adding offset then
        // restores it to offset.
        if ((drawingArea.x >= boundary.x) && (drawingArea.x <= (boundary.x+boundary.width)))
        {
            for (int x=0;x<node.getFormatNode().getIndent();x++)
            {
                drawingArea.x -= nodeIndent;
                g1.translate(drawingArea.x,0);
                if (rowTree.getNextUncle(ancestor)!=null && drawConnections)
                {
                    Vector ifs = ((RowNode)ancestor.getParent()).getRowFormat().getIndicatorFormats();
                    g1.setColor(((CellFormat)ifs.elementAt
                                (grid.getIndicatorIndex(ifs,HiGrid.NODE_INDICATOR_CELL))).getForeground());
                    g1.drawLine(levelIndent/2,0,levelIndent/2,node.getHeight());
                }
                ancestor = (RowNode)ancestor.getParent();
                g1.translate(-drawingArea.x,0);
            }
            drawingArea.x+=offset;
        }
        int xPos = 0;
        if (firstColumnPage)
        {
            g1.translate(drawingArea.x,0);
        }
        else
        {
            xPos = drawingArea.x;
        }
        // draw connecting lines for the row
        int halfHeight = (node.getHeight()-1)/2;
        if (drawConnections)
        {
            boolean haveNext = (node.getNextSibling()!=null);
            Vector ifs = node.getRowFormat().getIndicatorFormats();
            g1.setColor(((CellFormat)ifs.elementAt(grid.getIndicatorIndex
                                     (ifs,HiGrid.NODE_INDICATOR_CELL))).getForeground());
            // The last sibling's line stops at the middle to form an L shape; otherwise it runs
            // the full height so it joins the next sibling.
            g1.drawLine(levelIndent/2,0,levelIndent/2,(haveNext?node.getHeight():halfHeight));
            if (shouldConnect(node))
                g1.drawLine(levelIndent/2,halfHeight,levelIndent,halfHeight);
        }

        if (grid.isPrinting())
        {
            // drawCells adds each cell width to this starting x to decide which column page a cell
            // falls on.
            printRectOffset = drawingArea.x;
        }
        if (drawFoldersAndConnections)
        {
            drawCells(g1,grid,node,getIndicatorFormats(),drawingArea,boundary);
        }
        drawCells(g1,grid,node,getDataFormats(),drawingArea,boundary);
        // This undoes every translation made since the row started. On the first column page that
        // is the indent offset plus the cell widths; later pages were never shifted by the offset.
        // For example, with offset 40 and cells of 100, drawingArea.x is 140. The first page
        // translates by -140. A later page translates by -140 + 40 = -100, which matches the 100
        // it actually moved.
        g1.translate(-drawingArea.x + xPos,0);
        // This restores the caller's clip, because drawCells set a clip for each cell.
        g1.setClip(clip);
        nextRow(g1,grid,node);
        return true;
    }
    /** Draws the cell formats in the given row node. The given Graphics context
     *  is translated as each format is drawn, and then reset to the initial offset.
     * @param g1 the Graphics Object into which are drawing
     * @param grid the HiGrid Object into which we're drawing
     * @param node the RowNode whose cell formats we are drawing
     * @param formatsVector the Vector of CellFormats to draw
     * @param origin a Rectangle to use during this operation, to avoid unnecessary creation inside this loop
     * @param boundary a Rectangle to use during this operation, to avoid unnecessary creation inside this loop
     * @see CellFormat
     */
    public void drawCells(Graphics g1, HiGrid grid, RowNode node, Vector
                    formatsVector, Rectangle origin, Rectangle boundary)
    {
        DataTableModel dm = node.getDataTableModel();
        boolean pastPrinted = false;
        int currentPage = 0;
        int lastPrintedPage = 0;
        if ( grid.isPrinting() )
            lastPrintedPage = grid.getPrintColumnPageIndex();

        for (Enumeration e = formatsVector.elements(); e.hasMoreElements();)
        {
            CellFormat cf = (CellFormat)e.nextElement();
            if (cf.isShowing()) // Possible to have a cell format that isn't showing (!)
            {
                String columnName = cf.getName();
                Rectangle area = cf.getTotalArea();
                int cellWidth = area.width;
                g1.setClip(area);
                boolean dontDraw = false;
                if (grid.isPrinting())
                {
                    int printableWidth = grid.getPrintGrid().getPrintableWidth();
                    int startLoc = currentPage * printableWidth;
                    int stopLoc = startLoc + printableWidth;
                    printRectOffset += cellWidth;
                    // printRectOffset is the right edge of this cell measured from the row start,
                    // and pages are printableWidth wide. A cell whose right edge passes the page
                    // end is moved whole to the next page: the offset snaps to stopLoc and the
                    // width is added again. For example, with printableWidth 100 and cells of 60
                    // and 60, the second cell's edge reaches 120, so it restarts at 100, lands on
                    // page 1 and ends at 160. Only cells on lastPrintedPage are drawn, and once a
                    // cell spills past that page the loop stops.
                    if (printRectOffset <= startLoc || printRectOffset > stopLoc)
                        if (printRectOffset > stopLoc)
                        {
                            printRectOffset = stopLoc;
                            if (currentPage == lastPrintedPage)
                                break;
                            currentPage++;
                            printRectOffset += cellWidth;
                            if (currentPage == lastPrintedPage)
                                dontDraw = false;
                            else dontDraw = true;
                        }
                        else
                            dontDraw = true;
                    else if (currentPage == lastPrintedPage)
                        dontDraw = false;
                    else
                        dontDraw = true;
                    // Skipped print cells leave both origin.x and the translation unchanged, so
                    // the first drawn cell of a later page starts at the Graphics origin.
                    if (dontDraw)
                        continue;
                }
                else dontDraw = (origin.x+cellWidth < boundary.x ||
                                 origin.x > boundary.x+boundary.width);
                if (!dontDraw)
                {
                    JCCellRenderer r = grid.lookupTable.getCellRendererInstance(cf.getCellRenderer());

                    if (node.getRowFormat() instanceof RecordFormat &&
                        columnName!=null &&
                        !(cf instanceof IndicatorCellFormat)) // This cell is data
                    {
                        int javaType = 1005;
                        MetaDataModel mdm = node.getFormatNode().getRecordFormat().getMetaData();
                        if (mdm!=null)
                        {
                            try {
                                javaType = mdm.getJavaColumnType(columnName)/100;
                            }
                            catch(Exception ex)
                            {
                                // A failed column-type lookup at design time only sets
                                // adviseClearAllFormats. At run time it fires a HiGridErrorEvent,
                                // and drawing continues either way.
                                if (JCEnvironment.isDesignTime())
                                {
                                    grid.adviseClearAllFormats = true;
                                    // Don't need to alert user in IDE, since they'll probably
                                    // be adding DataSources as well
                                }
                                else
                                    grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
                            }
                        }
                    }
                    Object data = null;
                    // If the registered renderer for a node cell is missing or of another type,
                    // the format is permanently switched to the lookup table's node renderer
                    // class.
                    if (cf instanceof NodeCellFormat)
                    {
                        // we do this monkey business just in case the registry get messed up..
                        if (r==null || !(r instanceof HiGridNodeRenderer))
                        {
                            cf.setCellRenderer(grid.lookupTable.getNodeRenderer().getClass());
                            r = grid.lookupTable.getCellRendererInstance(cf.getCellRenderer());
                        }
                        if (r instanceof HiGridNodeRenderer)
                        {
                            byte nodeState = node.getState();
                            data = new NodeStatus(grid,nodeState,grid.getFolderIcon(nodeState));
                        }
                    }
                    else
                        if (cf instanceof EditStatusCellFormat)
                    {
                        if (r==null || !(r instanceof HiGridEditStatusRenderer))
                        {
                            cf.setCellRenderer(grid.lookupTable.getEditStatusRenderer().getClass());
                            r = grid.lookupTable.getCellRendererInstance(cf.getCellRenderer());
                        }
                        // Only record rows get an EditStatus; in header and summary rows this cell
                        // is drawn with null data.
                        if (r instanceof HiGridEditStatusRenderer && this instanceof RecordFormat)
                        {
                            CellPosition curPos = grid.getCurrentCell();
                            boolean isCurrentRow = curPos==null?false:curPos.row==node;
                            data = new EditStatus(grid,dm.getRowStatus(node.getBookmark()),isCurrentRow,node.getBookmark());
                        }
                    }
                    else
                        if (this instanceof RecordFormat)
                        try {
                            // A failed read leaves data null and the cell is still drawn. At
                            // design time it also sets adviseClearAllFormats, and at run time
                            // it fires a HiGridErrorEvent.
                            data = dm.getResultData(node.getBookmark(),columnName);
                        }
                        catch(Exception ex)
                    {
                        if (JCEnvironment.isDesignTime())
                            grid.adviseClearAllFormats=true;
                        else
                            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid,ex));
                    }
                    else
                        if (this instanceof HeaderFormat)
                    {
                        data = getHeaderLabel(grid,node,cf);
                    }
                    else // a summary row
                    {
                        // Any row format that is neither RecordFormat nor HeaderFormat is treated
                        // as a summary row. This requires the model's internal data to be a
                        // HiGridInternalData holding a SummaryDataTable, or the casts throw.
                        SummaryDataTable dt = (SummaryDataTable)((HiGridInternalData)(dm.getInternalData(grid))).getDataTable();
                        data = dt.getResultData(grid,dm,this,node,columnName);
                    }
                    // Node renderers paint their own background, so only other renderers get the
                    // fill and border first.
                    if (!(r instanceof HiGridNodeRenderer))
                        prepareDrawingArea(g1, cf, area, node.isSelected());
                    Point cellOffset = cf.getTranslationOffset();
                    Rectangle drawingArea = cf.getDrawingArea();
                    // Light renderers draw into the translated and clipped Graphics, and the
                    // translation is undone afterward. Component renderers are painted through the
                    // shared pane at the cell offset. Any other renderer type throws
                    // HiGridException.
                    if (r instanceof JCLightCellRenderer)
                    {
                        g1.translate(cellOffset.x, cellOffset.y);
                        g1.setClip(drawingArea);
                        ((JCLightCellRenderer)r).draw(g1,cf,data,node.isSelected());
                        g1.translate(-cellOffset.x, -cellOffset.y);
                    }
                    else
                    if (r instanceof JCComponentCellRenderer)
                    {
                        Component c = ((JCComponentCellRenderer)r).getRendererComponent
                            (cf,data,node.isSelected());
                        rendererPane.paintComponent(g1,c,grid,cellOffset.x,cellOffset.y,
                                                    drawingArea.width,drawingArea.height,true);
                    }
                    else
                        throw new HiGridException("Bad cell renderer: "+r);
                }
                // In the non-print path, origin and translation advance even for cells that are
                // not drawn, keeping later cells aligned with their columns.
                origin.x += cellWidth;
                g1.translate(cellWidth,0);
            }
        }
        g1.setClip(-origin.x,0,origin.width,origin.height);
    }
    protected boolean findFromFormat(NullGraphics n, Enumeration e, int xPos)
    {
        int count = 0;
        while (e.hasMoreElements())
        {
            CellFormat format = (CellFormat)e.nextElement();

            // Formats are matched by identity. columnIndex counts hidden formats, but x advances
            // only past showing ones.
            if (format==n.cell.format)
            {
                n.cell.point.x = xPos;
                n.cell.columnIndex = count;
                return true;
            }
            if (format.isShowing())
                xPos+=format.getTotalArea().width;
            count++;
        }
        return false;
    }
    /** Returns the absolute index of a visible column.  For example, consider a row
     *  format with three formats, with the middle one not showing:
     * <pre><code>
     *     0: index 0
     *
     *     1: index 1
     *
     *     2: index 2
     * </code></pre>
     *  Now in this case, an argument of 1 here would return 2, since 2 is actualy the third visible cell.
     * @param cellIndex An index into the row of format elements (data cells only)
     * @return the actual index of the given column, which takes hidden cells into account.
     **/
    public int getActualColumnIndex(int cellIndex)
    {
        // For example, with formats [showing, hidden, showing] and cellIndex 1, this returns 2. If
        // cellIndex is at or past the showing count, the result is size-1, and an empty row gives
        // -1.
        int countShowing = -1;
        int index = cellIndex;
        int number = dataFormats.size();
        for (int i=0; i<number; i++)
        {
            countShowing++;
            if (((CellFormat)dataFormats.elementAt(i)).isShowing())
            {
                index--;
            }
            if (index<0)
            {
                break;
            }
        }
        return countShowing;
    }

    public boolean getAllowHeightSizing()
    {
        return allowHeightSizing;
    }
    /** Returns the background color of the data cells.  If the cells share a common
     * background color, it returns that color, otherwise it returns null.
     * @return the row's background color
     */
    public Color getBackground()
    {
        // null means either mixed colors or no data formats.
        Color c = null;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (c==null)
            {
                c=f.getBackground();
            }
            else
            {
                if (!c.equals(f.getBackground()))
                {
                    return null;
                }
            }
        }
        return c;
    }
    /** Returns the border insets of the indicator and data cells.  If all cells require the same
     * insets, it returns them otherwise it returns Insets(2,2,2,2) (the default insets).
     * @return the cells' common border insets
     */
    public Insets getBorderInsets()
    {
        // The default Insets(2,2,2,2) is returned both for mixed insets and when there are no
        // formats, so those cases look like a uniform 2.
        Insets i = null;
        Insets ni = new Insets(2,2,2,2);
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==null)
            {
                i=f.getBorderInsets();
            }
            else
            {
                if (!i.equals(f.getBorderInsets()))
                    return ni;
            }
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==null)
            {
                i=f.getBorderInsets();
            }
            else
            {
                if (!i.equals(f.getBorderInsets()))
                    return ni;
            }
        }
        if (i==null)
            i=ni;
        return i;
    }
    /** Returns the border style of the indicator and data cells.  If the cells share a common
     * style, it returns that style otherwise returns a special MIXED_BORDER_STYLES.
     * @return the cells' border style
     */
    public int getBorderStyle()
    {
        // MIXED_BORDER_STYLES is also returned when the row has no formats.
        int i = MIXED_BORDER_STYLES;
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==MIXED_BORDER_STYLES)
            {
                i=f.getBorderStyle();
            }
            else
            {
                if (i!=f.getBorderStyle())
                    return MIXED_BORDER_STYLES;
            }
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==MIXED_BORDER_STYLES)
            {
                i=f.getBorderStyle();
            }
            else
            {
                if (i!=f.getBorderStyle())
                    return MIXED_BORDER_STYLES;
            }
        }
        return i;
    }
    public Vector getDataFormats()
    {
        return dataFormats;
    }
    protected int getDataWidth()
    {
        int w = 0;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat format = (CellFormat)e.nextElement();
            if (format.isShowing())
                w+=format.getPreferredTotalArea().width;
        }
        return w;
    }
    /** Returns the index of the first visible cell in the row.  This index 
     * is in terms of the RowFormat. For example, consider a row
     * format with three formats, with the first and middle one not showing:
     * <pre><code>
     *     0: isShowing() == false
     *
     *     1: isShowing() == false
     *
     *     2: isShowing() == true
     * </code></pre>
     * Here, this method would return 2, which is the index of the (sole) showing 
     * element in the RowFormat.
     * @return the index of the first visible cell in the row, or -1 if there is none.
     **/
    protected int getFirstVisibleCell()
    {
        // Only record rows report a visible cell; every other row format gives -1 even if its
        // cells are showing.
        if (this instanceof RecordFormat && !dataFormats.isEmpty())
        {
            int upper = dataFormats.size()-1;
            for (int i=0; i <= upper; i++)
            {
                if (((CellFormat) dataFormats.elementAt(i)).isShowing())
                    return i;
            }
        }
        return -1;
    }
    /** Returns the font name of the data cells. If the cells share a common font name, 
     * it returns that name, otherwise it returns null.
     * @return the data cell font name
     */
    public String getFontName()
    {
        String s = null;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (s==null)
            {
                s=f.getFont().getName();
            }
            else
            {
                if (!s.equals(f.getFont().getName()))
                {
                    return null;
                }
            }
        }
        return s;
    }
    /** Returns the font size of the data cells. If the cells share a common font size, 
     * it returns that size, otherwise it returns -1.
     * @return the data cell font size
     */
    public int getFontSize()
    {
        // MIXED_SIZE is also the result for a row with no data formats.
        int i = MIXED_SIZE;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==MIXED_SIZE)
            {
                i=f.getFont().getSize();
            }
            else
            {
                if (i!=f.getFont().getSize())
                    return MIXED_SIZE;
            }
        }
        return i;
    }
    /** Returns the font style of the data cells. If the cells share a common font style, 
     * it returns that style, otherwise it returns -1.
     * @return the row's font style
     */
    public int getFontStyle()
    {
        // MIXED_STYLE is also the result for a row with no data formats.
        int i = MIXED_STYLE;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (i==MIXED_STYLE)
            {
                i=f.getFont().getStyle();
            }
            else
            {
                if (i!=f.getFont().getStyle())
                    return MIXED_STYLE;
            }
        }
        return i;
    }
    /** Returns the foreground color of the data cells.  If the cells share a common 
     * foreground color, it returns that color, otherwise it returns null.
     * @return the data cell's foreground color
     */
    public Color getForeground()
    {
        Color c = null;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (c==null)
            {
                c=f.getForeground();
            }
            else
            {
                if (!c.equals(f.getForeground()))
                    return null;
            }
        }
        return c;
    }
    /** Called to get the header label for the accompanying column. By default,
     *  this method returns the label with a sort arrow.
     * @return the label plus optional sort arrow label
     */
    public Object getHeaderLabel(HiGrid grid, RowNode node, CellFormat cf)
    {
        Object o = null;
        String uName = cf.getName();
        String label = cf.getText();
        int sortDirection = 0;
        if (node.getDataTableModel()!=null)
        {
            HiGridInternalData hd = (HiGridInternalData)node.getDataTableModel().getInternalData(grid);
            if (hd !=null)
            {
                SortData sd = hd.getSortData();
                // A sort arrow appears only when the sort column name exactly matches this cell's
                // name; otherwise the direction stays 0.
                if (sd!=null && sd.getColumnName().compareTo(uName)==0)
                    sortDirection = sd.getDirection();
            }
        }
        o = new SortLabel(label,sortDirection);
        return o;
    }
    public int getHeight()
    {
        if (height==USE_DEFAULT_HEIGHT_VALUE)
        {
            return getPreferredHeight();
        }
        else
        {
            return height;
        }
    }
    public Vector getIndicatorFormats()
    {
        return indicatorFormats;
    }
    /** Returns the X offset for drawing the indicator element.
     * @param grid the grid from which the drawing offset is being determined
     * @param node the node from which the drawing offset is being determined
     * @return an integer that indicates the initial offset, in pixels, for drawing the indicator element
     */
    public int getIndicatorIndent(HiGrid grid, FormatNode node)
    {
        // This is (indent + 1) times levelIndent, plus the width of the edit-status indicator if
        // it is showing. For example, indent 2, levelIndent 20 and a 15-pixel cell give 3*20+15 =
        // 75. levelIndent comes from the record format's indicators, but the edit-status lookup uses this
        // row's own list.
        int levelIndent = getNodeIndent(grid,node.getRecordFormat().getIndicatorFormats());
        int xOffset = (grid.isLevelIndented()?
                       node.getIndent():0);
        xOffset+=1; // Add in the node width from first cell
        xOffset*=levelIndent;
        int edIndex = grid.getIndicatorIndex(indicatorFormats,HiGrid.EDITSTATUS_INDICATOR_CELL);
        if (edIndex!=-1)
        {
            CellFormat cf = (CellFormat)indicatorFormats.elementAt(edIndex);
            if (cf.isShowing())
                xOffset+=cf.getTotalArea().width;
        }
        return xOffset;
    }
    /** Returns the initial offset for drawing this row.
     * @param grid the grid whose components are being drawn.
     * @param node the node whose components are being drawn.
     * @return the initial x offset
     */
    public int getInitialLevelIndent(HiGrid grid, FormatNode node)
    {
        // For example, indent 2 times a levelIndent of 20 gives 40; without level indenting there
        // is no offset.
        if (grid.isLevelIndented())
        {
            int levelIndent = getNodeIndent(grid,node.getRecordFormat().getIndicatorFormats());
            return (node.getIndent()*levelIndent);
        }
        else
        {
            return 0;
        }
    }
    /** Returns the index of the last visible cell in the row.  This index 
     * is in terms of the RowFormat. For example, consider a row
     * format with three formats, with the last one not showing:
     * <pre><code>
     *     0: isShowing() == true
     *
     *     1: isShowing() == true
     *
     *     2: isShowing() == false
     * </code></pre>
     * Here, this method would return 1, which is the index of the last showing 
     * element in the RowFormat.
     * @return the index of the last visible cell in the row, or -1 if there is none.
     **/
    protected int getLastVisibleCell()
    {
        // As in getFirstVisibleCell, non-record rows always give -1.
        if (this instanceof RecordFormat && !dataFormats.isEmpty())
        {
            int lower = dataFormats.size()-1;
            for (int i=lower; i >= 0 ; i--)
            {
                if (((CellFormat) dataFormats.elementAt(i)).isShowing())
                    return i;
            }
        }
        return -1;
    }
    public MetaDataModel getMetaData()
    {
        return metaData;
    }
    /** Returns the indent width for the given grid, which comes from the node cell format. 
     * @param grid the grid that is being recomputed
     * @param formats the indicator formats containing the node cell format
     * @return the width of an indent
     */
    protected int getNodeIndent(HiGrid grid, Vector formats)
    {
        // For example, width 16 plus border insets 2+2 and margins 1+1 gives 22. getIndicatorIndex
        // must return a valid position, or elementAt throws.
        CellFormat nf = (CellFormat)formats.elementAt(grid.getIndicatorIndex(formats,HiGrid.NODE_INDICATOR_CELL));
        return (nf.getWidth() + nf.getBorderInsets().left + nf.getBorderInsets().right +
                                nf.getMarginInsets().left + nf.getMarginInsets().right);
    }
    protected FormatNode getParent()
    {
        return parent;
    }
    public int getPreferredHeight()
    {
        if (cachedPreferredHeight==USE_DEFAULT_HEIGHT_VALUE)
        {
            cachedPreferredHeight = calculatePreferredHeight();
        }
        return cachedPreferredHeight;
    }
    /** Returns the total pixels required to print this row.
     * @param grid the grid that is being recomputed
     * @param node the node that is being recomputed
     * @param  width printable area width
     * @return the total cell width
     */
    protected int getTotalPrintWidth(HiGrid grid, FormatNode node, int width)
    {
        // This simulates wrapping onto column pages. When a cell does not fit in the remaining
        // width, one full page width is added and the cell starts the next page. For example, with
        // width 100, a starting indent of 40 and cells of 50 and 30: 90 fits, and 120 does not, so
        // the total is 100 + 30 = 130.
        int levelIndent = getInitialLevelIndent(grid,node);
        int areaWidth = 0;
        int indicatorIndent = 0;
        if (grid.isDrawingFoldersAndConnections())
        {
            for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
            {
                CellFormat f = (CellFormat)e.nextElement();
                int thisLevel = f.getPreferredTotalArea().width;
                if ((levelIndent+thisLevel)>width)
                {
                    areaWidth += width;
                    levelIndent = thisLevel;
                }
                else
                    levelIndent += thisLevel;
            }
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (f.isShowing())
            {
                int thisLevel = f.getPreferredTotalArea().width;
                if ((levelIndent+thisLevel)>width)
                {
                    areaWidth += width;
                    levelIndent = thisLevel;
                }
                else
                    levelIndent += thisLevel;
            }
        }
        return areaWidth + levelIndent;
    }
    /** Returns the total pixels required to draw this row.
     * @param grid the grid that is being recomputed
     * @param node the node that is being recomputed
     * @return the total cell width
     */
    protected int getTotalWidth(HiGrid grid, FormatNode node)
    {
        computeWidth();
        return (getInitialLevelIndent(grid,node)+getWidth());
    }
    /** Returns the number of visible column data cells. If a cell data  is not showing, 
     * that is, if the CellFormat.isShowing()() of that object returns false, it is not counted in the return value.
     * @return the number of visible cells
     **/
    public int getVisibleColumnCount()
    {
        int number = 0;
        int total = dataFormats.size() ;
        for (int i=0; i<total; i++)
        {
            if (((CellFormat)dataFormats.elementAt(i)).isShowing())
            {
                number++;
            }
        }
        return number;
    }
    /** Returns the index of a column among the visible columns.  The showing data
     * cells up to and including <code>cellIndex</code> are counted, and the count
     * minus one is returned, so a showing column yields its position among the
     * visible columns and -1 means no showing column precedes it.
     * @param cellIndex An index into the row of format elements.
     * @return the visible index of the given column, which takes hidden cells into account.
     **/
    public int getVisibleColumnIndex(int cellIndex)
    {
        int countShowing = -1;
        int index = cellIndex;
        int number = dataFormats.size();
        for (int i=0; i<number; i++)
        {
            if (((CellFormat)dataFormats.elementAt(i)).isShowing())
            {
                countShowing++;
            }
            if (i>=index)
            {
                break;
            }
        }
        return countShowing;
    }
    public int getWidth()
    {
        return width;
    }
    /** Given an operation to perform, this method will position the passed
     *  NullGraphics's X value to that of the indicated row and cell.
     * @param ng the NullGraphics with which the position is updated
     * @param grid the grid into which the position is relative -- this cannot be null, but node might be null
     * @param node the row node whose X position is being determined
     * @param operation the drawing routine's operation -- only operations 1 and 2 use this
     */
    protected void getXPosition(NullGraphics ng, HiGrid grid, RowNode node, int operation)
    {
        ng.cell.isIndicator = false;
        if (node==null) // just in case things are bad, at least return
            return;
        int xPos = 0;
        xPos = getInitialLevelIndent(grid,node.getFormatNode());
        Enumeration e = getIndicatorFormats().elements();

        // Operation 2 searches the indicator formats, and operation 1 skips the widths of the
        // showing indicators and then searches the data formats. Any other value leaves the
        // position untouched.
        if (operation==NullGraphics.OPERATION_GET_INDICATOR)
        {
            if (findFromFormat(ng,e,xPos))
                ng.cell.isIndicator = true;
        }
        else if (operation==NullGraphics.OPERATION_GET_CELL)
        {
            int index = 0;
            while (e.hasMoreElements())
            {
                CellFormat cf = (CellFormat)e.nextElement();
                if (cf.isShowing())
                    xPos+=cf.getTotalArea().width;
                index++;
            }
            findFromFormat(ng,getDataFormats().elements(),xPos);
        }
    }
    /**
     * The cache is cleared before the cells are notified, so any getHeight() made during the
     * notification recomputes instead of returning the old value. Passing the current height,
     * including -1, keeps the user setting.
     */
    protected void heightChanged()
    {
        cachedPreferredHeight = USE_DEFAULT_HEIGHT_VALUE;
        setHeight(height);
    }
    /** Performs a hit test on the row for the given NullGraphics x and y values.
     * @param graphics the NullGraphics used to determine the hit test location
     * @param grid the grid into which we're drawing -- this cannot be null, but node might be null
     * @param node the row node being tested
     */
    protected void hitTest(NullGraphics graphics, HiGrid grid, RowNode node)
    {
        graphics.cellLocation = NullGraphics.IN_NO_FORMAT;
        graphics.cell.isIndicator = false;
        if (node==null) // just in case things are bad, at least return
            return;
        int xPos = getInitialLevelIndent(grid,node.getFormatNode());
        xPos = hitTestWithinRow(graphics, grid, node, getIndicatorFormats(), xPos);
        // A hit in the indicators gives cellLocation 1 and a hit in the data cells gives 2. Rows
        // can be resized from the indicator at grid.getIndicatorIndex(...,EDITSTATUS_INDICATOR_CELL), and from data
        // cells only when isRowHeightResizingAll is set.
        if (xPos == -1)
        {
            graphics.cellLocation = NullGraphics.IN_INDICATOR_FORMAT;
            graphics.cell.isIndicator = true;
            if (graphics.cell.columnIndex==grid.getIndicatorIndex(node.getFormatNode(),HiGrid.NODE_INDICATOR_CELL))
            {
                if (node.getRowFormat() instanceof RecordFormat)
                {
                    graphics.overFolderIcon = true;
                }
            }
            else
                if (graphics.cell.columnIndex==grid.getIndicatorIndex(node.getFormatNode(),HiGrid.EDITSTATUS_INDICATOR_CELL))
            {
                checkForRowResizing(graphics,node);
            }
        }
        else
        {
            int oldX = xPos;
            xPos = hitTestWithinRow(graphics, grid, node, getDataFormats(), oldX);
            if (xPos==-1)
            {
                graphics.cellLocation = NullGraphics.IN_CELL_FORMAT;
                if (grid.isRowHeightResizingAll())
                {
                    checkForRowResizing(graphics,node);
                }
            }
        }
    }
    protected int hitTestWithinRow(NullGraphics graphics, HiGrid grid, RowNode node,
                                   Vector formatsVector, int xPos)
    {
        boolean found = false;
        Enumeration e = formatsVector.elements();
        int cellIndex = 0;
        while (e.hasMoreElements() &&
                graphics.mouse.x > xPos && !found)
        {
            CellFormat cf = (CellFormat)e.nextElement();
            if (cf.isShowing())
            {
                int toPos = xPos + cf.getTotalArea().width;
                // Check if inside the margins
                if (graphics.mouse.x>=xPos &&
                    graphics.mouse.x<toPos)
                {
                    boolean wasOverResize = graphics.overColumnDivider;
                    graphics.cell.format = cf;
                    graphics.cell.point.x = xPos;
                    graphics.cell.columnIndex = cellIndex;
                    found = true;
                }
                // The divider zone spans COLUMN_SIZING_TOLERANCE either side of the cell's right
                // edge; an edge at 100 gives 96 to 104. A hit in the zone counts as found. So a
                // mouse just inside the next cell ends the search, and that next cell is never
                // recorded in cell.format.
                if (graphics.mouse.x>=toPos-COLUMN_SIZING_TOLERANCE &&
                    graphics.mouse.x<=toPos+COLUMN_SIZING_TOLERANCE)
                {
                    // I don't check old value here
                    graphics.overColumnDivider = true;
                    graphics.columnX = toPos;
                    graphics.columnIndex = cellIndex;
                    graphics.resizeFormat = cf;
                    found = true;
                }
                xPos += cf.getTotalArea().width;
            }
            // cellIndex counts hidden formats too, so it indexes the full vector rather than the
            // visible columns.
            cellIndex++;
        }
        // Returns -1 when something was hit. Otherwise it returns the x reached, which hitTest
        // uses as the starting x for the data formats.
        if (found)
            xPos = -1;
        return xPos;
    }
    public boolean isShowing()
    {
        return true;
    }
    /**
     * Upon returning,  the given Graphics context's coordinate system is translated by the height of the row.
     */
    protected void nextRow(Graphics g1, HiGrid grid, RowNode node)
    {
        if (g1 instanceof NullGraphics)
        {
            NullGraphics ng = (NullGraphics)g1;
            if (ng.cell!=null)
                ng.cell.point.y += node.getHeight();
            ng.gridAreaRowsHeight+=node.getHeight();
        }
        else
            g1.translate(0,node.getHeight());
    }
    /** Does a positioned draw.
     * @param n the graphics context on which we're counting
     * @param grid the grid being counted
     * @param node the row node being recomputed
     */
    protected boolean nullDraw(NullGraphics n, HiGrid grid, RowNode node)
    {
        // This stops once the counted rows fill the grid area. After an operation finishes,
        // nextRow is no longer called, so gridAreaRowsHeight stops growing.
        if (n.gridAreaRowsHeight>n.gridAreaHeight) // Alread printed too many rows
            return false;
        if (n.finishedOperation)
            return false;

        // A row is fully visible only if its bottom still lies within gridAreaHeight.
        n.fullyVisible = (n.gridAreaRowsHeight+node.getHeight()) <= n.gridAreaHeight;

        switch (n.operation)
        {
        case NullGraphics.OPERATION_GET_CELL:
        case NullGraphics.OPERATION_GET_INDICATOR:
            if (n.cell.row==node)
            {
                getXPosition(n,grid,node,n.operation);
                n.cell.row = node;
                n.finishedOperation = true;
            }
            break;
        case NullGraphics.OPERATION_HITTEST:
            int h = node.getHeight();
            // Each row passed subtracts its height, so when a row is finally hit, mouse.y is
            // relative to that row's top, as checkForRowResizing expects.
            if (n.mouse.y >= h)
                n.mouse.y -= h;
            else
            {
                n.cell.row = node;
                hitTest(n,grid,n.cell.row);
                n.finishedOperation = true;
            }
            break;
        // Only rows that fit entirely inside the grid area are counted; the first partial row ends
        // the count.
        case NullGraphics.OPERATION_GRIDAREA_ROWS:
            if (n.fullyVisible)
                n.numberOfGridAreaRows++;
            else
                n.finishedOperation = true;
            break;
        default:
        }
        if (!n.finishedOperation)
            nextRow(n,grid,node);
        return true;
    }
    /** Prepares the drawing area for the given format.  If the cell is selected,
     * the area is filled with the selected background color.  Otherwise, it is filled
     * using the cell format's background color.  Finally, the borders are drawn using
     * the appropriate colors.
     * @param g2d the drawing universe into which this cell will be drawn
     * @param format the cell format to paint
     * @param d the drawing area, including the cell space and margins
     * @param selected true if the cell is selected, in which case the area is filled with the selected background color
     */
    public static void prepareDrawingArea(Graphics g2d, CellFormat format, Rectangle d, boolean selected)
    {
        // Filling from 0,0 relies on the Graphics already being translated to the cell's left
        // edge. The border width is taken from the left inset alone.
        Color prepColor = selected ? format.getSelectedBackground() : format.getBackground();
        g2d.setColor(prepColor);
        g2d.fillRect(0, 0, d.width, d.height);
        g2d.setColor(format.getForeground());

        JCBorder.draw(g2d, format.getBorderStyle(), format.getBorderInsets().left, 0, 0, d.width, d.height,prepColor,format.getForeground());
    }
    public void setAllowHeightSizing(boolean b)
    {
        allowHeightSizing = b;
    }
    /** Sets the background color for all the data cells in the row format.
     * @param c the new background color
     */
    public void setBackground(Color c)
    {
        // A null color is ignored and leaves the cells unchanged.
        if (c==null)
            return;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setBackground(c);
        }
    }
    /** Sets the borders for all the cells in the row format.
     * @param i the new border insets
     */
    public void setBorderInsets(Insets i)
    {
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setBorderInsets(i);
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setBorderInsets(i);
        }
    }
    /** Sets the border style for all the cells in the row.
     * @param i the new border style
     * @see CellFormat#setBorderStyle(int)
     */
    public void setBorderStyle(int i)
    {
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setBorderStyle(i);
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setBorderStyle(i);
        }
    }
    public void setCellStyle(CellStyleModel csm)
    {
        setIndicatorCellStyle(csm);
        setDataCellStyle(csm);
    }
    protected void setCellStyle(CellStyleModel csm, Vector formats)
    {
        for (Enumeration e = formats.elements(); e.hasMoreElements();)
        {
            CellFormat cf = (CellFormat)e.nextElement();
            cf.copyFromCellStyle(csm);
        }
    }
    protected void setCellWidths(int width)
    {
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat format = (CellFormat)e.nextElement();
            format.setWidth(width,true);
        }
    }
    public void setDataCellStyle(CellStyleModel csm)
    {
        setCellStyle(csm,getDataFormats());
    }
    /**
     * The vector is stored as given, so later changes by the caller affect this row. heightChanged
     * runs after computeSize so the preferred height is recomputed from the new formats.
     */
    public void setDataFormats(Vector v)
    {
        dataFormats = v;
        computeSize(dataFormats);
        heightChanged();
    }
    /** Sets the font for all the data cells in the row format.
     * @param fontName the new font name
     * @param fontStyle the new font style
     * @param fontSize the new font size
     * @param fm the font metrics to use with this font
     */
    public void setFont(String fontName, int fontStyle, int fontSize, FontMetrics fm)
    {
        // null or -1 means keep each cell's current value. For example, passing only size 12 keeps
        // each cell's name and style at size 12. With all three unset nothing changes.
        if (fontName==null && fontStyle==-1 && fontSize==-1)
            return;
        Font newFont = null;
        if (fontName!=null && fontStyle!=-1 && fontSize!=-1)
            newFont=new Font(fontName,fontStyle,fontSize);
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            if (newFont!=null)
                f.setFont(fm,newFont);
            else // Make sure values aren't -1 before we set value, only set non -1 ints
                f.setFont(fm,new Font((fontName==null?f.getFont().getName():fontName),
                                      (fontStyle==-1?f.getFont().getStyle():fontStyle),
                                      (fontSize==-1?f.getFont().getSize():fontSize)));
        }
    }
    /** Sets the foreground color for all the data cells in the row.
     * @param c the new foreground color
     */
    public void setForeground(Color c)
    {
        if (c==null)
            return;
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.setForeground(c);
        }
    }
    /** Sets the height for all the cells in the row format.
     * @param h the new height
     */
    public void setHeight(int h)
    {
        // This does not clear cachedPreferredHeight. Passing USE_DEFAULT_HEIGHT_VALUE (-1) returns
        // the row to its computed height.
        height = h;
        for (Enumeration e = getIndicatorFormats().elements(); e.hasMoreElements();)
        {
           CellFormat f = (CellFormat)e.nextElement();
           f.rowHeightChanged();
        }
        for (Enumeration e = getDataFormats().elements(); e.hasMoreElements();)
        {
            CellFormat f = (CellFormat)e.nextElement();
            f.rowHeightChanged();
        }
    }
    public void setIndicatorCellStyle(CellStyleModel csm)
    {
        setCellStyle(csm,getIndicatorFormats());
    }
    public void setIndicatorFormats(Vector v)
    {
        indicatorFormats = v;
        computeSize(indicatorFormats);
        heightChanged();
    }
    public void setMetaData(MetaDataModel mdm)
    {
       metaData = mdm;
    }
    protected void setParent(FormatNode parent)
    {
        this.parent = parent;
    }
    public void setShowing(boolean s)
    {
    }
    protected void setWidth(int width)
    {
        this.width = width;
    }
    /** Called while drawing to check whether the horizontal connecting line should be drawn for the row.
     * @param node the row to test
     */
    protected boolean shouldConnect(RowNode node)
    {
        // Header rows never get the horizontal connector stub.
        if (node==null)
            return false;
        if (node.getRowFormat() instanceof HeaderFormat)
            return false;
        return true;
    }
}
