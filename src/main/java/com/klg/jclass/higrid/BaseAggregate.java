package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Abstract base class implementing the <code>Aggregate</code>
 * interface.
 * <p>It deals with the basics of accumulating the appropriate values
 * for the column's data type. Derived classes define
 * <code>calculate()</code> and may override
 * <code>getResultData()</code>.</p>
 */

public abstract class BaseAggregate
implements Aggregate,  Serializable
{
	/**
	 * Each data type uses one accumulator: longValue for Integer, Byte, Short and Long,
	 * doubleValue for Double and Float, and bigDecimal for BigDecimal.
	 */
	static final long serialVersionUID = 8905431406164420225L;
	/** 
     * The metaID.
     */
	protected int metaID;

	/**
     * The column.
     */
	protected SummaryColumn column;
	
	/**
     * The longValue.
     */
	protected long longValue;
	
	/**
     * The doubleValue.
     */
	protected double doubleValue;
	
	/**
     * The BigDecimal.
     */
	protected BigDecimal bigDecimal;

	// ---- data used to keep track of nodes in the tree

	private Hashtable tableMetaID;
	/**
	 * tableMetaID and metaIDFound record the level IDs that nextLevel sees before reaching this
	 * aggregate's level.
	 */
	private boolean metaIDFound;


	/**
	 * Constructor for the Aggregate class.
	 */
	public BaseAggregate()
	{
		init(null);
	}

	/**
	 * Constructor for the Aggregate class.
	 * @param col A <code>SummaryColumn<code> object.
	 */
	public BaseAggregate(SummaryColumn col)
	{
		init(col);
	}

	/**
	 * Method specific to a derived aggregate class to calculate the
	 * aggregate result.
	 * @param rn A <code>RowNode<code> object.
	 */
	public abstract void calculate(RowNode rn);	// derived class must override

	/**
	 * Returns the result data.
	 * @return A <code>Object</code> representing the aggregate.
	 */
	public Object getResultData()
	{
		if(column == null)
			return null;

		switch(column.getDataType())
		{
		case 1004: // Integer
			// The long is narrowed, so an out-of-range sum wraps: 2,000,000,000 + 2,000,000,000 =
			// 4,000,000,000, which becomes -294,967,296.
			return new Integer((int)longValue);
		case 1011: // Byte
			return new Byte((byte)longValue);
		case 1012: // Short
			return new Short((short)longValue);
		case 1002: // Double
			return new Double(doubleValue);
		case 1003: // Float
			// Built from the double accumulator, so precision narrows back to float.
			return new Float(doubleValue);
		case 1006: // BigDecimal
			return bigDecimal;
		case 1007: // Long
			return new Long(longValue);
		}
		// Data types not listed have no accumulator and give null.
		return null;
	}

	/**
	 * Returns if this is done.
	 * @return A <code>boolean</code> representing the aggregate.
	 */
	public boolean done() { return false; }

	/**
	 * This is the routine which an aggregate will use to get
	 * data.
	 * @param rn A <code>RowNode<code> object.
	 * @param col A <code>String</code> object.
	 */
	public Object getRowNodeResultData(RowNode rn, String col)
	{
		Object o = null;
		try {
			// Any failure reading the cell yields null, which setValue and addValue ignore, so a
			// failed read is treated like a missing value.
			o = rn.getDataTableModel().getResultData(rn.getBookmark(),col);
		} catch(Exception e) { }
		return o;
	}

	/**
	 * Parses the string form of the object as a long.
	 * @param obj A <code>Object<code> object.
	 * @return The parsed value, or 0 if <code>obj</code> is null.
	 */
	public double getLongValue(Object obj)
	{
		if(obj == null)
			return 0;
		String s = obj.toString();
		// Parsed through Long, so a string such as "1.5" throws NumberFormatException.
		return (new Long(s)).longValue();
	}

	/**
	 * Parses the string form of the object as a double.
	 * @param obj A <code>Object<code> object.
	 * @return The parsed value, or 0 if <code>obj</code> is null.
	 */
	public double getDoubleValue(Object obj)
	{
		if(obj == null)
			return 0;
		String s = obj.toString();
		// A string form that is not numeric throws NumberFormatException.
		return (new Double(s)).doubleValue();
	}

	/**
	 * For internal use only.
	 */
	public void setValue(Object obj)
	{
		// A null value keeps the current accumulator; a value whose class does not match the
		// column data type throws ClassCastException.
		if(column == null || obj == null)
			return;
		switch(column.getDataType())
		{
		case 1004: // Integer
			longValue = ((Integer)obj).longValue();
			break;
		case 1011: // Byte
			longValue = ((Byte)obj).longValue();
			break;
		case 1012: // Short
			longValue = ((Short)obj).longValue();
			break;
		case 1002: // Double
			doubleValue = ((Double)obj).doubleValue();
			break;
		case 1003: // Float
			doubleValue = ((Float)obj).doubleValue();
			break;
		case 1006: // BigDecimal
			bigDecimal = (BigDecimal)obj;
			break;
		case 1007: // Long
			longValue = ((Long)obj).longValue();
			break;
		}
	}

	/**
	 * Returns true/false whether to cache result data.
	 * @return A <code>boolean</code> representing the caching result.
	 */
	public boolean cacheResultData()
	{
		// Always true for every aggregate that does not override this method.
		return true;
	}

	/**
	 * For internal use only.
	 */
	public void addValue(Object obj)
	{
		if(column == null || obj == null)
			return;
		switch(column.getDataType())
		{
		case 1004: // Integer
			longValue += ((Integer)obj).longValue();
			break;
		case 1011: // Byte
			longValue += ((Byte)obj).longValue();
			break;
		case 1012: // Short
			longValue += ((Short)obj).longValue();
			break;
		case 1002: // Double
			doubleValue += ((Double)obj).doubleValue();
			break;
		case 1003: // Float
			doubleValue += ((Float)obj).doubleValue();
			break;
		case 1006: // BigDecimal
			// bigDecimal is non-null here only because init seeds it with zero for this data type.
			bigDecimal = bigDecimal.add((BigDecimal)obj);
			break;
		case 1007: // Long
			longValue += ((Long)obj).longValue();
			break;
		}
	}

	/**
	 * For internal use only.
	 * @param count A <code>int</code> representing the divide factor.
	 */
	public void divideValue(int count)
	{
		// A zero count leaves the accumulators unchanged instead of throwing ArithmeticException
		// from integer division.
		if(column == null || count == 0)
			return;
		switch(column.getDataType())
		{
		case 1004: // Integer
		case 1007: // Long
		case 1011: // Byte
		case 1012: // Short
			// Integer division truncates toward zero: 7 / 2 gives 3, and -7 / 2 gives -3.
			longValue /= count;
			break;
		case 1002: // Double
		case 1003: // Float
			doubleValue /= count;
			break;
		case 1006: // BigDecimal
			try {
				// The result keeps the sum's scale and rounds toward zero: 7.00 / 2 gives 3.50,
				// and 7 / 2 gives 3; on failure the sum is left as it was.
				bigDecimal = bigDecimal.divide(new BigDecimal((double)count), BigDecimal.ROUND_DOWN);
			} catch(Exception e) {
				System.out.println(e.toString());
			}
			break;
		}
	}

	/**
	 * Initialization.
	 * @param col A <code>SummaryColumn<code> object.
	 */
	public void init(SummaryColumn col)
	{
		// -1 marks an aggregate with no column; otherwise the table ID from the column identifies
		// the level to aggregate.
		metaID = col == null ? -1 : col.getTable();
		column = col;
		longValue = 0;
		doubleValue = 0.0;
		bigDecimal = null;
		// Only a BigDecimal column gets a zero starting value, which addValue needs in order to
		// call add.
		if(col != null && col.getDataType() == 1006)
			bigDecimal = new BigDecimal(0.0);
		if(metaID < 0)
			tableMetaID = null;
		else
		{
			tableMetaID = new Hashtable();
			// metaIDFound is reset only when a table is created.
			metaIDFound = false;
		}
	}

	/**
	 * For internal use only.
	 */
	public boolean isSameMetaID(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
			return true;
		return  false;
	}

	/**
	 * For internal use only.
	 */
	public boolean nextLevel(RowNode rn)
	{
		// Before the target level is found, every ID seen is recorded and true is returned except
		// at the target itself. After that, true is returned only for IDs recorded earlier.
		// Example with target 2: visiting 1 gives true and 2 gives false; after that 1 gives true,
		// while 2 and 3 give false.
		if(metaID == -1)
			return true;
		int id = rn.getRowFormat().getMetaData().getMetaID();
		Integer i = new Integer(id);
		if(!metaIDFound)
		{
			tableMetaID.put(i, i);
			if(id == metaID)
			{
				metaIDFound = true;
				return false;
			}
			else
				return true;
		}
		Integer m = (Integer)tableMetaID.get(i);
		if(m != null)
		{
			if(id == metaID)
				return false;
			else
				return true;
		}
		return false;
	}
}
