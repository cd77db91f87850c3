/*
 * Describes the columns of one summary level as an ordered Vector of SummaryColumn, plus a
 * Hashtable from each column's identifier to its position. numColumns tracks the count. Lookups by
 * name go through that map, so getColumn, getColumnIndex and getJavaColumnType expect identifiers
 * in the name.table.type.aggregate form, not bare column names. Appending adds a single mapping.
 * Inserting, removing and replacing the list rebuild the whole map, because positions shift. Most
 * other MetaDataModel methods do nothing or return fixed values.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.ProviderModel;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class SummaryMetaData extends DataSourceTreeNode implements MetaDataModel, Serializable
{

	static final long serialVersionUID = -332831412824408705L;

	private int numColumns;
	private Vector columns;
	private Hashtable identifiers;
	private int metaID;

	public SummaryMetaData ()
	{
		super (null);
		init ();
	}

	public void addColumn (ColumnModel column)
	{
	}

	/**
	 * The map stores the identifier as it is at append time. A duplicate identifier is remapped to
	 * the newer column's position.
	 */
	public void appendColumn (SummaryColumn column)
	{
		columns.addElement (column);
		identifiers.put (column.getIdentifier (), new Integer (numColumns));
		numColumns++;
	}

	/**
	 * Leaves an empty column list and a meta ID of -1.
	 */
	public void clear ()
	{
		init ();
	}

	public void commitTransaction () throws DataModelException
	{
	}

	public boolean getAutoCommit () throws DataModelException
	{
		return false;
	}

	public BindingModel getBinding ()
	{
		return null;
	}

	public boolean getCacheChildren ()
	{
		return true;
	}

	public SummaryColumn getColumn (String name)
	{
		int index = getColumnIndex (name);
		return index < 0 ? null : (SummaryColumn) columns.elementAt (index);
	}

	public int getColumnCount ()
	{
		return numColumns;
	}

	public String getColumnIdentifier (int column) throws DataModelException
	{
		return ((SummaryColumn) columns.elementAt (column)).getIdentifier ();
	}

	public int getColumnIndex (String fieldName)
	{
		// An unknown name has no mapping and gives -1.
		Integer index = (Integer) identifiers.get (fieldName);
		return index == null ? -1 : index.intValue ();
	}

	public ColumnModel getColumnObject (String fieldName) throws DataModelException
	{
		return null;
	}

	public Vector getColumnObjects ()
	{
		return null;
	}

	public int getCommitPolicy ()
	{
		return 1;
	}

	public long getCurrentBookmark ()
	{
		return -1;
	}

	public DataTableModel getCurrentDataTable ()
	{
		return null;
	}

	public DataModel getDataModel ()
	{
		return null;
	}

	public boolean getDeleteAllowed (String fieldName)
	{
		return false;
	}

	public String getDescription ()
	{
		return null;
	}

	public boolean getInsertAllowed (String fieldName)
	{
		return false;
	}

	/**
	 * Returns 1010 when there are no columns or the identifier is unknown. Otherwise it returns
	 * the data type stored on the matching column.
	 */
	public int getJavaColumnType (String fieldName) throws DataModelException
	{
		if (numColumns == 0)
		{
			return 1010;
		}
		int index = getColumnIndex (fieldName);
		if (index < 0)
		{
			return 1010;
		}
		return ((SummaryColumn) columns.elementAt (index)).getDataType ();
	}

	public int getMaxRows ()
	{
		return -1;
	}

	public int getMetaID ()
	{
		return metaID;
	}

	public Object getNativeMetaData ()
	{
		return null;
	}

	public ProviderModel getProvider ()
	{
		return null;
	}

	public boolean getShowDeletedRows ()
	{
		return true;
	}

	public Class getStoreClass () throws DataModelException
	{
		return null;
	}

	public boolean getUpdateAllowed (String fieldName)
	{
		return false;
	}

	/**
	 * Allocates new containers rather than clearing the old ones, so a Vector handed in through
	 * setupSumaryColumns is no longer referenced.
	 */
	void init ()
	{
		numColumns = 0;
		columns = new Vector ();
		identifiers = new Hashtable ();
		metaID = -1;
	}

	/**
	 * Every column at or after the insertion point moves up one position, so the whole map is
	 * rebuilt.
	 */
	public void insertColumn (SummaryColumn column, int position)
	{
		columns.insertElementAt (column, position);
		numColumns++;
		setupIdentifiers ();
	}

	public boolean isUpdateAllowedOnColumn (String fieldName)
	{
		return false;
	}

	public void removeColumn (int column)
	{
		// The index must lie within the vector; the count and the map change only after the
		// removal succeeds.
		columns.removeElementAt (column);
		numColumns--;
		setupIdentifiers ();
	}

	public void removeColumn (SummaryColumn column)
	{
		// Vector.removeElement matches by equals, which SummaryColumn does not override, so only
		// the same instance is removed. When nothing matches, the count and map stay unchanged.
		if (columns.removeElement (column))
		{
			numColumns--;
			setupIdentifiers ();
		}
	}

	public void rollbackTransaction () throws DataModelException
	{
	}

	public void setAutoCommit (boolean autoCommit) throws DataModelException
	{
	}

	public void setBinding (BindingModel binding)
	{
	}

	public void setCacheChildren (boolean cacheChildren)
	{
	}

	public void setCommitPolicy (int commitPolicy)
	{
	}

	public void setCurrentBookmark (long currentBookmark)
	{
	}

	public void setCurrentDataTable (DataTableModel currentDataTable)
	{
	}

	public void setDeleteAllowed (String fieldName, boolean value)
	{
	}

	public void setDescription (String description)
	{
	}

	public void setInsertAllowed (String fieldName, boolean value)
	{
	}

	public void setMaxRows (int maxRows)
	{
	}

	public void setMetaID (int newID)
	{
		metaID = newID;
	}

	public void setProviderClassName (String providerClassName) throws DataModelException
	{
	}

	public void setShowDeletedRows (boolean showDeletedRows)
	{
	}

	public void setStoreClass (String storeClassName) throws DataModelException
	{
	}

	public void setUpdateAllowed (String fieldName, boolean value)
	{
	}

	/**
	 * Rebuilds the map from scratch over the first numColumns entries, so numColumns must already
	 * match the vector before this runs.
	 */
	protected void setupIdentifiers ()
	{
		String name;

		identifiers.clear ();
		for (int i = 0; i < numColumns; i++)
		{
			name = ((SummaryColumn) columns.elementAt (i)).getIdentifier ();
			identifiers.put (name, new Integer (i));
		}
	}

	/**
	 * Adopts the caller's Vector itself as the column list, then takes its size as the count and
	 * maps every identifier.
	 */
	public void setupSumaryColumns (Vector newColumns)
	{
		columns = newColumns;
		numColumns = columns.size ();
		setupIdentifiers ();
	}
}
