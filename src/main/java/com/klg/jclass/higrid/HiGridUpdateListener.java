package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told after the formats or the rows were rebuilt, and after a row is created.
 */
public interface HiGridUpdateListener extends EventListener {

    void afterResetFormatData(HiGridUpdateEvent e);

    void afterResetHiGridData(HiGridUpdateEvent e);

    void afterCreateRow(HiGridUpdateEvent e);
}
