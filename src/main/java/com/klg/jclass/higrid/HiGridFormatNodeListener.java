package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before and after a FormatNode's row formats are created.
 */
public interface HiGridFormatNodeListener extends EventListener {

    void beforeCreateFormatNodeContents(HiGridFormatNodeEvent e);

    void afterCreateFormatNodeContents(HiGridFormatNodeEvent e);
}
