/*
 * Exposes JCTable as a bean, with no behaviour of its own.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.JCTable;

/**
 * The JCTable bean.
 */
public class LiveTable extends JCTable {

    public LiveTable() {
        super();
    }
}
