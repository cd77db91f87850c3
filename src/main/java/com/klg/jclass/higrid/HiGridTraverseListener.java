package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told after the current cell moves.
 */
public interface HiGridTraverseListener extends EventListener {

    void afterTraverse(HiGridTraverseEvent e);
}
