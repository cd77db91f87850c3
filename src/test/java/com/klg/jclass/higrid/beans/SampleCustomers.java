/*
 * Builds an in-memory data set of three customers with ids 1 to 3 named Ann, Bob and Carol,
 * posting each row and then returning the cursor to the first row.
 */
package com.klg.jclass.higrid.beans;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

/** Test data: three customers; bean settings name it by its class name. */
public class SampleCustomers extends StorageDataSet {
    public SampleCustomers() {
        setColumns(new Column[] { new Column("id", "Id", Variant.INT), new Column("name", "Name", Variant.STRING) });
        open();
        String[] names = { "Ann", "Bob", "Carol" };
        for (int i = 0; i < names.length; i++) {
            insertRow(false);
            setObject("id", Integer.valueOf(i + 1));
            setObject("name", names[i]);
            post();
        }
        first();
    }
}
