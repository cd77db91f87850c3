package com.klg.jclass.field.db.datasource;

import com.klg.jclass.field.JCFieldComponent;
import com.klg.jclass.util.value.AbstractValueModel;

/**
 * @exclude
 */
public class AbstractBindingValueModel extends AbstractValueModel
{
	protected DataBinding dataBinding;

	public AbstractBindingValueModel(JCFieldComponent fc)
	{
		// The binding is built before this model is installed on the field, so the field never
		// holds this model while dataBinding is still null.
		dataBinding = new DataBinding(fc, this);
		fc.setValueModel(this);
	}

	/*
	 ****************************************************************************
	 **                    database field delegates
	 ****************************************************************************
	 */
	public Class getValueClass() 
	{ 
		return dataBinding.getValueClass(); 
	}

	public boolean isCurrency()
	{
		return dataBinding.isCurrency();
	}

	public void setValue(Object new_value)
	{
		// The same reference counts as no change, so nothing is written back to the data source.
		if(new_value == value)
			return;
		super.setValue(new_value);

		// Only write back to the data source when the change was accepted
		// and did not originate from the data source itself
		if(!dataBinding.isDataSourceUpdating()) 
		{
			// DataBinding starts with its updating flag set and clears it only after a refresh, so
			// edits made before the first refresh are not saved.
			if(new_value == value)
			{
				dataBinding.saveItem(new_value);
			}
		}
	}
}
