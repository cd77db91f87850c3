/*
 * A combo field whose value is tied to one data-source column: the constructor builds a
 * DataSourceValueModel, which installs itself as this field's value model, and each binding method
 * here forwards to that model.
 */
package com.klg.jclass.field.db.datasource;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.field.JCComboField;

public class DSdbComboField extends JCComboField
{
	/*
	 ****************************************************************************
	 **                    Members
	 ****************************************************************************
	 */
	protected DataSourceValueModel vm;

	/*
	 ****************************************************************************
	 **                    Constructor
	 ****************************************************************************
	 */
	public DSdbComboField()
	{
		super();
		createField(null);
		// Created after createField; the value model's constructor calls setValueModel on this
		// field, so later value changes pass through the data binding.
		vm					= new DataSourceValueModel(this);
	}

	/*
	 ****************************************************************************
	 **                    Methods
	 ****************************************************************************
	 */

	public String getDataBinding() 
	{ 
		return vm.getDataBinding(); 
	}

	/**
	 * On this path the binding also installs a validator for the column's value class when the
	 * field has none or one that cannot handle that class.
	 */
	public void setDataBinding(BindingModel binding_model, String column_name)
	{ 
		vm.setDataBinding(binding_model, column_name);
	}

	public void setDataBinding(DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{ 
		vm.setDataBinding(data_model, meta_data_model, column_name);
	}

	public void setDataBinding(String column_name)
	{ 
		vm.setDataBinding(column_name);
	}

}
