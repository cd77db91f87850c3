/*
 * Walks rows upward from a starting height, subtracting each row's height and recording the last
 * row that still fits. Rows without a parent are skipped and use no height. find reports done once
 * the remaining height is negative.
 */
package com.klg.jclass.higrid;

public class LastVisibleRowWalk implements Walkable {

    static final long serialVersionUID = 6534241420157799047L;
    private RowNode foundNode;
    private int height;
    private boolean done;

    public LastVisibleRowWalk(int height) {
        this.height = height;
        foundNode = null;
        done = false;
    }

    public boolean done() {
        return done;
    }

    public boolean find(RowNode row) {
        if (height < 0) {
            done = true;
        }
        return done;
    }

    public boolean getDownward() {
        return false;
    }

    public RowNode getFoundNode() {
        return foundNode;
    }

    public void next(RowNode row) {
        if (row != null
                && row.getParent() != null) {
            height = height - row.getHeight();
            // For example, starting at 50 with rows 20, 20, 20 leaves 30, 10, then -10, so the
            // second row is the one found.
            if (height >= 0) {
                foundNode = row;
            }
        }
    }

    public void previous(RowNode row) {
    }

}
