/*
 * Collects the record rows between the previously selected row and the current row, in downward
 * walk order, so a range can be selected.
 */
package com.klg.jclass.higrid;

import java.util.Vector;

class RowSelectWalk implements Walkable {

	static final long serialVersionUID = 820932069783880501L;
	private HiGrid grid;
    private int selectionMode;

    private boolean finished;
    private RowNode lastSelectedRowNode;
    private RowNode currentRowNode;

    /**
     * How many of the two end rows have been passed: 1 after the first end, 2 after the second, or
     * 2 at once when both ends are the same node.
     */
    private int found;
    private Vector selectedRows = null;


    public RowSelectWalk( HiGrid grid,
                          int selectionMode,
                          RowNode lastSelectedRowNode,
                          RowNode currentRowNode ) {
        this.grid = grid;
        this.selectionMode = selectionMode;
        this.lastSelectedRowNode = lastSelectedRowNode;
        this.currentRowNode = currentRowNode;
        finished = false;
        found = 0;

        selectedRows = new Vector();
    }

    public boolean done() {
        return finished;
    }

    public boolean find( RowNode node ) {
        // Only find sets finished, so the walk stops at the first find call after both ends have
        // been passed.
        if ( found > 1 ) {
            finished = true;
        }
        return finished;
    }


    public boolean getDownward() {
        return true;
    }


    public Vector getSelectedRows() {
        return selectedRows;
    }

    public void next( RowNode node ) {


        if ( node != null ) {
            selectRow(node);
        }


    }

    public void previous( RowNode node ) {

    }

    private void selectRow(RowNode node) {
        RowFormat r = node.getRowFormat();
        if (r instanceof RecordFormat) {

            // Ends are counted before the add, so both ends are included: the first end opens the
            // range and the second end is added before find stops the walk.
            if(node == lastSelectedRowNode) found++;
            if(node == currentRowNode) found++;

            if(found > 0) {
                // The controller may refuse a row for this selection mode; a refused row is
                // skipped, but the walk goes on.
                boolean canSelect = grid.controller.canSelectRowNode(selectionMode,lastSelectedRowNode,node);
                if (canSelect == false) return;
                selectedRows.addElement(node);
            }
        }
    }
}
