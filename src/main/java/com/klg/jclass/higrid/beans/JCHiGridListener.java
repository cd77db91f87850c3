package com.klg.jclass.higrid.beans;

import java.util.EventListener;

/**
 * Told when the grid settings of a GridProperties or one of its nodes change.
 */
public interface JCHiGridListener extends EventListener {
    public void JCHiGridValueChanged(JCHiGridEvent evt);
}
