package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.jbuilder.MetaData;

/** Test data: an outside data model, customers with their orders, for a data binding to name. */
public class SampleModel extends TreeData {
    public SampleModel() throws DataModelException {
        MetaData customers = new MetaData(this, DataSourceBeanInstance.getInstance(SampleCustomers.class.getName()));
        customers.setDescription("Customers");
        new MetaData(this, customers, new SampleOrders()).setDescription("Orders");
    }
}
