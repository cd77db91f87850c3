package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a table is sorted; the before call may cancel.
 */
public interface HiGridSortTableListener extends EventListener {

    void beforeSortTable(HiGridSortTableEvent e);

    void afterSortTable(HiGridSortTableEvent e);
}
