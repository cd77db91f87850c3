package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.util.Enumeration;

/**
 * SummaryRefreshWalk is used to refresh summary data on the grid when the summary data changes from
 * an implementation of the SummaryDataTable interface.
 * SummaryRefreshWalk is a helper class for HiGrid.
 *
 */

class SummaryRefreshWalk implements Walkable {
    static final long serialVersionUID = 3128056133926266838L;

    private HiGrid grid;
    private int height;
    private boolean found;

    /**
     * Create a new SummaryRefreshWalk object.
     */
    public SummaryRefreshWalk(HiGrid grid, int h) {
        this.grid = grid;
        height = h;
        found = false;
    }

    /**
     * Have we achieved our height?? Are we done?
     */

    public boolean done() {
        return found;
    }

    /**
     * Find the row.
     *
     * @param r The RowNode to check.
     */

    public boolean find(RowNode r) {
        // height only shrinks in next(), so the walk reports done once the rows visited add up to
        // more than the starting height, not when they reach it exactly.
        if (height < 0) {
            found = true;
        }

        return found;
    }

    /**
     * Return the direction.
     */

    public boolean getDownward() {
        return true;
    }

    /*
     * Does the SummaryDataTable say something changed?
     */

    private boolean isSummaryDataChanged(HiGrid grid, RowNode row) {
        DataTableModel data = row.getDataTableModel();
        // The grid's internal data table is cast to SummaryDataTable, so any other table type
        // throws ClassCastException here.
        HiGridInternalData internalData = (HiGridInternalData) data.getInternalData(grid);
        SummaryDataTable table = ((SummaryDataTable) internalData.getDataTable());
        RowFormat f = row.getRowFormat();
        Enumeration en = f.getDataFormats().elements();

        while (en.hasMoreElements()) {
            CellFormat format = (CellFormat) en.nextElement();

            // The first changed cell is enough to refresh the whole row, so the remaining cells
            // are not checked.
            if (table.isResultDataChanged(grid, data, f, row, format.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Go to the next record.
     *
     * @param row The RowNode to analyze.
     */

    public void next(RowNode row) {
        // A row is processed only while some height is left, and the row that takes it below zero
        // is still refreshed. For example, with h = 100 and rows of 60 and 50, both rows are
        // refreshed and height ends at -10.
        if (row != null && height >= 0) {
            height -= row.getHeight();

            refreshSummaryRow(row);
        }
    }

    /**
     * Go to the previous record.
     *
     * @param row The RowNode to analyze.
     */

    public void previous(RowNode row) {
    }

    /*
     * Refresh the Summary Row.
     */

    private void refreshSummaryRow(RowNode row) {
        RowFormat rowFormat = row.getRowFormat();

        // Only footer and before/after-details rows are checked for changed summary data; other
        // rows are skipped.
        if (rowFormat instanceof FooterFormat ||
            rowFormat instanceof BeforeDetailsFormat ||
            rowFormat instanceof AfterDetailsFormat) {

            if (isSummaryDataChanged(grid, row)) {
                grid.refreshRow(row);
            }
        }
    }
}

/**
 * The SummaryRefreshWalk class analyzes the grid in order to find such rows
 * that contain a groups summary items (such rows should be refreshed)
 * and calls grid.refreshRow() with these rows as parameters.
 *
 */
