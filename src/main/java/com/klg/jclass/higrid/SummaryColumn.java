package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;

/**
 * SummaryColumn is used to initialize additional columns for the Footer Format, BeforeDetails Format and Details Format.
 *  An instance of this class represents a single column on a summary node.
 */
public class SummaryColumn implements Serializable
{

	/**
	 * Changing this value breaks reading instances that were serialized with the current one.
	 */
	static final long serialVersionUID = -4348474341309558899L;

	/**
	 * Aggregate type: no aggregate
	 */
	public static final int AGGREGATE_TYPE_NONE = 0;
	/**
	 * Aggregate type: count
	 */
	public static final int AGGREGATE_TYPE_COUNT = 1;
	/**
	 * Aggregate type: sum
	 */
	public static final int AGGREGATE_TYPE_SUM = 2;
	/**
	 * Aggregate type: average
	 */
	public static final int AGGREGATE_TYPE_AVERAGE = 3;
	/**
	 * Aggregate type: minimum
	 */
	public static final int AGGREGATE_TYPE_MIN = 4;
	/**
	 * Aggregate type: maximum
	 */
	public static final int AGGREGATE_TYPE_MAX = 5;
	/**
	 * Aggregate type: first
	 */
	public static final int AGGREGATE_TYPE_FIRST = 6;
	/**
	 * Aggregate type: last
	 */
	public static final int AGGREGATE_TYPE_LAST = 7;

	/**
	 * Column type: unknown column type
	 */
	public static final int COLUMN_TYPE_UNKNOWN = 0;
	/**
	 * Column type: static text, the name of the column is shown
	 */
	public static final int COLUMN_TYPE_LABEL = 1;
	/**
	 * Column type: shows the value of the bound table and column
	 */
	public static final int COLUMN_TYPE_DATASOURCE = 2;
	/**
	 * Column type: performs aggregate function on data retrieved from the specified table, triggered from this level
	 */
	public static final int COLUMN_TYPE_AGGREGATE = 3;
	/**
	 * Column type: display aggregate that has no table/column binding. The name of the class must be
	 * passed in with setName().
	 */
	public static final int COLUMN_TYPE_UNBOUND = 4;

	private int aggregateType;
	private int columnType;
	private int dataType;

	private String name;
	private int table;

	/**
	 * Built only by setIdentifier, from name, table, column type and aggregate type.
	 * SummaryMetaData finds columns by this key.
	 */
	private String columnIdentifier;	// key used to identify the column

	/**
	 * 
	 * Method SummaryColumn constructor
	 * 
	 * @param tbl 
	 *            the number used to identify the DataModel that this column binds to
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 * @param colType 
	 *            the column type (i.e. static, datasource, aggregate)
	 * @param aggType 
	 *            the aggregate type for the column
	 * @param dataType 
	 *            the data type for the column
	 */
	public SummaryColumn (int tbl, String n, int colType, int aggType, int dataType)
	{
		super ();
		// The values are stored as given and none is checked against the constants above.
		init (tbl, n, colType, aggType, dataType);
	}

	/**
	 * 
	 * Method SummaryColumn constructor
	 * 
	 * @param model 
	 *            the DataModel that contains the column
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 * @param colType 
	 *            the column type (i.e. static, datasource, aggregate)
	 */
	public SummaryColumn (MetaDataModel model, String n, int colType)
	{
		// Replaced by the lookup below. The failure path passes 1005 itself.
		int dataType = 1005;
		try
		{
			// The data type is looked up before the column type is examined. A name the model
			// cannot resolve therefore turns any requested type into a label with table 0.
			dataType = model.getJavaColumnType (n);
		}
		catch (Exception e)
		{						// failsafe
			init (0, n, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
			return;
		}

		// Only datasource and aggregate columns keep the model binding. Unbound and every other
		// type fall through to a plain label.
		if (colType == COLUMN_TYPE_DATASOURCE)
		{
			init (model.getMetaID (), n, colType, AGGREGATE_TYPE_NONE, dataType);
		}
		else if (colType == COLUMN_TYPE_AGGREGATE)
		{
			// The aggregate follows the data type: a code listed in getDefaultAggregateType gives
			// SUM, any other code gives COUNT.
			int aggType = getDefaultAggregateType (dataType);
			init (model.getMetaID (), n, colType, aggType, dataType);
		}
		else
		{						// failsafe
			init (0, n, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
		}
	}

	/**
	 * 
	 * Method SummaryColumn constructor
	 * 
	 * @param model 
	 *            the DataModel that contains the column
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 * @param colType 
	 *            the column type (i.e. static, datasource, aggregate)
	 * @param aggType 
	 *            the aggregate type for the column
	 */
	public SummaryColumn (MetaDataModel model, String n, int colType, int aggType)
	{
		int dataType = 1005;
		// Only aggregate columns are built here. Every other type becomes a label and the model is
		// never consulted.
		if (colType != COLUMN_TYPE_AGGREGATE)
		{
			init (0, n, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
			return;
		}
		// COUNT fixes the data type at 1004 without asking the model, so the name does not need to
		// be a column of it.
		if (aggType == AGGREGATE_TYPE_COUNT)
		{
			dataType = 1004;
		}
		else
		{
			try
			{
				dataType = model.getJavaColumnType (n);
			}
			catch (Exception e)
			{				// failsafe
				init (0, n, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
				return;
			}
		}

		// The table is the model's meta ID. getDataSourceRowNode later matches rows against this
		// number.
		init (model.getMetaID (), n, colType, aggType, dataType);
	}

	/**
	 * 
	 * Method SummaryColumn constructor
	 * 
	 * @param model 
	 *            the DataModel that contains the column
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 * @param colType 
	 *            the column type (i.e. static, datasource, aggregate)
	 * @param aggType 
	 *            the aggregate type for the column
	 * @param dataType 
	 *            the data type for the column
	 */
	public SummaryColumn (MetaDataModel model, String n, int colType, int aggType, int dataType)
	{
		super ();
		// Unlike the other model constructors, this one looks nothing up. The model must be
		// non-null, because getMetaID is called on it.
		init (model.getMetaID (), n, colType, aggType, dataType);
	}

	/**
	 * 
	 * Method SummaryColumn constructor
	 * 
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 */
	public SummaryColumn (String n)
	{
		super ();
		// A label shows its name as text. Table 0 and type 1005 match the fallbacks in the
		// constructors above.
		init (0, n, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 1005);
	}

	/**
	 * 
	 * get the type of aggregate for a column
	 * 
	 * @return the type of aggregate (i.e. sum, min, max)
	 */
	public int getAggregateType ()
	{
		return aggregateType;
	}

	/**
	 * 
	 * get the column type
	 * 
	 * @return the column type (i.e. could be static, datasource, aggregate)
	 */
	public int getColumnType ()
	{
		return columnType;
	}

	/**
	 * 
	 * get the data type for this column
	 * 
	 * @return the data type (i.e. char, int, etc.)
	 */
	public int getDataType ()
	{
		return dataType;
	}

	/**
	 * 
	 * Method getDefaultAggregateType: gets the aggregate type for a given data type
	 * 
	 * @param type 
	 *            the data type to query as an int
	 * @return the aggregate type, Sum for numeric data types, Count otherwise
	 */
	public int getDefaultAggregateType (int type)
	{
		int aggType;
		// The listed codes map to SUM. Every other code, unknown ones included, maps to COUNT.
		switch (type)
		{
			case 1002 :
			case 1003 :
			case 1004 :
			case 1006 :
			case 1007 :
			case 1011 :
			case 1012 :
				aggType = AGGREGATE_TYPE_SUM;
				break;
			default :
				aggType = AGGREGATE_TYPE_COUNT;
				break;
		}
		return aggType;
	}

	/**
	 * 
	 * Method getIdentifier
	 * 
	 * @return the string used as a key when getting data from a DataModel, as name.tbl.colType.aggregateType
	 */
	public String getIdentifier ()
	{
		return columnIdentifier;
	}

	/**
	 * 
	 * get the name of the column
	 * 
	 * @return the name of the column retrieved from a DataModel
	 */
	public String getName ()
	{
		return name;
	}

	/**
	 * 
	 * get the identifier of the table in a DataModel
	 * 
	 * @return the number used to identify the DataModel that this column binds to
	 */
	public int getTable ()
	{
		return table;
	}

	/**
	 * 
	 * Method init: initializes a SummaryColumn instance
	 * 
	 * @param tbl 
	 *            the number used to identify the DataModel that this column binds to
	 * @param n 
	 *            the name of the column retrieved from the DataModel
	 * @param colType 
	 *            the column type (i.e. static, datasource, aggregate)
	 * @param aggType 
	 *            the aggregate type for the column
	 * @param dataType 
	 *            the data type for the column
	 */
	public void init (int tbl, String n, int colType, int aggType, int dataType)
	{
		name = n;
		table = tbl;
		columnType = colType;
		aggregateType = aggType;
		this.dataType = dataType;
		// Must run after the fields are assigned, so the key reflects the new values.
		setIdentifier ();
	}

	/**
	 * 
	 * set the type of aggregate for a column
	 * 
	 * @param aggregateType 
	 *            the type of aggregate (i.e. sum, min, max)
	 */
	public void setAggregateType (int aggregateType)
	{
		// The setters leave the identifier as it was. Call setIdentifier afterwards to rebuild the
		// key.
		this.aggregateType = aggregateType;
	}

	/**
	 * 
	 * set the column type
	 * 
	 * @param columnType 
	 *            the column type (i.e. could be static, datasource, aggregate)
	 */
	public void setColumnType (int columnType)
	{
		this.columnType = columnType;
	}

	/**
	 * 
	 * set the data type for this column
	 * 
	 * @param dataType 
	 *            the data type (i.e. char, int, etc.)
	 */
	public void setDataType (int dataType)
	{
		this.dataType = dataType;
	}

	/**
	 * 
	 * Sets the string used as a key when getting data from a DataModel, as name.tbl.colType.aggregateType
	 * 
	 */
	public void setIdentifier ()
	{
		// For example, name "Price", table 2, column type 3 and aggregate type 2 give
		// "Price.2.3.2". A null name appears as "null".
		columnIdentifier = new String (name + "." + table + "." + columnType + "." + aggregateType);
	}

	/**
	 * 
	 * set the name of the column
	 * 
	 * @param name 
	 *            the name of the column retrieved from a DataModel
	 */
	public void setName (String name)
	{
		// new String throws NullPointerException on null, so a name cannot be cleared this way.
		this.name = new String (name);
	}

	/**
	 * 
	 * set the identifier of the table in a DataModel
	 * 
	 * @param table 
	 *            the number used to identify the DataModel that this column binds to
	 */
	public void setTable (int table)
	{
		this.table = table;
	}
}
