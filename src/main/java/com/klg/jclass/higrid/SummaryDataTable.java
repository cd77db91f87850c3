/*
 * Computes the values shown in summary rows, and keeps a per-level cache so that unchanged results
 * can be reused. Most DataTableModel methods here do nothing or return fixed values. The work
 * happens in getResultData. It derives a level from the row format and finds the column in that
 * level's SummaryMetaData. It then returns one of three things: the column's label, a value read
 * from the bound data row, or an aggregate gathered by aggregateRowNode walking the row tree.
 * resetSummaryDataTables(false) marks every cached entry stale. isResultDataChanged runs the same
 * path and reports only whether a stored value was replaced.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.util.JCEnvironment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class SummaryDataTable extends DataSourceTreeNode implements DataTableModel
{

	static final long serialVersionUID = -3066187169744256335L;

	/**
	 * Holds the three models passed to the constructor, in the order footer, before-details,
	 * details. getResultData indexes this array by the level from getSummaryRow and casts the
	 * entry to SummaryMetaData.
	 */
	private MetaDataModel[] metaData;

	/**
	 * Holds the cached SummaryData entries for each level. A level's Vector is created only on its
	 * first setCachedData, so until then it is null.
	 */
	private Vector row[];

	/**
	 * For each level, maps a cache identifier to the entry's position in row. numColumns gives the
	 * next free position for a new identifier.
	 */
	private Hashtable identifiers[];
	private int[] numColumns;

	protected Hashtable internalData;

	protected int initialHashtableSize = 5;

	public SummaryDataTable (MetaDataModel footerMeta, MetaDataModel bdMeta, MetaDataModel detailsMeta)
	{
		super (null);
		metaData = new MetaDataModel[3];
		metaData[0] = footerMeta;
		metaData[1] = bdMeta;
		metaData[2] = detailsMeta;

		// Passing true allocates the per-level arrays only; the Vector and Hashtable for each
		// level come later, from setCachedData.
		resetSummaryDataTables (true);
	}

	public void absolute (int row) throws DataModelException
	{
	}

	public long addRow (DataModelListener requester) throws DataModelException
	{
		return -1;
	}

	public long addRow (DataModelListener requester, Object item) throws DataModelException
	{
		return -1;
	}

	public long addRow (DataModelListener requester, Object item, int position) throws DataModelException
	{
		return -1;
	}

	public long addRow (DataModelListener requester, Object item, int position, int initialState) throws DataModelException
	{
		return -1;
	}

	public void afterLast ()
	{
	}

	/**
	 * Walks the nodes from startFrom's iterator and passes each RecordFormat row to the aggregate,
	 * descending into it when nextLevel says so. A node in state 1 is descended directly.
	 * Otherwise its children are loaded on demand, and a node that still has none is set to state
	 * 2. Because done() is also checked after each recursive call, stopping at a deep level ends
	 * every enclosing level as well.
	 */
	protected void aggregateRowNode (RowNode startFrom, Aggregate aggregate, HiGrid grid)
	{
		RowNode node;

		TreeIterator i = startFrom.getIterator ();
		while (i.hasMoreElements ())
		{
			node = (RowNode) i.get ();
			// Aggregate only user created rows, not extra levels of footers or system rows
			if (node.getRowFormat () instanceof RecordFormat)
			{
				aggregate.calculate (node);

				if (aggregate.nextLevel (node))
				{
					if (node.getState () == 1)
					{
						this.aggregateRowNode (node, aggregate, grid);
					}
					else
					{
						// load the children on demand
						if (!node.hasChildren ())
						{
							try
							{
								// A load failure is passed on to the caller, and the node is not
								// marked as a leaf.
								grid.getRowTree ().createRuntimeChildren (node);
							}
							catch (Exception e)
							{
								// Wraps the checked load failure so it can leave this void walk.
								// The catch in getResultData then ends the call.
								throw new RuntimeException (e);
							}
						}
						// leaf, done
						if (!node.hasChildren ())
						{
							node.setState ((byte) 2);
						}
						else
						{
							this.aggregateRowNode (node, aggregate, grid);
						}
					}
				}

				if (aggregate.done ())
				{
					break;
				}
			}
			// The iterator advances for every node, so non-record rows are passed over without
			// being aggregated.
			i.nextElement ();
		}
	}

	public void beforeFirst ()
	{
	}

	public void cancelAllRowChanges (DataModelListener requester) throws DataModelException
	{
	}

	public void cancelRowChanges (DataModelListener requester, long bookmark) throws DataModelException
	{
	}

	public void clearEventQueue ()
	{
	}

	public void commitAll (DataModelListener requester) throws DataModelException
	{
	}

	public boolean commitRow (DataModelListener requester, long bookmark) throws DataModelException
	{
		return true;
	}

	public void commitSubTree (DataModelListener requester, long bookmark)
	{
	}

	public void conditionallyCommitYourselfAndChildren (DataModelListener requester)
	{
	}

	public Object createNewRow ()
	{
		return null;
	}

	public DataTableModel createTable (DataModelListener requester, long bookmark, TreeNode node) throws DataModelException
	{
		return null;
	}

	public void deleteCacheChildren (DataModelListener l) throws DataModelException
	{
	}

	public void deleteRow (DataModelListener requester, long bookmark) throws DataModelException
	{
	}

	public boolean first ()
	{
		return false;
	}

	public void getAncestors (Vector v)
	{
	}

	/**
	 * Returns null when the level has no cache yet or the identifier was never stored.
	 */
	protected SummaryData getCachedData (int level, String name)
	{
		if (identifiers[level] == null)
			return null;	
		
		Integer item = ((Integer) identifiers[level].get (name));
		if (item != null)
		{
			return (SummaryData) row[level].elementAt (item.intValue ());
		}
		
		return null;
	}

	/**
	 * Footer values are cached under the bare field name. Other levels append the bookmark of the
	 * summary row's parent, so each parent row gets its own entry; for example, field amt under a
	 * parent with bookmark 42 is cached as amt.42.
	 */
	protected String getCachedDataID (int level, String name, RowNode node)
	{
		if (level == HiGridData.FOOTER)
		{
			return name;
		}
		else
		{
			return new String (name + "." + ((RowNode) node.getParent ()).getBookmark ()); // add row bookmark
		}
	}

	public long getCurrentBookmark ()
	{
		return -1;
	}

	public int getCursor ()
	{
		return -1;
	}

	/**
	 * Finds the data row that supplies a column bound to the given table ID. If tab itself has
	 * that meta ID, the row is used, or its parent when the row is a summary row. Otherwise
	 * ancestors are climbed to the first one whose table has that meta ID, and null is returned if
	 * none does.
	 */
	protected RowNode getDataSourceRowNode (int table, DataTableModel tab, RowNode node)
	{
		RowNode returnNode = null;

		if (tab.getMetaData ().getMetaID () == table)
		{
			RowNode returnMe = node;

			// take a row off the node passed in, since that one's a summary row,
			// and we need a data row
			if (!(returnMe.getRowFormat () instanceof RecordFormat))
			{
				returnMe = (RowNode) returnMe.getParent ();
			}
			return returnMe;
		}

		RowNode ancestorView = node;

		while (ancestorView != null)
		{
			ancestorView = (RowNode) ancestorView.getParent ();

			if (ancestorView != null && ancestorView.getDataTableModel ().getMetaData ().getMetaID () == table)
			{
				returnNode = ancestorView;
				break;
			}
		}

		return returnNode;
	}

	public long[] getDeletedRowBookmarks ()
	{
		return null;
	}

	public long[] getInsertedRowBookmarks ()
	{
		return null;
	}

	/**
	 * Returns null for a null key or before any internal data has been stored.
	 */
	public Object getInternalData (Object key)
	{
		if (internalData == null || key == null)
		{
			return null;
		}
		return internalData.get (key);
	}

	public MetaDataModel getMetaData ()
	{
		return metaData[0];
	}

	public long getParentBookmark ()
	{
		return -1;
	}

	public Object getResultData (long bookmark, String fieldName) throws DataModelException
	{
		return null;
	}

	public Object getResultData (HiGrid grid, DataTableModel table, RowFormat format, RowNode rowNode, String fieldName)
	{
		return getResultData (grid, table, format, rowNode, fieldName, false);
	}

	/**
	 * With simulateOnly set, every side effect still happens, including cache updates. The result
	 * is null unless this call stored a new or different value.
	 */
	protected Object getResultData (HiGrid grid, DataTableModel table, RowFormat format, RowNode rowNode, String fieldName, boolean simulateOnly)
	{
		// fieldName should be a column of this level's metadata. An unknown name finds no column,
		// and the try below then yields null.
		int level = getSummaryRow (format);
		SummaryColumn column = ((SummaryMetaData) (metaData[level])).getColumn (fieldName);
		int aggregates_calculated = 0;
		boolean cachedValueExists = false;

		Object data = null;
		Aggregate aggregate = null;
		boolean dataChanged = false;

		try
		{
			// This might throw if this is being called in the context of a changed record for which
			// no summary table nodes exist (say, a deleted node that is no longer in the tree). In
			// these instances we just return null.
			switch (column.getColumnType ())
			{
				case SummaryColumn.COLUMN_TYPE_LABEL :
					// label columns return the name of the column, it's the text that goes in the summary
					data = column.getName ();
					break;

				case SummaryColumn.COLUMN_TYPE_UNBOUND :
					// The column name is treated as a class name. The class must implement
					// Aggregate and have an accessible no-argument constructor; any failure is
					// handled by the catch below.
					Class cls = Class.forName (column.getName ());
					if (cls != null)
					{
						aggregate = (Aggregate) cls.newInstance ();
						if (aggregate != null)
							aggregate.init (column);
					}
					break;

				case SummaryColumn.COLUMN_TYPE_DATASOURCE :
					// A cached entry still marked reusable is returned without reading the data
					// row at all.
					String identifier = getCachedDataID (level, fieldName, rowNode);
					SummaryData summaryData = getCachedData (level, identifier);
					if (summaryData != null)
					{
						cachedValueExists = summaryData.getUseCachedValue ();
					}

					if (cachedValueExists)
					{
						data = summaryData.getValue ();
						break;
					}

					// the source node or its table may be missing
					DataTableModel theTable = null;
					RowNode theNode = getDataSourceRowNode (column.getTable (), table, rowNode);
					if (theNode != null)
					{
						theTable = theNode.getDataTableModel ();
					}
					if (theTable == null)
					{
						break;
					}

					// Reads the bound column by the bookmark of the row that getDataSourceRowNode
					// located.
					data = theTable.getResultData (theNode.getBookmark (), column.getName ());

					// An equal fresh value only re-marks the old entry as reusable and leaves
					// dataChanged false. A first or different value replaces the entry and sets
					// dataChanged.
					if (summaryData != null && summaryData.equals (data, column.getDataType ()))
					{
						summaryData.setUseCachedValue (true);
					}
					else
					{
						dataChanged = true;
						setCachedData (level, identifier, data);
					}
					break;

				case SummaryColumn.COLUMN_TYPE_AGGREGATE :
					// An aggregate type with no case here leaves aggregate null, so the column's
					// result stays null.
					switch (column.getAggregateType ())
					{
						case SummaryColumn.AGGREGATE_TYPE_COUNT :
							aggregate = new AggregateCount (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_AVERAGE :
							aggregate = new AggregateAverage (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_FIRST :
							aggregate = new AggregateFirst (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_LAST :
							aggregate = new AggregateLast (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_MAX :
							aggregate = new AggregateMax (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_MIN :
							aggregate = new AggregateMin (column);
							break;
						case SummaryColumn.AGGREGATE_TYPE_SUM :
							aggregate = new AggregateSum (column);
							break;

						default :
							break;
					}
			}

			// Do we have an aggregate class yet? If so, we want to perform the calculation
			if (aggregate != null)
			{
				// Aggregates share the caching scheme of data source columns. A cached value is
				// used only when cacheResultData allows it; otherwise the rows are aggregated
				// again on every call.
				String identifier = getCachedDataID (level, fieldName, rowNode);
				SummaryData summaryData = getCachedData (level, identifier);
				if (summaryData != null)
				{
					cachedValueExists = summaryData.getUseCachedValue ();
				}

				// reuse the cached result if the aggregate allows it
				if (aggregate.cacheResultData ())
				{
					if (cachedValueExists)
					{
						data = summaryData.getValue ();
					}
				}

				if (data == null)
				{
					// The walk starts from the summary row's parent and uses that parent's
					// iterator, loading children on demand as it goes.
					aggregateRowNode ((RowNode) rowNode.getParent (), aggregate, grid); // perform aggregate function

					data = aggregate.getResultData (); // get the result of the aggregate

					if (summaryData != null && summaryData.equals (data, column.getDataType ()))
					{
						summaryData.setUseCachedValue (true);
					}
					else
					{
						dataChanged = true;
						setCachedData (level, identifier, data); // else make the result the cacheable data
					}
				}
			}
		}
		catch (Exception e)
		{
			// At design time, a failure also sets adviseClearAllFormats on the grid. Either way,
			// data keeps whatever value it held when the exception was thrown.
			if (JCEnvironment.isDesignTime ())
			{
				grid.adviseClearAllFormats = true;
			}
		}

		if (simulateOnly && !dataChanged)
		{
			data = null;
		}

		return data;
	}

	public long getRootAncestorBookmark (long child)
	{
		return -1;
	}

	public int getRowCount ()
	{
		return 3;
	}

	public long getRowIdentifier (int row)
	{
		return new Long (row);
	}

	public int getRowIndex (long bookmark)
	{
		return -1;
	}

	public int getRowStatus (long bookmark)
	{
		return 4;
	}

	/**
	 * Footer and before-details formats get their own levels. Every other format, including
	 * RecordFormat, falls to the after-details level.
	 */
	protected int getSummaryRow (RowFormat format)
	{
		int level = HiGridData.AFTER_DETAILS;

		if (format instanceof FooterFormat)
		{
			level = HiGridData.FOOTER;
		}
		else if (format instanceof BeforeDetailsFormat)
		{
			level = HiGridData.BEFORE_DETAILS;
		}
		return level;
	}

	public DataTableModel getTable (long bookmark, TreeNode parent)
	{
		return null;
	}

	public long[] getUpdatedRowBookmarks ()
	{
		return null;
	}

	public Object getUserData (Object key)
	{
		return null;
	}

	public boolean isAfterLast ()
	{
		return false;
	}

	public boolean isBeforeFirst ()
	{
		return false;
	}

	public boolean isModified ()
	{
		return false;
	}

	protected boolean isResultDataChanged (HiGrid grid, DataTableModel table, RowFormat format, RowNode rowNode, String fieldName)
	{
		// A non-null result means the simulated call just stored a new or changed value for this
		// cell.
		return (getResultData (grid, table, format, rowNode, fieldName, true) != null);
	}

	public boolean isSubTreeModified (long bookmark)
	{
		return false;
	}

	public boolean isTableOrChildrenModified ()
	{
		return false;
	}

	public boolean last ()
	{
		return false;
	}

	public void moveCursorToRow (long rowBookmark) throws DataModelException
	{
	}

	public void moveToRow (long bookmark)
	{
	}

	public boolean next ()
	{
		return false;
	}

	public boolean previous ()
	{
		return false;
	}

	public void processEventQueue (DataModelListener requester) throws DataModelException
	{
	}

	public void relative (int rows) throws DataModelException
	{
	}

	public DataTableModel requeryLevel ()
	{
		return null;
	}

	public void requeryRow (DataModelListener requester, long bookmark) throws DataModelException
	{
	}

	public void requeryRowAndDetails (DataModelListener requester, long bookmark) throws DataModelException
	{
	}

	public void requeryTable (DataModelListener requester) throws DataModelException
	{
	}

	/**
	 * With init true, the per-level arrays are allocated and the counts set to zero, which drops
	 * any cache. With false, the entries are kept but flagged stale, so the next getResultData
	 * recomputes each value and compares it with the old one.
	 */
	protected void resetSummaryDataTables (boolean init)
	{
		if (init)
		{
			row = new Vector[3];
			identifiers = new Hashtable[3];
			numColumns = new int[3];

			numColumns[0] = 0;
			numColumns[1] = 0;
			numColumns[2] = 0;
		}
		else
		{											// mark all cached values as stale
			resetSummaryRow (row[0]);
			resetSummaryRow (row[1]);
			resetSummaryRow (row[2]);
		}
	}

	protected void resetSummaryRow (Vector table)
	{
		// A level with nothing cached yet has a null vector.
		if (table == null)
			return;

		SummaryData data;
		Enumeration en = table.elements ();
		while (en.hasMoreElements ())
		{
			data = (SummaryData) en.nextElement ();
			if (data != null)
			{
				data.setUseCachedValue (false);
			}
		}
	}

	public void rollbackTransaction ()
	{
	}

	/**
	 * The first store at a level creates its map and vector together. A new identifier is appended
	 * at position numColumns[level] and mapped to that index. A known identifier has its entry
	 * replaced in place by a fresh SummaryData, which starts out marked reusable.
	 */
	protected void setCachedData (int level, String name, Object data)
	{
		if (identifiers[level] == null)
		{
			identifiers[level] = new Hashtable ();
			row[level] = new Vector ();
		}

		Integer item = ((Integer) identifiers[level].get (name));
		if (item == null)
		{
			// build up the new data field in the row data vector
			SummaryData summaryData = new SummaryData (data);
			row[level].addElement (summaryData);

			// and then store its index under the name
			identifiers[level].put (name, new Integer (numColumns[level]));
			numColumns[level]++;
		}
		else
		{
			// replace the existing entry at the stored index
			row[level].setElementAt (new SummaryData (data), item);
		}

	}

	/**
	 * A null key is ignored. A null value removes the key, because Hashtable does not accept null
	 * values.
	 */
	public void setInternalData (Object key, Object value)
	{
		if (key == null)
		{
			return;
		}

		if (internalData == null)
		{
			internalData = new Hashtable (initialHashtableSize);
		}

		if (value == null)
		{
			internalData.remove (key);
		}
		else
		{
			internalData.put (key, value);
		}
	}

	public void setUserData (Object key, Object value)
	{
	}

	public boolean tableIsAncestor (DataTableModel table)
	{
		return false;
	}

	public void updateCell (DataModelListener requester, long row, String column, Object data) throws DataModelException
	{
	}
}
