package com.klg.jclass.cell;

/**
 * Base type of every cell renderer: either a JCLightCellRenderer, which draws the cell,
 * or a JCComponentCellRenderer, which hands back a component to paint.
 */
public interface JCCellRenderer {
}
