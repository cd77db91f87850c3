/*
 * Binds a DataTable to a named IDE data binding. setDataBinding resolves the name to a binding and
 * installs its data model, getDataBinding reads the name back from the native metadata, and
 * finalize detaches the binding by that name.
 */
package com.klg.jclass.table.db.vcafe;

import com.klg.jclass.datasource.util.IDEDataBinding;
import com.klg.jclass.datasource.vcafe.VCafeDataBinding;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.db.DataTable;

import java.beans.Beans;

public class VCdbTable extends DataTable {

    public VCdbTable() {
        super();
	setSize(104,0);
    }

	protected void finalize() throws Throwable {
		IDEDataBinding.detach(getDataBinding());
		super.finalize();
	    }

	public String getDataBinding() {
	    return (String) super.getNativeMetaData();
	}

	public void setDataBinding(String name) {
	    IDEDataBinding db = null;
	    try {
		if (name != null) {
		    db = VCafeDataBinding.getBinding(name);
		    if (db != null) {
		        // The two-argument setDataBinding is tried first; setDataSource is used only when
		        // it returns false and the code is not running at design time.
		        if (!setDataBinding(db.getDataModel(), null) && !Beans.isDesignTime())
		            setDataSource(db.getDataModel());
		        return;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
		// Reached for a null name, an unknown binding or an exception; the table ends up with no
		// data model.
		setDataSource((TableDataModel)null);
	}
}
