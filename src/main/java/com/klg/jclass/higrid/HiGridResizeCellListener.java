package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a row or column is resized with the mouse; the before calls may cancel.
 */
public interface HiGridResizeCellListener extends EventListener {

    void beforeResizeRow(HiGridResizeCellEvent e);

    void beforeResizeColumn(HiGridResizeCellEvent e);

    void afterResizeRow(HiGridResizeCellEvent e);

    void afterResizeColumn(HiGridResizeCellEvent e);
}
