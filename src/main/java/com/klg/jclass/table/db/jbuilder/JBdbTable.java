/*
 * Binds a DataTable to a DataSet. setDataSet looks up the IDE data binding for the DataSet and
 * installs its data model. getDataSet reads the DataSet back from the table's native metadata, and
 * finalize detaches that binding.
 */
package com.klg.jclass.table.db.jbuilder;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.klg.jclass.datasource.jbuilder.JBuilderDataBinding;
import com.klg.jclass.datasource.util.IDEDataBinding;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.db.DataTable;

public class JBdbTable extends DataTable implements DataSetAware {

	protected void finalize() throws Throwable {
		IDEDataBinding.detach(getDataSet());
		super.finalize();
	    }

	public DataSet getDataSet() {
	    return (DataSet)super.getNativeMetaData();
	}

	public void setDataSet(DataSet ds) {
	    IDEDataBinding db = null;
	    try {
		if (ds != null) {
		    db = JBuilderDataBinding.getBinding(ds);
		    if (db != null) {
		        setDataSource(db.getDataModel());
		        return;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // Reached when the DataSet is null, when no binding is found or when the lookup throws;
	    // the table is then left with no data model.
	    setDataSource((TableDataModel)null);
	}
}
