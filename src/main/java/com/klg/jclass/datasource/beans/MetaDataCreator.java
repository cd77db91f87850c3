package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.jbuilder.MetaData;

/**
 * Builds the meta data node of a data model for one node of bean settings, over the node's data
 * set.
 */
public class MetaDataCreator
{
	static MetaDataCreator creator = new MetaDataCreator();

	/** The creator for the kind of data source; every kind here is a data set. */
	public static MetaDataCreator getCreator(int dataSourceType)
	{
		return creator;
	}

	/**
	 * Adds the node to the model, under parent (null: as the model's root).
	 * @exception DataModelException (107) when the node has no data set or it cannot be opened
	 */
	public MetaDataModel createMetaData(DataModel model, MetaDataModel parent, NodeProperties np)
		throws DataModelException
	{
		Object dataSet = np.getDataSource();
		if(dataSet == null)
			throw new DataModelException(107, new IllegalArgumentException(String.valueOf(np.getDataSourceName())));
		MetaData meta = parent == null ? new MetaData(model, dataSet) : new MetaData(model, (MetaData)parent, dataSet);
		meta.setDescription(np.getDescription());
		return meta;
	}
}
