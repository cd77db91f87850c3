/*
 * Builds an orders data set tied to the shared customers instance by a master link from its id to
 * each order's cust column, inserting two orders while the customer cursor rests on each row.
 * Orders are numbered from 100, and amount is 10 × (r + 1) + k, so the first customer gets 11 and
 * 12 and the third gets 31 and 32.
 */
package com.klg.jclass.higrid.beans;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;

/** Test data: orders of the SampleCustomers instance, two per customer. */
public class SampleOrders extends StorageDataSet {
    public SampleOrders() {
        DataSet customers = (DataSet) DataSourceBeanInstance.getInstance(SampleCustomers.class.getName());
        setColumns(new Column[] { new Column("no", "No", Variant.INT), new Column("cust", null, Variant.INT),
                                  new Column("amount", "Amount", Variant.DOUBLE) });
        setMasterLink(new MasterLinkDescriptor(customers, new String[] { "id" }, new String[] { "cust" }));
        open();
        int no = 100;
        for (int r = 0; r < customers.getRowCount(); r++) {
            // cust is never set directly here; the master link is expected to fill it from the
            // current customer row.
            customers.goToRow(r);
            for (int k = 1; k <= 2; k++) {
                insertRow(false);
                setObject("no", Integer.valueOf(no++));
                setObject("amount", Double.valueOf(10 * (r + 1) + k));
                post();
            }
        }
        // Puts the shared customers cursor back on the first row after the loop moved it.
        customers.first();
    }
}
