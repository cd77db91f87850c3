package com.klg.jclass.datasource.jbuilder;

import com.borland.dx.dataset.DataSet;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.util.IDEDataBinding;

/**
 * The model the IDE provides for one of its data sets: a TreeData whose meta
 * data root is a MetaData over the data set and whose data root is its
 * DataTable.
 */
public class JBuilderDataBinding extends IDEDataBinding {

	protected JBuilderDataBinding(DataSet dataSet) throws DataModelException {
		super(new TreeData());
		new MetaData(dataModel, dataSet);
	}

	/** The binding kept for the data set, made the first time. */
	public static synchronized IDEDataBinding getBinding(DataSet dataSet) throws DataModelException {
		IDEDataBinding b = (IDEDataBinding) bindings.get(dataSet);
		if (b == null) {
			b = new JBuilderDataBinding(dataSet);
			bindings.put(dataSet, b);
		}
		return b;
	}
}
