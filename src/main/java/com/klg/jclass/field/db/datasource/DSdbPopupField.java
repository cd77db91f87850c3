package com.klg.jclass.field.db.datasource;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.field.JCPopupField;

/**
 * This class is a field control for the JClass Field components. 
 * It extends <i>JCPopupField</i> and provides built-in data source
 * functionality.
 *
 * @see com.klg.jclass.field.JCPopupField
 * @see com.klg.jclass.field.db.datasource.DSdbTextField
 * @see com.klg.jclass.field.db.datasource.DSdbComboField
 * @see com.klg.jclass.field.db.datasource.DSdbSpinField
 ****************************************************************************/
public class DSdbPopupField extends JCPopupField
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
	/**
	 * Constructs a default DSdbPopupField.
	 */
	public DSdbPopupField()
	{
		super();
		createField(null);
		// The value model is created last; its constructor installs it on this field through
		// setValueModel.
		vm					= new DataSourceValueModel(this);
	}

	/*
	 ****************************************************************************
	 **                    Methods
	 ****************************************************************************
	 */

	public String getDataBinding() 
	{ 
		// No binding state is kept in this class; the answer comes from the value model's
		// DataBinding.
		return vm.getDataBinding(); 
	}

	/**
	 * Attaches the data source to this control's <code>ValueModel</code>.
	 * @param binding_model A <code>BindingModel</code> object. It
	 * should be a <code>BindingModel</code> object.
	 * @param column_name A <code>String</code> object specifying the name
	 * of the column in the binding.
	 */
	public void setDataBinding(BindingModel binding_model, String column_name)
	{ 
		// This form checks the current validator against the column's value class, replaces it
		// when unsupported, and sets currency on a number validator.
		vm.setDataBinding(binding_model, column_name);
	}

	/**
	 * Attaches the data source to this control's <code>ValueModel</code>.
	 * @param data_model A <code>DataModel</code> object. 
	 * @param meta_data_model A <code>MetaDataModel</code> object.
	 * @param column_name A <code>String</code> object specifying the name
	 * of the column in the binding.
	 */
	public void setDataBinding(DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{ 
		// This form passes straight through to the binding base class and leaves the current
		// validator unchanged, even if it does not suit the column type.
		vm.setDataBinding(data_model, meta_data_model, column_name);
	}

	/**
	 * Attaches the data source to this control's <code>ValueModel</code>.
	 *
	 * @param column_name A <code>String</code> object specifying the name
	 * of the column in the binding.
	 */
	public void setDataBinding(String column_name)
	{ 
		vm.setDataBinding(column_name);
	}

}
