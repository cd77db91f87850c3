/*
 * Builds and maintains the tree of displayable rows (before-details, header, record, footer and
 * after-details rows) that mirrors a format tree over the grid's hierarchical data tables, and
 * keeps the scrolling figures derived from it. createRuntimeTree replaces the root and calls
 * createRuntimeChildren, which creates rows for each data table and may expand record rows through
 * openFolder while building. openFolder and closeFolder change a row's state, adjust the
 * scrollable row count and height, add or remove a repeat header, and then refresh the grid area.
 * Paging and row lookup go through walk, which hands rows to a Walkable in display order, downward
 * or upward, entering only open rows. Shared state includes the row totals, topRowNode, the
 * last-page top row and lastHeaderFormatNode; setGridAreaRows() calls findLastPageTopRow before
 * the overload that clamps against it.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Row states as used here: 1 is open, 0 is closed, and 2 is set when a row has nothing to expand.
 * Counting, drawing and walking descend only into rows in state 1.
 */
public class RowTree extends DataSourceTreeModel
{
  static final long serialVersionUID = -1732819294164988029L;

  private HiGrid grid;
  /**
   * When false, the tree is built for printing: no creation, expansion or reset events are fired,
   * grid layout is not updated, and every record row whose format has child formats is expanded.
   */
  private boolean runtime;
  private RowNode topRowNode = null;
  private int gridAreaWidth = 0;
  private int gridAreaRows = 0;
  /**
   * Number of rows reachable through open folders, kept in step with scrollableRowsHeight; the
   * setter clamps it at zero.
   */
  private int totalNumberOfScrollableRows = 0;
  private int scrollableRowsHeight = 0;
  /**
   * Highest allowed top row index, so the last page stays filled; lastPageTopRowNode is its node.
   * Both are recomputed by findLastPageTopRow.
   */
  private int lastPageTopRow = 0;
  private RowNode lastPageTopRowNode = null;
  /**
   * Meta IDs chosen for printing, read by isPrintNode; set only through createPrintTimeTree.
   */
  private int[] metaIDArray = null;
  private int firstLevelGridAreaWidth = 0;
  /**
   * Format node of the most recent header created. A repeating header is added before another
   * record only when this differs from the record's format node, that is, after a nested table
   * wrote its own header in between.
   */
  private FormatNode lastHeaderFormatNode;
  /**
   * Enables the default sort of each table as its rows are built; createRuntimeTree turns it back
   * on.
   */
  private boolean sortTable = true;

  public RowTree(HiGrid grid)
  {
    this(grid, true);
  }

  public RowTree(HiGrid grid, boolean runtime)
  {
    // runtime still holds its default false while the placeholder root is made, so createRowNode
    // fires no event before grid is assigned.
    super(DataSourceTreeModel.NullRoot);
    setRoot(createRowNode(null, null, null, 0L));
    this.grid = grid;
    this.runtime = runtime;
  }

  protected void addRepeatHeader(RowNode rowNode)
  {
    // Called after rowNode is opened. If its format's header repeats and the next sibling is a
    // record of the same format, a header is inserted before that sibling so the later records get
    // a header again below the expanded children. Example: siblings R0, R1; opening R0 gives R0,
    // header, R1. The header is counted as one scrollable row.
    FormatNode formatNode = rowNode.getFormatNode();
    HeaderFormat rowFormat = (HeaderFormat) formatNode.getHeaderFormat();
    if (rowFormat.isShowing() && rowFormat.isRepeatHeader())
    {
      RowNode next = findNextNode(rowNode, formatNode);
      if (next != null && next.getRowFormat() instanceof RecordFormat)
      {
        RowNode headerRowNode = createRowNode(formatNode, rowFormat, next.getDataTableModel(), 0L);
        RowNode parent = (RowNode) rowNode.getParent();
        parent.insert(next, headerRowNode);
        addTotalNumberOfScrollableRows(headerRowNode, formatNode);
      }
    }
  }

  protected void addRowNode(RowNode parent, RowNode child, RowNode insertBefore)
  {
    // A null insertBefore appends the child at the end.
    if (insertBefore == null)
    {
      parent.add(child);
    }
    else
    {
      parent.insert(insertBefore, child);
    }
  }

  protected void addTotalNumberOfScrollableRows(int number)
  {
    setTotalNumberOfScrollableRows(totalNumberOfScrollableRows + number);
  }

  protected void addTotalNumberOfScrollableRows(RowNode node, FormatNode formatNode)
  {
    // Counts one row in the grid total, in its format node's counter and in the total height.
    addTotalNumberOfScrollableRows(1);
    formatNode.addNumberOfScrollableRows(1);
    scrollableRowsHeight += node.getHeight();
  }

  protected static void addUnique(Vector vector, Object object)
  {
    // Linear contains check, so the vector keeps first-insertion order without duplicates.
    if (!vector.contains(object))
    {
      vector.addElement(object);
    }
  }

  protected void closeFolder(RowNode rowNode)
  {
    closeFolder(rowNode, true);
  }

  protected void closeFolder(RowNode rowNode, boolean addScrollableRows)
  {
    // Acts only on open rows. Scrollable rows are subtracted while the children are still
    // attached, because getNumberOfScrollableRows walks them. The repeat header is removed next,
    // and then the children are discarded unless the meta data caches them. Cached children stay
    // attached, so a later openFolder reuses them instead of building them again.
    if (rowNode != null && rowNode.getState() == 1)
    {
      rowNode.setState((byte) 0);

      if (addScrollableRows)
        subtractTotalNumberOfScrollableRows(getNumberOfScrollableRows(rowNode, false));

      removeRepeatHeader(rowNode);

      // don't discard the children if we're caching them
      if (!rowNode.getFormatNode().getRecordFormat().getMetaData().getCacheChildren())
      {
        // Distinct data tables of the children, so each one deletes its cached children once.
        Vector children = getDataTableChildren(rowNode);
        try
        {
          for (Enumeration e = children.elements(); e.hasMoreElements(); )
            ((DataTableModel) e.nextElement()).deleteCacheChildren(grid.getDataModelListener());
        }
        catch (Exception ex)
        {
          // A failure is reported as an error event, and the rows are still removed below.
          grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
        rowNode.removeAllChildren();
      }

      updateGridArea();
    }
  }

  protected void computeTotalWidth()
  {
    setGridAreaWidth(computeTotalWidth((FormatNode) grid.getFormatTree().getRoot(), true));
  }

  protected int computeTotalWidth(FormatNode formatNode, boolean first)
  {
    // Returns the widest total width in the format subtree. Only the top call passes first=true,
    // which records the root format's own width as the first-level width. Example: root 300, child
    // 450, grandchild 200 gives 450, and the first-level width is 300.
    if (formatNode == null)
      return 0;

    int rowWidth = formatNode.getTotalWidth(grid);
    if (first)
    {
      setFirstLevelGridAreaWidth(rowWidth);
    }
    int width = rowWidth;
    TreeIterator iter = formatNode.getIterator();
    while(iter.hasMoreElements())
    {
      width = Math.max(width, computeTotalWidth((FormatNode) iter.get(),false));
      iter.nextElement();
    }

    return width;
  }

  protected void createPrintTimeTree(FormatTree formatTree, int[] metaIDArray)
  {
    // A null selection builds nothing. Otherwise the selection is stored for isPrintNode, and the
    // tree is built with the runtime flag given at construction.
    if (metaIDArray == null)
      return;

    this.metaIDArray = metaIDArray;

    createRuntimeTree(formatTree);
  }

  protected RowNode createRowNode(FormatNode formatNode, RowFormat rowFormat, DataTableModel dataTableModel, long bookmark)
  {
    RowNode rowNode = new RowNode(formatNode, rowFormat, dataTableModel, bookmark);
    // The creation event is fired only for runtime trees.
    if (runtime)
    {
      HiGridUpdateEvent hugue = new HiGridUpdateEvent(grid, HiGridUpdateEvent.AFTER_CREATE_ROW, rowNode);
      grid.fireHiGridUpdateEvent(hugue);
    }
    return rowNode;
  }

  protected void createRuntimeChildren(RowNode rowNode) throws DataModelException
  {
    // For each child format of rowNode's format, gets the child table for this row's bookmark, or
    // creates it, and then adds its rows. Only a DataModelException is rethrown. Other creation
    // failures are reported, and a format without a table is skipped.
    TreeIterator iter = rowNode.getFormatNode().getIterator();
    FormatNode formatNode = null;
    int numRows = 0;
    while (iter.hasMoreElements())
    {
      formatNode = (FormatNode)iter.get();

      // at print time only the selected nodes are built
      if (runtime || isPrintNode(formatNode))
      {
        // Rows created so far for earlier child formats; before-details is requested only while
        // this is still zero, so only the first non-empty table gets it.
        int parentRows = numRows;
        DataTableModel dataTableModel = rowNode.getDataTableModel().getTable(rowNode.getBookmark(), (DataSourceTreeNode)formatNode.getRecordFormat().getMetaData());
        if (dataTableModel == null)
        {
          try
          {
            dataTableModel = rowNode.getDataTableModel().createTable(grid.getDataModelListener(), rowNode.getBookmark(), (DataSourceTreeNode)formatNode.getRecordFormat().getMetaData());
          }
          catch (Exception ex)
          {
            if (ex instanceof DataModelException)
              throw (DataModelException) ex;
            else
              grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
          }
        }
        // no table for this node - skip it
        if (dataTableModel == null)
        {
          iter.nextElement();
          continue;
        }

        // A summary data table is created for the child table when its internal data, or that
        // data's table, is missing.
        HiGridInternalData internalData = (HiGridInternalData)dataTableModel.getInternalData(grid);
        if (internalData == null || internalData.getDataTable() == null)
          ((HiGridData)grid.getDataModel()).createSummaryDataTable(grid, dataTableModel, formatNode);

        // this adds the header and repeats it if necessary
        numRows += createRuntimeChildren(rowNode, formatNode, dataTableModel, parentRows == 0, null);
      }
      iter.nextElement();
    }
    FormatNode pn = rowNode.getFormatNode();
    // The after-details row is added once, after all child tables, and only if at least one table
    // produced rows.
    if (numRows > 0 && pn.getAfterDetailsFormat().isShowing())
      rowNode.add(createRowNode(formatNode, pn.getAfterDetailsFormat(), rowNode.getDataTableModel(), 0L));
  }

  /**
   * @return the formatNode whose table matched dataTableModel, or null.
   */
  protected FormatNode createRuntimeChildren(RowNode rowNode, DataTableModel dataTableModel)
  {
    // Rebuilds the rows of one child table under an existing row. Row counts of the other child
    // tables visited before the match are summed, so before-details is requested only when none of
    // them has rows. New rows go before the existing rows of the next child format, which keeps
    // the children in format order. Returns null when no child table matches.
    int numRows = 0;
    FormatNode formatNode = null;
    TreeIterator iter = rowNode.getFormatNode().getIterator();
    DataTableModel childDataTableModel = null;
    while (iter.hasMoreElements())
    {
      FormatNode childFormatNode = (FormatNode)iter.get();
      childDataTableModel = rowNode.getDataTableModel().getTable(rowNode.getBookmark(), (DataSourceTreeNode)childFormatNode.getRecordFormat().getMetaData());
      if (childDataTableModel == null)
      {
        iter.nextElement();
        continue;
      }
      if (childDataTableModel == dataTableModel)
      {
        formatNode = childFormatNode;
        // this adds the header and repeats it if necessary
        RowNode insertBefore = null;
        iter.nextElement();
        if (iter.hasMoreElements())
        {
          // Start of the last run of rows for the following format node, or null to append.
          insertBefore = findInsertBeforeFormatNode(rowNode, (FormatNode)iter.get());
        }
        numRows += createRuntimeChildren(rowNode, childFormatNode, childDataTableModel, numRows == 0, insertBefore);
      }
      else
      {
        try
        {
          numRows += childDataTableModel.getRowCount();
        }
        catch (Exception ex)
        {
          grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
        iter.nextElement();
      }
    }
    return formatNode;
  }

  /**
   * @return int - number of rows created
   */
  protected int createRuntimeChildren(RowNode rowNode, FormatNode formatNode, DataTableModel dataTableModel, boolean doBeforeDetails, RowNode insertBefore)
  {
    // Returns the number of data rows. Rows are added in this order: one optional before-details
    // row, a header at the first record and at repeat points, one record row per data row, keyed
    // by its row identifier, and a footer. If reading the row count fails, the error is reported
    // and nothing is added.
    int numRows = 0;
    try
    {
      numRows = dataTableModel.getRowCount();
    }
    catch (Exception ex)
    {
      grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
    }

    // no rows: no header, no footer
    if (numRows == 0)
      return 0;

    // this is the parent rowNode
    FormatNode parentFormatNode = rowNode.getFormatNode();
    if (doBeforeDetails && parentFormatNode.getBeforeDetailsFormat().isShowing())
    {
      RowNode newRowNode = createRowNode(formatNode, parentFormatNode.getBeforeDetailsFormat(), rowNode.getDataTableModel(), 0L);
      addRowNode(rowNode, newRowNode, insertBefore);
    }
    HeaderFormat headerFormat = (HeaderFormat) formatNode.getHeaderFormat();
    for (int i = 0; i < numRows; i++)
    {
      RowNode newRowNode = null;
      // Example with a repeating header for format F: a header is made before R0 and
      // lastHeaderFormatNode becomes F. If R0 expands and its child table writes a header for C,
      // then at R1 the node is C, not F, so another header precedes R1. With no expansion no
      // second header appears.
      if (headerFormat.isShowing() && (i == 0 || (headerFormat.isRepeatHeader() && lastHeaderFormatNode != formatNode)))
      {
        newRowNode = createRowNode(formatNode, headerFormat, dataTableModel, 0L);
        addRowNode(rowNode, newRowNode, insertBefore);
        // if we create a repeat header, we don't want to create another one until the
        // next change is needed.
        lastHeaderFormatNode = formatNode;
      }
      long currentID = dataTableModel.getRowIdentifier(i);
      newRowNode = createRowNode(formatNode, formatNode.getRecordFormat(), dataTableModel, currentID);
      addRowNode(rowNode, newRowNode, insertBefore);
      if (formatNode.hasChildren())
      {
        boolean autoExpand = false;
        // At runtime EXPAND asks expansion listeners and uses their answer, DETECT_CHILDREN always
        // opens, and CALLBACK opens only when the callback returns state 1 and listeners agree;
        // otherwise the callback's state is stored. With no callback, or any other mode, the row
        // is not opened. Print-time trees always open.
        int autoTraverse = formatNode.getAutoTraverse();
        if (runtime)
        {
          switch (autoTraverse)
          {
            case FormatNode.AUTO_TRAVERSE_EXPAND:
              autoExpand = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.BEFORE_EXPAND_ROW, newRowNode));
              break;
            case FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN:
              autoExpand = true;
              break;
            case FormatNode.AUTO_TRAVERSE_CALLBACK:
              if (grid.getAutoTraverseCallback() != null)
              {
                byte state = grid.getAutoTraverseCallback().getState(grid, newRowNode);
                if (state == 1)
                {
                  autoExpand = grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, HiGridExpansionEvent.BEFORE_EXPAND_ROW, newRowNode));
                }
                else
                {
                  newRowNode.setState(state);
                  autoExpand = false;
                }
              }
              break;
            default:
              break;
          }
        }
        else
        {
          autoExpand = true;
        }
        // The row is set to closed first, because openFolder ignores rows that are already open.
        if (autoExpand)
        {
          // mark closed so that openFolder builds and opens it
          newRowNode.setState((byte) 0);
          openFolder(newRowNode);
          // DETECT_CHILDREN opens only to learn whether children exist. If some do, the folder is
          // closed again, and lastHeaderFormatNode is set back to this format so the next record
          // does not get a repeat header for children that are no longer shown. If none do,
          // openFolder has already set state 2.
          if (newRowNode.hasChildren() && runtime && autoTraverse == FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN)
          {
            // after allowing for auto expand, we decided to auto collapse (in a runtime mode, at least)
            closeFolder(newRowNode);
            lastHeaderFormatNode = formatNode;
          }
        }
      }
      else
        newRowNode.setState((byte) 2);
    }

    // One footer per table, after all its records.
    if (formatNode.getFooterFormat().isShowing())
      addRowNode(rowNode, createRowNode(formatNode, formatNode.getFooterFormat(), dataTableModel, 0L), insertBefore);

    // The default sort runs after the whole table's rows exist, starting from the first row under
    // rowNode that belongs to this table.
    if (sortTable && dataTableModel != null)
    {
      SortData sortData = formatNode.getDefaultSortData();
      if (sortData != null)
      {
        SortGrid sg = new SortGrid(grid, false);
        RowNode firstRowNode = findFirstRowNode(rowNode, dataTableModel);
        sg.sortColumn(formatNode, firstRowNode, sortData);
      }
    }

    return numRows;
  }

  protected void createRuntimeTree(FormatTree formatTree)
  {
    // Replaces the whole row tree. It does nothing without a format tree, a data model or a root
    // format.
    if (formatTree == null || grid.getDataModel() == null)
      return;
    FormatNode root = (FormatNode) (formatTree.getRoot());
    if (root == null)
      return;
    RowNode rowNode = createRowNode(root, null, null, 0L);
    setRoot(rowNode);

    // Cleared so that repeat-header decisions don't carry over from an earlier build.
    lastHeaderFormatNode = null;

    if (grid.getDataModel() == null)
      return;

    DataTableModel dataTableModel = (DataTableModel) (grid.getDataModel().getDataTableTree().getRoot());

    // The summary data root is set only at runtime; summary tables are reset in both modes below.
    if (runtime)
      ((HiGridData)grid.getDataModel()).setSummaryDataRoot(grid, dataTableModel);

    sortTable = true;
    // Top-level tables get no before-details row.
    createRuntimeChildren(rowNode, root, dataTableModel, false, null);
    // recompute
    scrollableRowsHeight = 0;
    setTotalNumberOfScrollableRows(0);
    addTotalNumberOfScrollableRows(getNumberOfScrollableRows(rowNode, true));

    // Width and visible rows are updated only at runtime.
    if (runtime)
      updateGridState();

    ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, true);

    if (runtime)
    {
      HiGridUpdateEvent hugue = new HiGridUpdateEvent(grid, HiGridUpdateEvent.AFTER_RESET_HIGRID_DATA);
      grid.fireHiGridUpdateEvent(hugue);
    }

  }

  protected boolean displayRowChildren(Graphics g, RowNode parent)
  {
    // Despite its name, parent is the first row to draw: the loop iterates its parent's children
    // from it onward and recurses into each open row's first child. It stops and returns false as
    // soon as a row's draw returns false.
    if (parent == null)
      return true;

    TreeIterator iter = ((DataSourceTreeNode)parent.getParent()).getIterator(parent);
    while(iter.hasMoreElements())
    {
      RowNode rowNode = (RowNode)iter.get();
      if (rowNode.draw(g, grid) == false)
        return false;

      if (rowNode.getState() == 1)
      {
        if (displayRowChildren(g, (RowNode)rowNode.getFirstChild()) == false)
          return false;
      }
      iter.nextElement();
    }
    return true;
  }

  protected void displayRuntimeTree(Graphics g)
  {
    if (grid.getDataModel() == null)
      return;
    // Default trees are created before drawing, which starts at topRowNode.
    grid.createDefaultTrees();
    displayThisRowAndBelow(g, getTopRowNode());
  }

  protected boolean displayThisRowAndBelow(Graphics g, RowNode rowNode)
  {
    boolean draw = true;

    // Draws from rowNode to the end of its sibling list and then climbs. If the parent has a next
    // sibling (uncle), drawing continues from there. If not, the loop moves up to the parent
    // without drawing it again, because its rows were already shown. Example: a top row that is
    // the third child of record R draws children 3..n and then R's later siblings. The loop ends
    // at the root.
    while (rowNode != null && rowNode.getParent() != null)
    {
      if (draw && !displayRowChildren(g, rowNode))
        return false;

      // find the parent's real next sibling until there is
      // none left.
      RowNode uncle = getNextUncle(rowNode);
      draw = uncle != null;
      rowNode = (draw ? uncle : (RowNode)rowNode.getParent());
    }
    return true;
  }

  protected int doPageDown(int topRow)
  {
    RowNode startingNode = getTopRowNode();
    RowNode topRowNode;
    // Past the last page, the top is clamped to the precomputed last-page top. Otherwise the new
    // top index is one past the last row the page-down walk reached from the current top within
    // the grid height, and a RowWalk from that row supplies the matching node.
    if (topRow > lastPageTopRow)
    {
      topRowNode = lastPageTopRowNode;
      topRow = lastPageTopRow;
    }
    else
    {
      PageDownWalk pageDown = new PageDownWalk(topRow, grid.getGridArea().getSize().height);
      walk(startingNode, pageDown);
      RowWalk find = new RowWalk(1, true);
      walk(pageDown.getFoundNode(), find);
      topRowNode = find.getFoundNode();
      topRow = pageDown.getRowIndex()+1;
    }
    return updateGridArea(topRow, topRowNode);
  }

  protected int doPageUp(int topRow)
  {
    RowNode startingNode = getTopRowNode();
    // Walks upward from the current top row within the grid area height; the row index and node it
    // reaches become the new top.
    PageUpWalk walk = new PageUpWalk(topRow,
                            grid.getGridArea().getSize().height, startingNode);
    walk(startingNode, walk);
    return updateGridArea(walk.getRowIndex(), walk.getFoundNode());
  }

  public RowNode findFirstRowNode(RowNode rowNode, DataTableModel dataTableModel)
  {
    // Depth-first search in child order through all descendants, closed rows' retained children
    // included. It matches by table identity. A null start means the root.
    if (rowNode == null)
      rowNode = (RowNode) getRoot();

    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (dataTableModel == child.getDataTableModel())
        return child;
      RowNode collapseNode = findFirstRowNode(child, dataTableModel);
      if (collapseNode != null)
        return collapseNode;
      iter.nextElement();
    }
    return null;
  }

  public RowNode findHeaderRowNode(RowNode rowNode, FormatNode formatNode)
  {
    if (rowNode == null)
      rowNode = (RowNode) getRoot();

    // Checks direct children only.
    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getFormatNode() == formatNode &&
          child.getRowFormat() instanceof HeaderFormat)
        return child;
      iter.nextElement();
    }
    return null;
  }

  protected RowNode findInsertBeforeFormatNode(RowNode rowNode, FormatNode formatNode)
  {
    // Scans backward from the last child and returns the earliest row of the last contiguous run
    // for formatNode, or null when there is none. Example: [A-hdr, A-rec, B-hdr, B-rec, B-ftr]
    // with B returns B-hdr.
    RowNode lastRowNode = (RowNode) rowNode.getLastChild();
    RowNode insertBefore = null;
    while (lastRowNode != null)
    {
      if (lastRowNode.getFormatNode() == formatNode)
        insertBefore = lastRowNode;
      else if (insertBefore != null) // we're done looking
        break;
      lastRowNode = (RowNode)rowNode.getPreviousChild(lastRowNode);
    }
    return insertBefore;
  }

  /*
   * Walks back from the last child until a record or header row of formatNode
   * is reached and returns the row that follows it.
   */
  protected RowNode findInsertBeforeNode(RowNode rowNode, FormatNode formatNode)
  {
    // Example: [F-hdr, F-rec, F-rec, F-ftr, after-details] with F returns F-ftr, so new F records
    // go before the footer. If the last child is an F record, null is returned and rows are
    // appended.
    RowNode lastRowNode = (RowNode) rowNode.getLastChild();
    RowNode insertBefore = null;
    while (lastRowNode != null)
    {
      if (lastRowNode.getFormatNode() != formatNode
          || (!(lastRowNode.getRowFormat() instanceof RecordFormat)
              && !(lastRowNode.getRowFormat() instanceof HeaderFormat)))
      {
        insertBefore = lastRowNode;
        lastRowNode = (RowNode)rowNode.getPreviousChild(insertBefore);
      }
      else
        break;
    }

    return insertBefore;
  }

  protected void findLastPageTopRow()
  {
    // Finds the last visible row from the root's last child, then pages up from it using the grid
    // height less that row's height. With no last row, the top stays at total minus one, which is
    // -1 for an empty tree, and the node is null.
    LastRowWalk lastRowIndex = new LastRowWalk();
    walk((RowNode)grid.getRowTree().getRootNode().getLastChild(), lastRowIndex);
    int lastRow = getTotalNumberOfScrollableRows()-1;
    RowNode lastRowNode = lastRowIndex.getFoundNode();
    if (lastRowNode != null)
    {
      PageUpWalk pageUp = new PageUpWalk(lastRow,
                              grid.getGridArea().getSize().height-lastRowIndex.getFoundNode().getHeight(), lastRowNode);
      walk(lastRowNode, pageUp);
      lastRow = pageUp.getRowIndex();
      lastRowNode = pageUp.getFoundNode();
    }
    lastPageTopRow = lastRow;
    lastPageTopRowNode = lastRowNode;
  }

  // Return the next sibling, or null if a format node is given and the sibling has another one.
  protected RowNode findNextNode(RowNode node, FormatNode formatNode)
  {
    // With a null formatNode any next sibling is returned.
    RowNode nextSibling = (RowNode) node.getNextSibling();
    if (nextSibling != null &&
        ((formatNode != null && nextSibling.getFormatNode() != formatNode)))
      return null;
    return nextSibling;
  }

  protected RowNode findNextRecordRowNode(RowNode rowNode, FormatNode formatNode)
  {
    // from the current node - walk forward until we hit a record node
    // or until we switch format nodes
    RowNode parentNode = (RowNode) rowNode.getParent();
    // Scans the following siblings only, not their children.
    RowNode next = (RowNode) parentNode.getNextChild(rowNode);
    while (next != null)
    {
      if (formatNode != null && next.getFormatNode() != formatNode)
        return null;
      if (next.getRowFormat() instanceof RecordFormat)
        return next;
      next = (RowNode) parentNode.getNextChild(next);
    }
    return null;
  }

  protected RowNode findPreviousRecordRowNode(RowNode rowNode, FormatNode formatNode)
  {
    // from the current node - walk back until we hit a record node
    RowNode parentNode = (RowNode) rowNode.getParent();
    // Same as findNextRecordRowNode, scanning earlier siblings.
    RowNode next = (RowNode) parentNode.getPreviousChild(rowNode);
    while (next != null)
    {
      if (formatNode != null && next.getFormatNode() != formatNode)
        return null;
      if (next.getRowFormat() instanceof RecordFormat)
        return next;
      next = (RowNode) parentNode.getPreviousChild(next);
    }
    return null;
  }

  public RowNode findRecordRowNode(RowNode rowNode, long bookmark)
  {
    // -1 means no row. The search descends only into record rows, since only they hold children,
    // and it includes retained children of closed rows.
    if (bookmark == -1)
      return null;

    if (rowNode == null)
      rowNode = (RowNode) getRoot();

    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getRowFormat() instanceof RecordFormat)
      {
        if (bookmark == child.getBookmark())
          return child;

        RowNode collapseNode = findRecordRowNode(child, bookmark);
        if (collapseNode != null)
          return collapseNode;
      }
      iter.nextElement();
    }
    return null;
  }

  public RowNode findRecordRowNode(RowNode rowNode, FormatNode formatNode)
  {
    if (rowNode == null)
      rowNode = (RowNode) getRoot();

    // Checks direct children only.
    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getFormatNode() == formatNode &&
          child.getRowFormat() instanceof RecordFormat)
        return child;
      iter.nextElement();
    }
    return null;
  }

  public RowNode findRowNode(RowNode rowNode, FormatNode formatNode, int rowIndex)
  {
    if (rowNode == null)
      rowNode = (RowNode) getRoot();

    // Returns the first direct child that is a header row of formatNode.
    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getFormatNode() == formatNode &&
          child.getRowFormat() instanceof HeaderFormat)
        return child;
      iter.nextElement();
    }
    return null;
  }

  protected Vector getDataTableChildren(RowNode rowNode)
  {
    // Children without a table are skipped; each table appears once, in first-seen order.
    Vector children = new Vector();
    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getDataTableModel() != null)
        addUnique(children, child.getDataTableModel());
      iter.nextElement();
    }
    return children;
  }

  protected DataTableModel getDataTableModel(FormatNode formatNode, RowNode rowNode)
  {
    // Table of the first direct record child that uses formatNode, or null.
    DataTableModel dtm = null;

    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getFormatNode() == formatNode &&
          child.getRowFormat() instanceof RecordFormat)
      {
        dtm = child.getDataTableModel();
        break;
      }
      iter.nextElement();
    }
    return dtm;
  }

  protected int getFirstLevelGridAreaWidth()
  {
    return firstLevelGridAreaWidth;
  }

  protected RowNode getFirstRecordRowNode()
  {
    if (getRoot() == null)
      return null;
    // Looks at no more than the first two top-level rows, so one leading non-record row such as a
    // header is skipped; otherwise null.
    RowNode rowNode = (RowNode) getRootNode().getFirstChild();
    if (rowNode == null)
      return null;
    if (rowNode.getRowFormat() instanceof RecordFormat)
      return rowNode;
    else
    {
      rowNode = (RowNode) rowNode.getNextSibling();
      if (rowNode == null)
        return null;
      if (rowNode.getRowFormat() instanceof RecordFormat)
        return rowNode;
      return null;
    }
  }

  protected int getGridAreaRows()
  {
    return gridAreaRows;
  }

  public int getGridAreaWidth()
  {
    return gridAreaWidth;
  }

  protected RowNode getNextUncle(RowNode rowNode)
  {
    // Next sibling of the parent; null for top-level rows, since the root has no siblings.
    RowNode parent = (RowNode) (rowNode.getParent());
    if (parent != null)
    {
      RowNode uncle = (RowNode) (parent.getNextSibling());
      return uncle;
    }
    return null;
  }

  protected Vector getNodeLevelList(RowNode rowNode)
  {
    // rowNode's own format followed by its direct child formats. A null row gives just the root
    // format, or an empty list when the format tree has no root.
    Vector nodeLevelList = new Vector();
    FormatNode formatNode = null;
    if (rowNode == null)
    {
      formatNode = (FormatNode) (grid.getFormatTree().getRoot());
      if (formatNode != null)
        nodeLevelList.addElement(formatNode);
      return nodeLevelList;
    }
    nodeLevelList.addElement(rowNode.getFormatNode());
    TreeIterator iter = rowNode.getFormatNode().getIterator();
    while(iter.hasMoreElements())
    {
      formatNode = (FormatNode)iter.get();
      nodeLevelList.addElement(formatNode);
      iter.nextElement();
    }

    return nodeLevelList;
  }

  protected int getNumberOfScrollableRows(RowNode rowNode, FormatNode stopFormatNode, boolean add)
  {
    // Counts only the direct children that use stopFormatNode, without recursion, and applies the
    // same counter and height changes as the overload below. The height is kept from going below
    // zero.
    if (rowNode == null)
      return 0;

    int numberOfScrollableRows = 0;

    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      FormatNode formatNode = child.getFormatNode();
      if (formatNode != stopFormatNode)
      {
        iter.nextElement();
        continue;
      }
      numberOfScrollableRows++;
      if (add)
      {
        formatNode.addNumberOfScrollableRows(1);
        scrollableRowsHeight += child.getHeight();
      }
      else
      {
        formatNode.subtractNumberOfScrollableRows(1);
        scrollableRowsHeight -= child.getHeight();
        if (scrollableRowsHeight < 0)
        {
          scrollableRowsHeight = 0;   // this should not happen
          System.out.println("scrollableRowsHeight less than zero");
        }
      }

      iter.nextElement();
    }
    return numberOfScrollableRows;
  }

  protected int getNumberOfScrollableRows(RowNode rowNode, boolean add)
  {
    // Recursive count of rows under rowNode reachable through open rows. Example: three children,
    // the second open with two children, gives 5. Each counted row with a format node also adds to
    // or subtracts from that format's counter and the total height, as add selects. Rows with no
    // format node are counted but change neither.
    if (rowNode == null)
      return 0;

    int numberOfScrollableRows = 0;

    TreeIterator iter = rowNode.getIterator();
    while (iter.hasMoreElements())
    {
      RowNode child = (RowNode) iter.get();
      if (child.getState() == 1)
        numberOfScrollableRows += getNumberOfScrollableRows(child, add);
      numberOfScrollableRows++;
      FormatNode formatNode = child.getFormatNode();
      if (formatNode != null)
      {
        if (add)
        {
          formatNode.addNumberOfScrollableRows(1);
          scrollableRowsHeight += child.getHeight();
        }
        else
        {
          formatNode.subtractNumberOfScrollableRows(1);
          scrollableRowsHeight -= child.getHeight();
          if (scrollableRowsHeight < 0)
          {
            scrollableRowsHeight = 0;   // this should not happen
            System.out.println("scrollableRowsHeight less than zero");
          }
        }
      }

      iter.nextElement();
    }
    return numberOfScrollableRows;
  }

  protected RowNode getPreviousUncle(RowNode rowNode)
  {
    RowNode parent = (RowNode) (rowNode.getParent());
    if (parent != null)
    {
      RowNode uncle = (RowNode) (parent.getPreviousSibling());
      return uncle;
    }
    return null;
  }

  protected int getRowIndex(RowNode node)
  {
    // Index of node in display order, counted by a walk from the first top-level row.
    RowValueWalk rw = new RowValueWalk(node);
    walk((RowNode)getRootNode().getFirstChild(), rw);
    return rw.getCount();
  }

  protected RowNode getRowNode(int row)
  {
    RowNodeWalk rw = new RowNodeWalk(row);
    walk((RowNode)getRootNode().getFirstChild(), rw);
    return rw.getFoundNode();
  }

  protected int getScrollableRowsHeight()
  {
    return scrollableRowsHeight;
  }

  protected RowNode getTopRowNode()
  {
    return topRowNode;
  }

  protected RowNode getTopRowNodeFromLastFullyVisibleRow(RowNode lastFullyVisibleRow)
  {
    // Walks upward from the last fully visible row using the grid height less that row's height;
    // the row the walk settles on becomes the top.
    LastVisibleRowWalk pageUp = new LastVisibleRowWalk(grid.getGridArea().getSize().height-lastFullyVisibleRow.getHeight());
    walk(lastFullyVisibleRow, pageUp);
    return pageUp.getFoundNode();
  }

  public int getTotalNumberOfScrollableRows()
  {
    return totalNumberOfScrollableRows;
  }

  /**
   * Requires metaIDArray unless every node is printed; a format node is printed when its record
   * meta ID is among those selected.
   */
  protected boolean isPrintNode(FormatNode formatNode)
  {
    // print format 2 prints every node
    if (grid.getPrintFormat() == HiGrid.PRINT_EXPAND_ALL)
      return true;

    // otherwise only the nodes whose meta id was selected
    for (int i = 0; i < metaIDArray.length; i++)
      if (metaIDArray[i] == formatNode.getRecordFormat().getMetaData().getMetaID())
        return true;
    return false;
  }

  protected void openFolder(RowNode rowNode)
  {
    // Only a row that is not already open is opened. Children are built only when the row has
    // none, so children retained from an earlier close are reused. When there is still nothing to
    // show, the row gets state 2. Otherwise the newly visible rows are counted before
    // addRepeatHeader, which counts its own header.
    if (rowNode != null && rowNode.getState() != 1)
    {
      rowNode.setState((byte) 1);
      if (!rowNode.hasChildren())
      {
        try
        {
          createRuntimeChildren(rowNode);
        }
        catch (Exception ex)
        {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
      }
      if (!rowNode.hasChildren())
        rowNode.setState((byte) 2);
      else
      {
        addTotalNumberOfScrollableRows(getNumberOfScrollableRows(rowNode, true));
        addRepeatHeader(rowNode);
      }

      updateGridArea();
    }
  }

  protected boolean parentFolderClosed(DataTableModel dataTableModel)
  {
      // A table with no rows counts as closed. Otherwise each ancestor below the root is checked,
      // and state 0 on any of them means closed; state 2 does not.
      DefaultMutableTreeNode node = findFirstRowNode(null, dataTableModel);
      if (node == null)
          return true;
      RowNode root = (RowNode)getRoot();
      RowNode parent = (RowNode)node.getParent();
      while (parent != null && parent != root)
      {
          // any closed ancestor counts as closed
          if (parent.getState() == 0)
              return true;
          parent = (RowNode)parent.getParent();
      }
      return false;
  }

  protected void removeRepeatHeader(RowNode rowNode)
  {
    // Reverses addRepeatHeader: a header sibling directly after rowNode, of the same format, is
    // uncounted and removed.
    FormatNode formatNode = rowNode.getFormatNode();
    HeaderFormat rowFormat = (HeaderFormat) formatNode.getHeaderFormat();
    if (!rowFormat.isShowing() || !rowFormat.isRepeatHeader())
      return;

    RowNode next = findNextNode(rowNode, formatNode);
    if (next != null && next.getRowFormat() instanceof HeaderFormat)
    {
      subtractTotalNumberOfScrollableRows(next, formatNode);
      RowNode parent = (RowNode) rowNode.getParent();
      parent.remove(next);
    }
  }

  protected void setFirstLevelGridAreaWidth(int firstLevelGridAreaWidth)
  {
    // The grid's extra width is added here, as in setGridAreaWidth.
    this.firstLevelGridAreaWidth = firstLevelGridAreaWidth + grid.getExtraWidth();
  }

  /**
   * updates the number of displayable grid area rows
   */
  protected int setGridAreaRows()
  {
    // The last-page top is computed first because the overload clamps to it. Without a current top
    // node, the node at the scrollbar's value is found by a walk from the first top-level row.
    if (grid.getDataModel() == null)
      return 0;

    findLastPageTopRow();

    RowNode topRowNode = getTopRowNode();

    int firstVisibleRow = grid.getVerticalScrollbar().getValue();
    // no top row node yet: find it from the scrollbar value
    if (topRowNode == null)
    {
      topRowNode = (RowNode)(getRootNode()).getFirstChild();
      RowWalk rw = new RowWalk(firstVisibleRow, true);
      walk(topRowNode, rw);
      topRowNode = rw.getFoundNode();
    }
    return setGridAreaRows(firstVisibleRow, topRowNode);
  }

  /**
   * updates the number of displayable grid area rows
   */
  protected int setGridAreaRows(int topRow, RowNode topRowNode)
  {
    // Clamps to the last page, then walks down from the top within the grid height. Example: top
    // 10 and a walk reaching index 24 give 15 rows. The top node and the scrollbar value are
    // updated, and the possibly clamped top is returned.
    if (topRow > lastPageTopRow)
    {
      topRowNode = lastPageTopRowNode;
      topRow = lastPageTopRow;
    }
    PageDownWalk pageDown = new PageDownWalk(topRow,
                                      grid.getGridArea().getSize().height);
    walk(topRowNode, pageDown);
    gridAreaRows = pageDown.getRowIndex() - topRow + 1;
    setTopRowNode(topRowNode);
    grid.getVerticalScrollbar().setValue(topRow);
    return topRow;
  }

  protected void setGridAreaWidth(int gridAreaWidth)
  {
    this.gridAreaWidth = gridAreaWidth + grid.getExtraWidth();
  }

  protected void setScrollableRowsHeight(int scrollableRowsHeight)
  {
    this.scrollableRowsHeight = scrollableRowsHeight;
  }

  protected void setSortTable(boolean b)
  {
    sortTable = b;
  }

  protected void setTopRow(int topRow)
  {
    if (getRoot() == null)
      return;
    RowNodeWalk rn = new RowNodeWalk(topRow);
    walk((RowNode)getRootNode().getFirstChild(), rn);
    setTopRowNode(rn.getFoundNode());
    // updateGridArea may clamp the index, so the scrollbar gets the value it returns.
    int value = updateGridArea(topRow, rn.getFoundNode());
    grid.getVerticalScrollbar().setValue(value);
  }

  protected void setTopRow(RowNode topRowNode)
  {
    if (getRoot() == null)
      return;
    // The node's index comes from a walk over the displayed rows.
    RowValueWalk rw = new RowValueWalk(topRowNode);
    walk((RowNode)getRootNode().getFirstChild(), rw);
    setTopRowNode(topRowNode);
    int value = updateGridArea(rw.getCount(), topRowNode);
    grid.getVerticalScrollbar().setValue(value);
  }

  protected void setTopRowNode(RowNode topRowNode)
  {
    this.topRowNode = topRowNode;
  }

  protected void setTotalNumberOfScrollableRows(int totalNumberOfScrollableRows)
  {
    this.totalNumberOfScrollableRows = totalNumberOfScrollableRows;
    // Negative totals from uneven subtraction are clamped to zero.
    if (this.totalNumberOfScrollableRows < 0)
      this.totalNumberOfScrollableRows = 0;
  }

  protected void subtractTotalNumberOfScrollableRows(int number)
  {
    setTotalNumberOfScrollableRows(totalNumberOfScrollableRows - number);
  }

  protected void subtractTotalNumberOfScrollableRows(RowNode node, FormatNode formatNode)
  {
    // Mirror of the add overload, with the height held at zero or above.
    subtractTotalNumberOfScrollableRows(1);
    formatNode.subtractNumberOfScrollableRows(1);
    scrollableRowsHeight -= node.getHeight();
    if (scrollableRowsHeight < 0)
    {
      scrollableRowsHeight = 0;   // this should not happen
      System.out.println("scrollableRowsHeight less than zero");
    }
  }

  protected void updateGridArea()
  {
    // Recomputes width and visible rows, then lays out the grid.
    updateGridState();
    // notify the grid and grid area, if any
    grid.layoutGrid();
  }

  protected int updateGridArea(int topRow, RowNode topRowNode)
  {
    int value = setGridAreaRows(topRow, topRowNode);
    // notify the grid and grid area, if any
    grid.layoutGrid();
    return value;
  }

  protected void updateGridState()
  {
    // Width is recomputed before rows, and setGridAreaRows also refreshes the last-page top.
    computeTotalWidth();
    setGridAreaRows();
  }

  // Walks values
  public void walk(RowNode aNode,Walkable aWalkable)
  {
    // Direction is chosen by the walker itself.
    if (aWalkable.getDownward())
    {
      walkDown(aNode,aWalkable);
    }
    else
    {
      walkUp(aNode,aWalkable);
    }
  }

  private void walkDown(RowNode aNode, Walkable aWalkable)
  {
    RowNode uncle;
    boolean done = false;

    // The start node is first passed to previous. Each level is then scanned from the current node
    // through its later siblings. When no uncle exists, the loop climbs to the parent with done
    // set, so that parent's level is not scanned again and the search moves on to its next
    // sibling.
    aWalkable.previous(aNode);
    while (aNode != null && aNode.getParent() != null)
    {
      if (!done)
      {
        walkDownMore(aNode, aWalkable);
        if (aWalkable.done())
          return;
      }
      // find the parent's real next sibling until there is
      // none left.
      uncle = getNextUncle(aNode);
      done = (uncle == null);
      aNode = done ? (RowNode)aNode.getParent() : uncle;
    }
  }

  private void walkDownMore(RowNode parent, Walkable aWalkable)
  {
    if (parent == null)
      return;

    // Visits rows in display order, from parent through its later siblings, entering open rows. A
    // true find ends only this scan; enclosing levels stop only if done() reports true.
    TreeIterator iter = ((DataSourceTreeNode)parent.getParent()).getIterator(parent);
    while (iter.hasMoreElements())
    {
      RowNode rowNode = (RowNode)iter.get();
      aWalkable.next(rowNode);
      if (aWalkable.find(rowNode))
        return;
      if (rowNode.getState() == 1)
      {
        walkDownMore((RowNode)rowNode.getFirstChild(), aWalkable);
        if (aWalkable.done())
          return;
      }
      iter.nextElement();
    }
  }

  private void walkUp(RowNode aNode, Walkable aWalkable)
  {
    boolean done = false;
    RowNode parent = null;

    // The start node itself is not visited. Its earlier siblings and their open descendants are
    // visited in reverse order, then the parent, and then the walk climbs a level. It stops at
    // top-level rows, whose parent is the root, or when find accepts the parent.
    while (aNode != null && aNode.getParent() != null &&
      !done)
    {
      // look at the rows before the node only
      // we use this only when we are - well paging up
      // so we are not covering ground paged down.
      walkUpMore((RowNode)aNode.getPreviousSibling(), aWalkable);

      if (aWalkable.done())
        return;

      parent = (RowNode)aNode.getParent();
      if (parent.getParent() == null)
        return;

      aWalkable.next(parent);
      done = aWalkable.find(parent);
      aNode = done ? aNode : parent;
    }
  }

  private void walkUpMore(RowNode parent, Walkable aWalkable)
  {
    if (parent == null)
      return;

    // The iterator runs backward from parent. Within an open row, its descendants, last child
    // first, are visited before the row itself, which gives reverse display order.
    TreeIterator iter = ((DataSourceTreeNode)parent.getParent()).getIterator(parent, false);
    while (iter.hasMoreElements())
    {
      RowNode rowNode = (RowNode)iter.get();
      if (rowNode.getState() == 1)
      {
        walkUpMore((RowNode)rowNode.getLastChild(), aWalkable);
        if (aWalkable.done())
          return;
      }
      // we want to go up - so this order, and the last sibling first (see back of
      // above call)
      aWalkable.next(rowNode);
      if (aWalkable.find(rowNode))
        return;
      iter.nextElement();
    }
  }
}
