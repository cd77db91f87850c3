/*
 * A value model that joins a field to a data-source column: the inherited constructor creates the
 * DataBinding and registers this model on the field, and each method here forwards to that
 * DataBinding.
 */
package com.klg.jclass.field.db.datasource;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.field.JCFieldComponent;

public class DataSourceValueModel extends AbstractBindingValueModel
{
	public DataSourceValueModel(JCFieldComponent fc)
	{
		super(fc);
	}

	public DataSourceValueModel(JCFieldComponent fc,
		DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{
		super(fc);
		// The DataBinding exists only once super(fc) has run, so the binding can be set only at
		// this point.
		dataBinding.setDataBinding(data_model, meta_data_model, column_name);
	}

	public String getDataBinding() 
	{ 
		return dataBinding.getDataBinding(); 
	}

	public void setDataBinding(BindingModel binding_model, String column_name)
	{ 
		dataBinding.setDataBinding(binding_model, column_name);
	}

	public void setDataBinding(DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{ 
		dataBinding.setDataBinding(data_model, meta_data_model, column_name);
	}

	public void setDataBinding(String column_name)
	{ 
		dataBinding.setDataBinding(column_name);
	}

}
