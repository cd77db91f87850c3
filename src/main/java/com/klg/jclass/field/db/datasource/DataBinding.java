package com.klg.jclass.field.db.datasource;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.FieldDataBinding;
import com.klg.jclass.field.DataPropertiesRegistry;
import com.klg.jclass.field.JCFieldComponent;
import com.klg.jclass.field.validate.JCNumberValidator;
import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;

/**
 * Binds one field component to a data source column, keeps the field's validator matched to the
 * column type, and flags value changes that come from the data source.
 */
public class DataBinding extends FieldDataBinding
{
	protected JCFieldComponent fieldComponent;
	/**
	 * Starts true and is cleared only at the end of refreshCell; while true, the value model does
	 * not write changes back.
	 */
	protected boolean dataSourceUpdating = true;

	public DataBinding(JCFieldComponent fc, JCValueModel vm)
	{
		// The component must also be a java.awt.Component, or this cast throws ClassCastException.
		super((Component)fc);
		fieldComponent = (JCFieldComponent)fc;
	}

	/**
	 * Cached on first use and shared by all instances.
	 */
	static Class objectClass;

	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			// Turns the checked exception into an Error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Returns the Java class name for the passed meta column type.
	 * @param MetaColumnType  the meta column type to convert.
	 * @return The class name, or null for an unknown type.
	 */
	protected String convertMetaColumnTypeToClassName(int MetaColumnType)
	{
		String className = null;
		// Any code not listed here yields null.
		switch (MetaColumnType)
		{
			case 1000:
				className = "java.lang.Boolean";
				break;
			case 1002:
				className = "java.lang.Double";
				break;
			case 1003:
				className = "java.lang.Float";
				break;
			case 1004:
				className = "java.lang.Integer";
				break;
			case 1005:
				className = "java.lang.String";
				break;
			case 1006:
				className = "java.math.BigDecimal";
				break;
			case 1007:
				className = "java.lang.Long";
				break;
			case 1008:
				className = "java.sql.Time";
				break;
			case 1009:
				className = "java.sql.Timestamp";
				break;
			case 1010:
				className = "java.lang.Object";
				break;
			case 1011:
				className = "java.lang.Byte";
				break;
			case 1012:
				className = "java.lang.Short";
				break;
			case 1014:
				className = "java.util.Date";
				break;
		}
		return className;
	}

	public ColumnModel getColumnModel()
	{ 
		// Null when no binding is attached.
		return binding == null ? null : binding.getColumnObject(column_name); 
	}

	/**
	 * Gets the value class (type) of the attached binding
	 * attribute.
	 *
	 * @return A <code>Class</code> object.
	 */
	public Class getValueClass()
	{
		String value_class_name = getValueClassName();
		// Both an unknown type (null) and no bound column (empty string) fall back to Object.
		if((value_class_name != null) && !value_class_name.equals(""))
		{
			try {
				return Class.forName(value_class_name);
			} catch(ClassNotFoundException e)	{
				// A class name that cannot be loaded also falls back to Object rather than
				// failing.
				return (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"));
			}
		}
		return (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"));
	}

	/**
	 * Returns the Java class name for the bound column's type, or an
	 * empty string when no column is bound.
	 */
	public String getValueClassName()
	{
		ColumnModel meta_column = getColumnModel();
		if(meta_column != null)
			return convertMetaColumnTypeToClassName(meta_column.getMetaColumnType());
		else
			return "";
	}

	public boolean isCurrency()
	{
		ColumnModel meta_column = getColumnModel();
		// With no bound column the field counts as non-currency.
		if(meta_column != null && meta_column.isCurrency())
			return true;
		else
			return false;
	}

	public boolean isDataSourceUpdating()
	{
		return dataSourceUpdating;
	}

	/**
	 * Method for refreshing the field after the attached
	 * data source has requested an update.
	 */
	protected void refreshCell(Object new_value)
	{
		JCValidator validator = fieldComponent.getValidator();
		if(validator != null && new_value != null)
		{
			Class classToChk = new_value.getClass();
			if (!validator.isClassSupported(classToChk)) {
				// The replacement validator is chosen from the column's value class, not from the
				// class of the incoming value.
				validator = DataPropertiesRegistry.createValidator(getValueClass());
				if(validator instanceof JCNumberValidator)
					((JCNumberValidator)validator).setCurrency(isCurrency());
				fieldComponent.setValidator(validator);
			}
		}
		// Raised around setValue so the value model does not write the value it just received back
		// to the data source.
		dataSourceUpdating = true;
		fieldComponent.getValueModel().setValue(new_value);
		dataSourceUpdating = false;
	}

	/**
	 * Method for saving changes.
	 * @return Always true.
	 */
	protected boolean saveCell()
	{
		return true;
	}


	/**
	 * Attaches the data source to this field.
	 *
	 * @param binding_model A <code>BindingModel</code> object. It
	 * should be a <code>BindingModel</code> object.
	 * @param column_name A <code>String</code> object specifying the name
	 * of the column in the binding.
	 */
	public void setDataBinding(BindingModel binding_model, String column_name)
	{
		// The base binding is set first so that getValueClass and isCurrency below read the new
		// column.
		super.setDataBinding(binding_model, column_name);
		JCValidator val = fieldComponent.getValidator();
		// Get a new validator if we don't have one or the one we have
		// does not support the class of the field
		if(val == null || !val.isClassSupported(getValueClass())) {
			val = DataPropertiesRegistry.createValidator(getValueClass());
			fieldComponent.setValidator(val);
		}

		// Currency is applied even when the existing validator is kept, so it follows the newly
		// bound column.
		if(val instanceof JCNumberValidator)
			((JCNumberValidator)val).setCurrency(isCurrency());
	}
	
	/**
	 * Attaches the data source to this field.
	 *
	 * @param data_model A <code>DataModel</code> object.
	 * @param meta_data_model A <code>MetaDataModel</code> object.
	 * @param column_name A <code>String</code> object specifying the name
	 * of the column in the binding.
	 */
	public void setDataBinding(DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{
		super.setDataBinding(data_model, meta_data_model, column_name);
	}
	

}
