package com.klg.jclass.higrid;

import java.awt.AWTEvent;

/**
 * The input that starts a HiGridAction.
 */
public interface ActionInitiator {

    boolean isMatch(AWTEvent event);
}
