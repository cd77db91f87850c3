package com.klg.jclass.higrid;

/**
 * Walk that counts the rows visited until the search node is found
 */
class RowValueWalk implements Walkable {

    /**
     * count ends as the number of next() calls minus previous() calls made before the walk
     * stopped.
     */
    static final long serialVersionUID = -3521023259496640508L;
    private int count;
    private RowNode searchNode;
    private boolean found;

    public RowValueWalk(RowNode searchNode) {
	super();
	this.searchNode = searchNode;
	this.count = 0;
	this.found = false;
    }

    /**
     * return true to stop walk
     */
    public boolean done() {
	return found;
    }

    /**
     * return true to stop walk
     */
    public boolean find(RowNode r) {
	// Matches by identity, not equals(). Once set, found stays true, so done() ends the walk at
	// that node.
	if (r == searchNode)
	    found = true;
	return found;
    }

    public int getCount() {
	return count;
    }

    /**
     * Returns true if tree is walked depth first and down and false if tree is walked depth first and up
     */
    public boolean getDownward() {
	return true;
    }

    /**
     * Called on next node
     * @param r RowNode of the node
     */
    public void next(RowNode r) {
	count++;
    }

    /**
     * Called on previous node
     * @param r RowNode of the node
     */
    public void previous(RowNode r) {
	count--;
    }
}
