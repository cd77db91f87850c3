package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a row is expanded or collapsed; the before calls may cancel.
 */
public interface HiGridExpansionListener extends EventListener {

    void beforeExpandRow(HiGridExpansionEvent e);

    void beforeCollapseRow(HiGridExpansionEvent e);

    void afterExpandRow(HiGridExpansionEvent e);

    void afterCollapseRow(HiGridExpansionEvent e);
}
