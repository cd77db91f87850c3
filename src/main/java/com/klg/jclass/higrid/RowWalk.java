package com.klg.jclass.higrid;

/**
 * Walk that stops on the row reached after the given number of rows
 */
class RowWalk implements Walkable {

    static final long serialVersionUID = -8071876696714948076L;
    private boolean downward;
    private int count;
    private RowNode foundNode;

    /**
     * row is how many next() steps to take before stopping. Each previous() step adds one back.
     */
    public RowWalk(int row, boolean down) {
	super();
	this.count = row;
	this.foundNode = null;
	this.downward = down;
    }

    /**
     * return true to stop walk
     */
    public boolean done() {
	return (foundNode != null);
    }

    /**
     * return true to stop walk
     */
    public boolean find(RowNode r) {
	// Any non-null node seen once count is zero or below is kept. So row 0 or less stops on the
	// first node passed to find(), and row 3 needs three more next() calls than previous() calls
	// first.
	if (count <= 0 && r != null) {
	    foundNode = r;
	    return true;
	}
	return false;
    }

    /**
     * Returns true if tree is walked depth first and down and false if tree is walked depth first and up
     */
    public boolean getDownward() {
	return downward;
    }

    public RowNode getFoundNode() {
	return foundNode;
    }

    /**
     * Called on next node
     * @param r RowNode of the node
     */
    public void next(RowNode r) {
	count--;
    }

    /**
     * Called on previous node
     * @param r RowNode of the node
     */
    public void previous(RowNode r) {
	count++;
    }
}
