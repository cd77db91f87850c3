package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
 * Places the row tip shown while the vertical scrollbar's thumb is dragged, and gives its text.
 */
public interface GridScrollbarCallback {

    void positionRowtip(Container parent, Component rowtip);

    String setRowtipText(RowNode rowNode, int value, Adjustable adjustable);
}
