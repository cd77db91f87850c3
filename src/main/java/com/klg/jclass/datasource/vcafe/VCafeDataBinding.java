package com.klg.jclass.datasource.vcafe;

import com.borland.dx.dataset.DataSet;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.jbuilder.MetaData;
import com.klg.jclass.datasource.util.IDEDataBinding;

/**
 * Data bindings the IDE host provides by name. The host registers each of its data sets under a
 * binding name; the model made for it reports that name as the native meta data of its node.
 */
public class VCafeDataBinding extends IDEDataBinding {

    protected VCafeDataBinding(final String name, DataSet dataSet) throws DataModelException {
        super(new TreeData());
        new MetaData(dataModel, dataSet) {
            public Object getNativeMetaData() {
                return name;
            }
        };
    }

    /** Makes the model for the host's data set and keeps it under the name. */
    public static synchronized IDEDataBinding register(String name, DataSet dataSet) throws DataModelException {
        IDEDataBinding b = new VCafeDataBinding(name, dataSet);
        bindings.put(name, b);
        return b;
    }

    /** The binding registered under the name, or null. */
    public static synchronized IDEDataBinding getBinding(String name) {
        return (IDEDataBinding) bindings.get(name);
    }
}
