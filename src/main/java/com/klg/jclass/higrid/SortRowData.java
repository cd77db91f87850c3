package com.klg.jclass.higrid;

/**
 * One row being sorted and its values in the sort columns.
 */
class SortRowData {

    RowNode rowNode;
    Object[] resultData;

    SortRowData(RowNode rowNode, int columnCount) {
        this.rowNode = rowNode;
        this.resultData = new Object[columnCount];
    }
}
