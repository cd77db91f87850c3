/*
 * Walks rows downward and remembers the last non-null row passed to next. When built with true, it
 * only remembers rows whose row format is a RecordFormat. done and find always return false, so
 * the walk never stops early and the result is the final qualifying row.
 */
package com.klg.jclass.higrid;

public class LastRowWalk implements Walkable {

    static final long serialVersionUID = -6353847996233300376L;
    private RowNode foundNode = null;
    private boolean onlyRecordFormat;

    public LastRowWalk() {
	this(false);
    }

    public LastRowWalk(boolean onlyRecordFormat) {
        this.onlyRecordFormat = onlyRecordFormat;
    }

    public boolean done() {
        return false;
    }

    public boolean find(RowNode r) {
        return false;
    }

    public boolean getDownward() {
        return true;
    }

    public RowNode getFoundNode() {
        return foundNode;
    }

    public void next(RowNode row) {
        if (row != null) {
            if (onlyRecordFormat) {
                if (row.getRowFormat() instanceof RecordFormat) {
                    foundNode = row;
                }
            } else {
                foundNode = row;
            }
        }
    }

    public void previous(RowNode row) {
    }

}
