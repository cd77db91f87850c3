package com.klg.jclass.table;

import java.util.EventListener;

/**
 * Told when the current cell of a JCTable is about to move (traverseCell, which may cancel the
 * move) and after it moved (afterTraverseCell).
 */
public interface JCTraverseCellListener extends EventListener {

    void traverseCell(JCTraverseCellEvent e);

    void afterTraverseCell(JCTraverseCellEvent e);
}
