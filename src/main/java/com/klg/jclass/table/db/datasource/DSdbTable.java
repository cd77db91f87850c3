/*
 * A DataTable subclass that gives the data binding a getter and setter pair and makes the
 * superclass setDataSource overloads public, each passing its arguments on unchanged.
 */
package com.klg.jclass.table.db.datasource;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.table.db.DataTable;

public class DSdbTable extends DataTable {
	
	public String getDataBinding() {
		return super.getDataBinding();
	}

	/**
	 * The binding name goes through setDataSource(String), not a separate setter, so both ways of
	 * setting it reach the same DataTable code.
	 */
	public void setDataBinding(String str) {
		setDataSource(str);
	}

	public void setDataSource(BindingModel dataSource) {
		super.setDataSource(dataSource);
	}

	public void setDataSource(DataModel dataSource, String columns) {
		super.setDataSource(dataSource, columns);
	}

	public void setDataSource(String dataBinding) {
		super.setDataSource(dataBinding);
	}
}
