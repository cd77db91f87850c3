package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataTableModel;

import java.io.Serializable;

/**
 * What a grid keeps on each DataTableModel (through setInternalData(grid, ...)): the table's
 * SummaryDataTable and the sort applied to it.
 */
public class HiGridInternalData implements Serializable {

    static final long serialVersionUID = 1958250316325627290L;

    protected DataTableModel dataTable;
    protected SortData sortData;

    public HiGridInternalData() {
    }

    public DataTableModel getDataTable() {
        return dataTable;
    }

    public void setDataTable(DataTableModel dataTable) {
        this.dataTable = dataTable;
    }

    public SortData getSortData() {
        return sortData;
    }

    public void setSortData(SortData sortData) {
        this.sortData = sortData;
    }
}
