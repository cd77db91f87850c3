package com.klg.jclass.higrid;

/**
 * Walk that stops on the first row of the given format under each new parent
 */
class SortGridWalk implements Walkable {

    static final long serialVersionUID = 4829162024717664091L;
    private RowNode lastRowNode;
    private RowNode parentNode;
    private FormatNode formatNode;
    private boolean stop;

    public SortGridWalk(FormatNode fNode) {
	super();
	formatNode = fNode;
	lastRowNode = null;
	parentNode = null;
	// A null format stops the walk at once, and getLastRowNode() then stays null.
	if (fNode == null) {
	    stop = true;
	}
	else {
	    stop = false;
	}
    }

    /**
     * return true to stop walk
     */
    public boolean done() {
	return stop;
    }

    /**
     * return true to stop walk
     */
    public boolean find(RowNode r) {
	// Once next() has set stop, the walk ends at that node.
	return stop;
    }

    /**
     * Returns true if tree is walked depth first and down and false if tree is walked depth first and up
     */
    public boolean getDownward() {
	return true;
    }

    /**
     * Gets last row node in walk, useful if walk was stopped
     */
    public RowNode getLastRowNode() {
	return lastRowNode;
    }

    /*
     * This method is called from the SortGrid.sortColumn() method. The walk() needs to be called on the root tree node multiple times so it
     * sorts each accessed parent. Since the last row node is what signals the walk to stop, that needs to be reset at each new call to walk, as
     * well as the fact that value is now done.
     */
    protected void init() {
	// parentNode is not reset, so a repeated walk skips rows under the parent last returned and
	// moves on to the next parent.
	lastRowNode = null;
	stop = false;
    }

    /**
     * Called by the tree at each next node in the walk.
     * 
     * @param r the node being walked over.
     */
    public void next(RowNode r) {
	// Only the first row of the format under a parent different from the last one found is taken.
	// previous() does nothing, so only downward steps count.
	if (r.getFormatNode() == formatNode && (parentNode == null || parentNode != (RowNode) r.getParent())) {
	    lastRowNode = r;
	    parentNode = (RowNode) r.getParent();
	    stop = true;
	}
    }

    /**
     * Called by the tree at each previous node in the walk.
     * 
     * @param r the node being walked over
     */
    public void previous(RowNode r) {
    }
}
