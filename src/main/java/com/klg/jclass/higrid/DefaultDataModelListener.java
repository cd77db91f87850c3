package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A class used to track changes made to the bound data model.
 * <br><br>
 * 
 * This class is designed to handle only the basic data model
 * events. Grid refresh policies are enforced in this class 
 * and related classes (e.g. adjusting the grid after changes to 
 * the data model).
 * <br><br>
 * 
 * Any methods which provide event notification will return without
 * acting if the grid or the event is null.
 */
public class DefaultDataModelListener extends DataModelAdapter implements Serializable{

  static final long serialVersionUID= 6484051278069816163L; 
  
  // grid data is bound to 
  private HiGrid grid= null;
  // false between beginEvents and endEvents to suspend grid refreshes.
  protected boolean refreshGrid= true;
  // row node the current cell is moved to once the data model has finished navigating.
  protected RowNode cellRowNode= null;
  // keeps track of the last opened node to properly restore if an insertion fails validation.
  protected RowNode lastOpenedRowNode= null;

  /** 
   * Constructor needing only the associated grid. The refresh
   * flag of this listener is initially set to true and the
   * internal last opened row node marker is set to null.
   * @param grid the associated grid.
   */
  protected DefaultDataModelListener(HiGrid grid) {
    this.grid = grid;
    refreshGrid= true;
    setLastOpenedRowNode(null);
  }

  /**
   * Redraws the edited record and the summary rows. Nothing is redrawn when the record has no row
   * node in the tree.
   */
  public void afterChangeOfRowData(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    long bookmark= e.getBookmark();
    // reset sort indications in default sort table
    grid.resetSortIndications(bookmark, false);
    RowNode refresh= grid.getRowTree().findRecordRowNode(null, bookmark);
    // refresh if the edited record is visible
    if(refresh != null) {
      // A row in state 2 whose format has child formats is put back to state 0 before it is
      // redrawn.
      if((refresh.getState() == 2) && 
        (refresh.getFormatNode().hasChildren()))
        refresh.setState((byte) 0);
      refreshRow(refresh);
    }
  }

  /**
   * Removes the row node of a deleted record, and its header and footer rows when it was the last
   * record of its format under its parent.
   */
  public void afterDeleteRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    long bookmark= e.getBookmark();
    RowTree tree= grid.getRowTree();
    RowNode removedRow= tree.findRecordRowNode(null, bookmark);
    if(removedRow != null) {
      // Must run while removedRow is still attached, since the new position is found from its
      // siblings and parent. The result is kept for originatorNavigateRow.
      cellRowNode= moveCurrentCell(removedRow, false);
      // State 1 is the open state here: the folder is closed before its node leaves the tree.
      if(removedRow.getState() == 1)
        tree.closeFolder(removedRow);
      FormatNode removedRowFormat= removedRow.getFormatNode();
      // Both siblings are looked up relative to removedRow, so this must happen before it is
      // removed.
      RowNode previousSibling= tree.findPreviousRecordRowNode(removedRow, removedRowFormat);
      RowNode nextSibling= tree.findNextRecordRowNode(removedRow, removedRowFormat);
      // check if this was the last row of its record type within its parent node.
      if((previousSibling != null) && (nextSibling == null)) {
        tree.removeRepeatHeader(previousSibling);
      }
      RowNode parent= (RowNode)removedRow.getParent();
      // The scrollable row count is reduced while the node is still in the tree.
      tree.subtractTotalNumberOfScrollableRows(removedRow, removedRowFormat);
      parent.remove(removedRow);
      boolean parentStillHasRows= false;
      // check if there are any rows left with the same row format,
      // if none are found the parent must be collapsed and appropriate
      // house keeping must be done.
      if(tree.findRecordRowNode(parent, removedRowFormat) == null) {
        TreeIterator it= parent.getIterator();
        RowNode currentChild;
        while(it.hasMoreElements()) {
          currentChild= (RowNode)it.get();
          if(currentChild.getFormatNode() == removedRowFormat) {
            tree.subtractTotalNumberOfScrollableRows(currentChild, removedRowFormat);
            parent.remove(currentChild);
          } 
          else 
            parentStillHasRows= true;
          it.nextElement();
        }
        if(!parentStillHasRows) {
          if(parent.getState() != 2)
            parent.setState((byte) 2);
          tree.removeRepeatHeader(parent);
        } 
      }
      // The row count changed, so the top row is re-synced to the scrollbar position.
      tree.setTopRow(grid.getVerticalScrollbar().getValue());
      // update summary data tables to reflect the deleted row
      ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, true);
      // Has no effect between beginEvents and endEvents.
      refresh();
    }
  }

  /**
   * Places a row node for an inserted record in one of three ways: the grid is empty, rows of the
   * same table are already shown, or the table's first row must be built under its parent record.
   */
  public void afterInsertRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    long bookmark= e.getBookmark();
    // reset sort indications in default sort table
    grid.resetSortIndications(bookmark, false);
    DataTableModel table= (DataTableModel)e.getTable();
    RowTree rowTree= grid.getRowTree();
    // Read and cleared at once, so a remembered open node is used by one insert only.
    RowNode lastOpened= getLastOpenedRowNode();
    setLastOpenedRowNode(null);
    RowNode currentFirstRow= rowTree.findFirstRowNode(null, table);
    RowNode createdRow= null;
    boolean insertSuccess= false;
    // With no current cell the grid is treated as empty, and header, record and footer rows are
    // built directly under the root.
    if(grid.getCurrentCell() == null) {
      // no current cell, the grid is empty: build the rows directly under the root.
      RowNode parentRow= (RowNode)rowTree.getRoot();
      FormatNode  formatNode= (FormatNode)grid.getFormatTree().getRoot();
      if(formatNode.getHeaderFormat().isShowing()) {
        RowNode headerRow= rowTree.createRowNode(formatNode, formatNode.getHeaderFormat(), table, 0);
        rowTree.addRowNode(parentRow, headerRow, null);
        rowTree.addTotalNumberOfScrollableRows(headerRow, formatNode);
      }
      // record format must always be initialized 
      RowNode recordRow= rowTree.createRowNode(formatNode, formatNode.getRecordFormat(), table, bookmark);
      rowTree.addRowNode(parentRow, recordRow, null);
      createdRow= recordRow;
      recordRow.setState((byte) 2);
      rowTree.addTotalNumberOfScrollableRows(recordRow, formatNode);
      if(formatNode.getFooterFormat().isShowing()) {
        RowNode footerRow= rowTree.createRowNode(formatNode, formatNode.getFooterFormat(), table, 0);
        rowTree.addRowNode(parentRow, footerRow, null);
        rowTree.addTotalNumberOfScrollableRows(footerRow, formatNode);
      }
      insertSuccess= true;
    } 
    else if(currentFirstRow != null) {
      // other rows of this table exist, insert the new row among them.
      int insertionPoint= e.getRowIndex();
      // Example: the siblings have row indexes 0, 1, 2 and insertionPoint is 1. The loop passes 0
      // and 1 and stops at the sibling with index 2. With insertionPoint 5 it runs past the last
      // sibling of this table and ends on the node after the block, or on null.
      int rowIndex= -1;
      RowNode firstSibling = rowTree.findFirstRowNode(null, table);
      // advance past the siblings whose row index does not exceed the insertion index,
      // stopping at the table's footer or after the last sibling belonging to the same table.
      boolean gotPosition= true;
      RowNode insertBefore= firstSibling;
      while(gotPosition) {
        rowIndex= table.getRowIndex(insertBefore.getBookmark());
        if(insertionPoint < rowIndex || insertBefore.getRowFormat() instanceof FooterFormat) break;
        if((insertBefore.getNextSibling() == null)||
          (((RowNode)insertBefore.getNextSibling()).getDataTableModel() != table)) {
          insertBefore= (RowNode)insertBefore.getNextSibling();
          gotPosition= false;
          break;
        }
        insertBefore= (RowNode)insertBefore.getNextSibling();
      }
      FormatNode formatNode= currentFirstRow.getFormatNode();
      RowNode activeRow= rowTree.createRowNode(formatNode, formatNode.getRecordFormat(), table, bookmark);
      RowNode parent= (RowNode)firstSibling.getParent();
      rowTree.addRowNode(parent, activeRow, insertBefore);
      createdRow= activeRow;
      rowTree.addTotalNumberOfScrollableRows(activeRow, formatNode);
      activeRow.setState((byte) 2);
      insertSuccess= true;
      // re-apply the table's sort order to the inserted row
      HiGridInternalData gridData= (HiGridInternalData)table.getInternalData(grid);
      if(gridData != null) {
        SortData sortData= gridData.getSortData();
        if(sortData != null) {
          grid.sortDataTable(activeRow, sortData.getColumnName(), sortData.getDirection(), false);
        }
      }
    }  
    else {
      // no rows exist at this level, locate the parent row node and create
      // the rows of the table under it.
      RowNode parentRow= rowTree.findRecordRowNode(null, table.getParentBookmark());
      if(parentRow != null) {
        if(!parentRow.hasChildren()) {
          // no children have been created yet, create them and expand the parent.
          try {
            // Sorting is switched off while the children are built.
            rowTree.setSortTable(false);
            rowTree.createRuntimeChildren(parentRow);
          }
          catch(Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
          }
          finally {
            rowTree.setSortTable(true);
          }
          // The whole new subtree is counted before the parent is opened (state 1).
          rowTree.addTotalNumberOfScrollableRows(rowTree.getNumberOfScrollableRows(parentRow, true));
          rowTree.addRepeatHeader(parentRow);
          parentRow.setState((byte) 1);
        } 
        else {
          // create the rows for the table under the already populated parent.
          rowTree.setSortTable(false);
          FormatNode leaf= rowTree.createRuntimeChildren(parentRow, table);
          rowTree.setSortTable(true);
          if(leaf != null) {
            // account for the newly added rows
            rowTree.addTotalNumberOfScrollableRows(rowTree.getNumberOfScrollableRows(parentRow, leaf, true));
          }
        }
        // find the nodes created above here
        createdRow= rowTree.findRecordRowNode(parentRow, bookmark);
        if(createdRow != null)
          createdRow.setState((byte) 2);
        insertSuccess= true;
      }
    }
    // when this grid originated the insert, move the current cell to the new row.
    if((insertSuccess) && (createdRow != null) && (e.getOriginator() == grid.getDataModelListener())) {
      rowTree.setGridAreaRows();
      CellPosition newCurrent= null;
      newCurrent= new CellPosition(createdRow, ((RowNode)createdRow).getRowFormat().getFirstVisibleCell());
      // Set horizontal scrollBar to  0 to insure first cell of current row is visible.
      grid.getHorizontalScrollbar().setValue(0);
      // If the move fails validation, the row's changes are cancelled. The folder remembered
      // before the insert is closed again, or else the grid area rows are recomputed.
      if(!grid.getController().validateAndTraverse(newCurrent, newCurrent.columnIndex, null)) {
        try {
          // the move failed, cancel the changes made to the inserted row
          table.cancelRowChanges(this, bookmark);
        }
        catch(Exception ex) {
          grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
        if(lastOpened != null) {
          rowTree.closeFolder(lastOpened);
        } 
        else {
          rowTree.setGridAreaRows();
        }
      }
    }
    if(insertSuccess) {
      refresh();
    }
  }

  /**
   * The current cell follows the model's current record only when it sits on another record, the
   * target row is shown, and the controller is not already traversing.
   */
  public void afterMoveToCurrentRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    long bookmark= e.getBookmark();
    CellPosition position= grid.getCurrentCell();
    if((position != null)&&(position.row != null)&&(position.row.getBookmark() != bookmark)){
      RowNode refresh= grid.getRowTree().findRecordRowNode(null, bookmark);
      if((refresh != null)&&(refresh != position.row) && (!grid.getController().isTraversing()))
        grid.getController().repositionCurrentCell(refresh, true, false);
    }
    if(grid.isScrollOnMoveEvent())
      grid.getController().makeCellEditorVisible();
  }

  /**
   * An open node is closed, loses its children and is opened again, so the rows under it are
   * rebuilt for the requeried record. A closed node only loses its children.
   */
  public void afterRequeryRowAndDetails(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    long bookmark= e.getBookmark();
    // reset sort indications in default sort table
    grid.resetSortIndications(bookmark, true);
    RowTree rowTree= grid.getRowTree();
    RowNode nodeBeingRefreshed= null;
    nodeBeingRefreshed= rowTree.findRecordRowNode(null, bookmark);
    if(nodeBeingRefreshed != null) {
      boolean isExpanded= (nodeBeingRefreshed.getState() == 1);
      if(isExpanded) {
        moveCurrentCell(nodeBeingRefreshed, true);
        rowTree.closeFolder(nodeBeingRefreshed);
      }
      nodeBeingRefreshed.removeAllChildren();
      if(isExpanded) 
        rowTree.openFolder(nodeBeingRefreshed);
      rowTree.setTopRow(grid.getVerticalScrollbar().getValue());
      refresh();
    }
  }

  /**
   * Assumes the current row belongs to the requeried table. Nothing is done when there is no
   * current row.
   */
  public void afterRequeryTable(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    long bookmark= e.getBookmark();
    // reset sort indications in default sort table
    grid.resetSortIndications(bookmark, false);
    RowNode selectedRow= grid.getCurrentRowNode();
    DataTableModel dataTable= (DataTableModel)e.getTable();
    if((selectedRow == null)||(dataTable == null)) return;
    RowTree rowTree= grid.getRowTree();
    // all sibling rows with the same row format as the current row represent one table.
    RowNode parent= (RowNode)selectedRow.getParent();
    RowNode firstRemovedRow= selectedRow;
    FormatNode formatNode= selectedRow.getFormatNode();
    // find the top of the data block to remove
    RowNode previousSibling= selectedRow;
    // Walks back over the siblings with the same format node. The header row shares that node, so
    // the block starts at the first of them.
    while(((previousSibling= (RowNode)previousSibling.getPreviousSibling()) != null) && 
          (previousSibling.getFormatNode() == formatNode))
      firstRemovedRow= previousSibling;
    // recreate the rows of the requeried table in front of the old block.
    boolean rowsLeft= rowTree.createRuntimeChildren(parent, formatNode, dataTable, true, firstRemovedRow) != 0;
    if(!rowsLeft) {
      // no rows were created, select the record row before the removed table
      cellRowNode= rowTree.findPreviousRecordRowNode(firstRemovedRow, null);
    } 
    else {
      // select the first record row of the recreated table
      cellRowNode= rowTree.findPreviousRecordRowNode(firstRemovedRow, formatNode);
      cellRowNode= grid.getController().goLevelHome(cellRowNode).row;
    }
    if(cellRowNode != null) {
      // The cell is moved before the old rows are removed, so it never rests on a removed node.
      grid.getController().repositionCurrentCell(cellRowNode, true, true);
      cellRowNode= null;
    } 
    else {
      grid.getController().setCurrentCell(null);
    }
    // remove the old rows of the table, closing each one first.
    RowNode aChild;
    boolean keepLooping= true;
    aChild= firstRemovedRow;
    while(keepLooping) {
      if(aChild != null) {
        boolean isExpanded= (aChild.getState() == 1);
        if(isExpanded)
          rowTree.closeFolder(aChild);
        aChild.removeAllChildren();
      }
      parent= (RowNode)aChild.getParent();
      // move to the next sibling before removing the current one
      RowNode toRemove= aChild;
      // The next sibling is taken before removal, because the removed node no longer has siblings.
      aChild= (RowNode)aChild.getNextSibling();
      // now remove the child
      parent.remove(toRemove);
      // only want to walk the siblings which used the removed formatNode
      if(!((aChild != null) && (aChild.getFormatNode() == formatNode))) 
        keepLooping= false;
    }
    rowTree.setTopRow(grid.getVerticalScrollbar().getValue());
    refresh();
  }

  /**
   * Rebuilds the runtime grid after the data model is reset.
   */
  public void afterReset(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    grid.resetRunTimeGrid();
    refresh();
  }

  public void beforeCancelAll(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
  }

  public void beforeCancelRowChanges(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
  }

  public void beforeCommitAll(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
  }

  /**
   * Commits the grid's pending edit when the commit covers the current row or one of its
   * ancestors. A failed validation vetoes the model's commit.
   */
  public void beforeCommitConditional(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    long bookmark= e.getBookmark();
    RowNode currentRow= grid.getCurrentRowNode();
    // commit the current row if the bookmark is the row itself or one of its ancestors.
    if((currentRow != null) && isAncestor(currentRow, bookmark)) {
      if(!grid.getController().commitAndConvert()) {
        // validation failed, prevent the proposed action
        e.cancelProposedAction();
      }
    }
  }

  public void beforeCommitRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    long bookmark= e.getBookmark();
    RowNode currentRow= grid.getCurrentRowNode();
    if((currentRow != null) && (currentRow.getBookmark() == bookmark)) {
      if(!grid.getController().commitAndConvert()) {
        // validation failed, prevent the proposed action
        e.cancelProposedAction();
      }
    }
  }

  public void beforeDeleteRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
  }

  public void beforeDeleteTable(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
    // only allow the table to be deleted when its parent folder is closed.
    if(!grid.getRowTree().parentFolderClosed((DataTableModel) e.getTable())) {
      e.cancelProposedAction();
    }
  }

  public void beforeEditCell(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
  }

  public void beforeInsertRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
  }

  public void beforeMoveToCurrentRow(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    // validate the content of the current editor before the move.
    if(!grid.getController().validateCell(null, false)) {
      // validation failed, reject the move request.
      e.cancelProposedAction();
    }
  }

  public void beforeRequery(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;
  }

  public void beforeReset(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
  }

  /**
   * Calls do not nest: the first endEvents turns refreshes back on.
   */
  public void beginEvents(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    refreshGrid= false;
  }

  public void endEvents(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
    e.getBookmark();
    refreshGrid= true;
    // One refresh covers all changes made during the batch.
    refresh();
  }

  protected RowNode getLastOpenedRowNode() {
    return lastOpenedRowNode;
  }

  public void initialize(DataModelEvent e) {
    if((grid == null) ||(e == null)) return;      
  }

  // returns if the specified bookmark represents the node itself or one of its ancestors.
  protected boolean isAncestor(RowNode node, long ancestor) {
    if(node.getBookmark() == ancestor) return true;
    // check all the ancestors
    Vector list= new Vector();
    node.getDataTableModel().getAncestors(list);
    for(int index= 0; index < list.size(); index++) {
      if(ancestor == ((Long)list.elementAt(index)).longValue())
        return true;
    }
    return false;
  }

  /**
   * Determines the row node the current cell should move to when the specified row node
   * is removed from the grid model. If the subTreeOnly parameter is true, the node itself
   * is returned when the current cell lies below it, otherwise null. If it is false and the
   * current cell is on the node or below it, the first available node satisfying one of the
   * following conditions is returned:<br>
   * - node is at the same level (same format node)<br>
   * OR<br>
   * - any other record row node<br>
   * OR<br>
   * - the parent of the node, unless it is the root.<br>
   * If no such node exists the current cell is cleared and null is returned.
   * @param node the node around which the cell should be moved.
   * @param subTreeOnly true if only the node itself is considered as the new position.
   * @return the row node to move the current cell to, or null.
   */
  protected RowNode moveCurrentCell(RowNode node, boolean subTreeOnly) {
    // In subtree mode the node is returned only when the current row lies strictly below it, never
    // when it is the node itself. The current cell is cleared only in the other mode, when no
    // target is found.
    CellPosition currentCell= grid.getCurrentCell();
    RowNode movementNode= null;
    if((currentCell == null)||(currentCell.row == null)) return movementNode;
    if(subTreeOnly) {
      // check that the current row lies below the node
      if(currentCell.row.isChildOf(node))
        movementNode= node;
      return movementNode;
    }
    else {
      // consider only the node around which rows are being destroyed
      if((currentCell.row == node) || currentCell.row.isChildOf(node)) {
        RowTree tree= grid.getRowTree();
        FormatNode formatNode= node.getFormatNode();
        // first check for appropriate nodes at the same level
        movementNode= tree.findNextRecordRowNode(node, formatNode);
        if(movementNode == null)
          movementNode= tree.findPreviousRecordRowNode(node, formatNode);
        if(movementNode == null) {
          // second check for any record row node
          movementNode= tree.findNextRecordRowNode(node, null);
          if(movementNode == null)
            movementNode= tree.findPreviousRecordRowNode(node, null);
        }
        if(movementNode == null) {
          movementNode= (RowNode)node.getParent();
          // never go to the root
          if(movementNode == (RowNode)tree.getRoot()) {
            movementNode= null;
            }
          }
        if(movementNode == null) {
          grid.getController().setCurrentCell(null);
          }
      } 
    }
    return movementNode;
  }

  /**
   * Consumes the position left by afterDeleteRow once, then forgets it.
   */
  public void originatorNavigateRow(DataModelEvent e) {
    if((grid == null)||(e == null)) return;      
    // move to the row node remembered while the rows were being changed.
    if(cellRowNode != null) {
      grid.getController().repositionCurrentCell(cellRowNode, true, true);
      cellRowNode= null;
    }    
  }
  
  // refreshes the grid unless refreshes are suspended
  protected void refresh() {
    if(refreshGrid) {
      // update summary data tables before redrawing
      ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);
      grid.refresh();
    }
  }

  // used to refresh the single row correctly when an update event is fired,
  // also refreshes the summary rows.
  protected void refreshRow(RowNode node) {
    // The editor is reinitialized before the row is redrawn without it.
    grid.getController().initializeEditor();
    grid.refreshRowWithoutEditor(node);
    ((HiGridData)grid.getDataModel()).resetSummaryDataTables(grid, false);
    // Redraws the summary rows from the top shown row, bounded by the grid area height.
    SummaryRefreshWalk walk= new SummaryRefreshWalk(grid, grid.getGridArea().getSize().height);
    grid.getRowTree().walk(grid.getRowTree().getTopRowNode(), walk);
  }

  protected void setLastOpenedRowNode(RowNode lastOpenedRowNode) {
    this.lastOpenedRowNode = lastOpenedRowNode;
  }
  
  // attempts to retrieve the row node for the specified bookmark and refreshes
  // its edit status in the grid.
  protected boolean updateEditStatus(long bookmark) {
    // Returns false when the bookmark has no row node in the tree.
    RowNode next= grid.getRowTree().findRecordRowNode(null, bookmark);
    if(next != null) {
      grid.refreshEditStatus(next);
      return true;
    }
    return false;
  }
}
