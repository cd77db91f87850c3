package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told before each row is painted.
 */
public interface HiGridRepaintListener extends EventListener {

    void beforeRepaintRow(HiGridRepaintEvent e);
}
