package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a column is moved.
 */
public interface HiGridMoveCellListener extends EventListener {

    void beforeMoveColumn(HiGridMoveCellEvent e);

    void afterMoveColumn(HiGridMoveCellEvent e);
}
