package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelAdapter;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataBinding;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Component;

/**
 * Binds one column of a data model node to a field: the field is shown the column's value in the
 * node's current row (refreshCell) when bound, when the row moves, when the row's data changes and
 * when the model is reset; saveItem writes a value into the current row.
 */
public abstract class FieldDataBinding extends DataModelAdapter
{
	protected BindingModel binding;
	protected String column_name;
	protected DataModel dataModel;
	protected MetaDataModel metaData;

	/** owner: the field shown the bound value. */
	public FieldDataBinding(Component owner)
	{
	}

	/** Shows the new value of the bound cell in the field. */
	protected abstract void refreshCell(Object new_value);

	/** Called after a value was written into the current row; false when it was not saved. */
	protected abstract boolean saveCell();

	/**
	 * Binds to the column of the binding's node.
	 * @exception IllegalArgumentException when the binding has no such column
	 */
	public void setDataBinding(BindingModel binding_model, String column_name)
	{
		if(binding_model != null && binding_model.getColumnIndex(column_name) < 0)
			throw new IllegalArgumentException("unknown column: " + column_name);
		dispose();
		binding = binding_model;
		this.column_name = column_name;
		if(binding != null) {
			dataModel = binding.getDataModel();
			metaData = binding.getMetaData();
			dataModel.addDataModelListener(this);
		}
		refresh();
	}

	/**
	 * Binds to the column of the node; a null node is the root node of the model.
	 */
	public void setDataBinding(DataModel data_model, MetaDataModel meta_data_model, String column_name)
	{
		if(data_model == null) {
			setDataBinding(null, column_name);
			return;
		}
		if(meta_data_model == null)
			meta_data_model = (MetaDataModel)data_model.getMetaDataTree().getRoot();
		BindingModel b = meta_data_model.getBinding();
		setDataBinding(b != null ? b : new MetaDataBinding(meta_data_model, null), column_name);
	}

	/** Binds to another column of the same node (only keeps the name when not bound yet). */
	public void setDataBinding(String column_name)
	{
		if(binding == null)
			this.column_name = column_name;
		else
			setDataBinding(binding, column_name);
	}

	/** The name of the bound column. */
	public String getDataBinding()
	{
		return column_name;
	}

	/** Stops following the model. */
	public void dispose()
	{
		if(dataModel != null)
			dataModel.removeDataModelListener(this);
		dataModel = null;
		metaData = null;
		binding = null;
	}

	/** Reads the bound column of the current row and shows it; null when there is no row. */
	protected void refresh()
	{
		Object value = null;
		if(dataModel != null) {
			try {
				value = dataModel.getCurrentDataItem(this, metaData, column_name);
			} catch(DataModelException e) {
				value = null;
			}
		}
		refreshCell(value);
	}

	/**
	 * Writes the value into the bound column of the current row. A value the model refuses is
	 * replaced in the field by the row's value.
	 */
	public void saveItem(Object value)
	{
		if(dataModel == null)
			return;
		try {
			DataTableModel table = dataModel.getCurrentDataTable(this, metaData);
			if(table != null) {
				table.updateCell(this, table.getCurrentBookmark(), column_name, value);
				saveCell();
				return;
			}
		} catch(DataModelException e) {
		}
		refresh();
	}

	public void afterChangeOfRowData(DataModelEvent e)
	{
		if(e.getColumnName() == null || e.getColumnName().equalsIgnoreCase(column_name))
			refresh();
	}

	public void afterDeleteRow(DataModelEvent e)
	{
		refresh();
	}

	public void afterInsertRow(DataModelEvent e)
	{
		refresh();
	}

	public void afterMoveToCurrentRow(DataModelEvent e)
	{
		refresh();
	}

	public void afterRequeryRowAndDetails(DataModelEvent e)
	{
		refresh();
	}

	public void afterRequeryTable(DataModelEvent e)
	{
		refresh();
	}

	public void afterReset(DataModelEvent e)
	{
		refresh();
	}
}
