package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told when a header cell is clicked to select a column.
 */
public interface HiGridColumnSelectionListener extends EventListener {

    void selectColumn(HiGridColumnSelectionEvent e);
}
