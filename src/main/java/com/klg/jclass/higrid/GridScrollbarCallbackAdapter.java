package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
 * Adapter for GridScrollbarCallback
 */
public abstract class GridScrollbarCallbackAdapter implements GridScrollbarCallback {

    /**
     * Both callbacks do nothing useful by default, so a subclass overrides just the one it needs.
     */
    public GridScrollbarCallbackAdapter() {
        super();
    }

    /**
     *  Place a row tip object in the given GridArea.
     *
     *  @param container The Grid's GridArea object.
     *  @param tipComp The row tip component.
    */
    public void positionRowtip(Container container, Component tipComp) {

    }

    
    /**
     * Returns the text to display in the row tip label.
     *
     * @param rn RowNode corresponding to the position of the scrollbar
     * @param top Calculated offset from the visible top
     * @param adjustable Adjustable reference
     * @return String text to display or null.
     */
    public String setRowtipText(RowNode rn, int top, Adjustable adjustable) {
        // Empty rather than null, so the tip is cleared instead of keeping its old text.
        return ("");
    }


}
