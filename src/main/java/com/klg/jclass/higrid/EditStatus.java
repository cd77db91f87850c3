package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * The value drawn in a row's edit status cell: the row status from
 * DataTableModel.getRowStatus (1 and 2 changed or inserted, 3 deleted, 4 unchanged) and whether
 * it is the current row.
 */
public class EditStatus implements Serializable {

    static final long serialVersionUID = 2817355052468160931L;

    protected transient HiGrid grid;
    protected int status;
    protected boolean currentRow;

    public EditStatus(HiGrid grid, int status, boolean currentRow, long bookmark) {
        this.grid = grid;
        this.status = status;
        this.currentRow = currentRow;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCurrentRow() {
        return currentRow;
    }
}
