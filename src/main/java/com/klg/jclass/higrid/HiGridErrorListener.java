package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told of exceptions the grid caught.
 */
public interface HiGridErrorListener extends EventListener {

    void processError(HiGridErrorEvent e);
}
