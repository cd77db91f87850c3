package com.klg.jclass.higrid;

import java.awt.event.InputEvent;
import java.io.Serializable;

/**
 * The grid's default answer to a click on a header cell: when sorting is allowed, the column is
 * sorted, the direction toggling on each click. A plain click sorts the clicked table only; with
 * Shift the sort becomes the level's default and applies to every table of that level.
 */
public class DefaultColumnSelectionHandler implements HiGridColumnSelectionListener, Serializable {

    static final long serialVersionUID = -1153296402916286733L;

    protected HiGrid grid;

    public DefaultColumnSelectionHandler(HiGrid grid) {
        this.grid = grid;
    }

    public void selectColumn(HiGridColumnSelectionEvent e) {
        CellPosition cp = e.getCellPosition();
        if (!grid.isAllowSorting() || cp == null || cp.getRowNode() == null
            || cp.getCellFormat() == null || cp.isIndicator()) {
            return;
        }
        InputEvent ie = e.getInputEvent();
        grid.sortDataTable(cp, ie != null && ie.isShiftDown());
    }
}
