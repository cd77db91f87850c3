package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.DataModel;

import java.util.Hashtable;

/**
 * A DataModel an IDE provides for one of its objects (a data set, a named
 * binding). The models are kept by that object, so each is built once and
 * shared until the object is detached.
 */
public class IDEDataBinding {

	protected static Hashtable bindings = new Hashtable();

	protected DataModel dataModel;

	protected IDEDataBinding(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	/** Forgets the model kept for the IDE object (null is ignored). */
	public static void detach(Object key) {
		if (key != null) {
			bindings.remove(key);
		}
	}
}
