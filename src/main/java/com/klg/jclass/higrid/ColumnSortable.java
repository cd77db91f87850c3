package com.klg.jclass.higrid;

import java.util.Comparator;

/**
 * Orders SortRowData by their sort columns in turn, comparing the values with the given
 * comparator and reversing a column whose order is SortGrid.DESCENDING.
 */
public class ColumnSortable implements Comparator {

    protected Comparator sort;
    protected int[] sortOrder;

    public ColumnSortable(Comparator sort, int[] sortOrder) {
        this.sort = sort;
        this.sortOrder = sortOrder;
    }

    public int compare(Object o1, Object o2) {
        Object[] a = ((SortRowData) o1).resultData;
        Object[] b = ((SortRowData) o2).resultData;
        for (int i = 0; i < a.length; i++) {
            int c = sort.compare(a[i], b[i]);
            if (sortOrder != null && i < sortOrder.length && sortOrder[i] == SortGrid.DESCENDING) {
                c = -c;
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
