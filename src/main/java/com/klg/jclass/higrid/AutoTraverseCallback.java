package com.klg.jclass.higrid;

/**
 * Decides, for levels set to FormatNode.AUTO_TRAVERSE_CALLBACK, the state of each new row:
 * 1 asks for it to be expanded; any other state is stored on the row.
 */
public interface AutoTraverseCallback {

    byte getState(HiGrid grid, RowNode rowNode);
}
