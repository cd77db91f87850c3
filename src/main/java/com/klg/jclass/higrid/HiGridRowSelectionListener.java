package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a row is selected; the before call may cancel.
 */
public interface HiGridRowSelectionListener extends EventListener {

    void beforeSelectRow(HiGridRowSelectionEvent e);

    void afterSelectRow(HiGridRowSelectionEvent e);
}
