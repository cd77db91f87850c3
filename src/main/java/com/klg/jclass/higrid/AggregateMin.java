package com.klg.jclass.higrid;

import java.math.BigDecimal;

/**
 * Aggregate that yields the minimum value of a column.
 * <p>The <code>calculate()</code> will be called for each
 * <code>RowNode</code> participating in the aggregate calculation. Using
 * a switch on the column data type, it keeps the value whenever the
 * next column value is smaller.</p>
 */
public class AggregateMin extends BaseAggregate
{
    static final long serialVersionUID = -7815723831261443940L;
	/**
	 * Constructor for the Aggregate class.
	 */
	public AggregateMin(SummaryColumn col) { super(col); }

	/**
	 * The first non-null value seeds the accumulator, so comparisons do not start from zero: with
	 * values 3 and 7 the result is 3, not 0.
	 */
	private boolean first = true;

	/**
	 * Calculate
	 * @param rn A <code>RowNode<code> object.
	 */
	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
		{
			Object obj = getRowNodeResultData(rn, column.getName());
			if(obj == null)
				return;
			if(first)
			{
				first = false;
				setValue(obj);
			}
			else
			{
				// The value's class must match the column data type, or the cast throws
				// ClassCastException; types not listed are never updated after the first value.
				switch(column.getDataType())
				{
				case 1004: // Integer
					if(longValue > ((Integer)obj).longValue())
						setValue(obj);
					break;
				case 1011: // Byte
					if(longValue > ((Byte)obj).longValue())
						setValue(obj);
					break;
				case 1012: // Short
					if(longValue > ((Short)obj).longValue())
						setValue(obj);
					break;
				case 1002: // Double
					// Float values are widened to double and compared against the same double
					// accumulator.
					if(doubleValue > ((Double)obj).doubleValue())
						setValue(obj);
					break;
				case 1003: // Float
					if(doubleValue > ((Float)obj).doubleValue())
						setValue(obj);
					break;
				case 1006: // BigDecimal
					if(bigDecimal.compareTo((BigDecimal)obj) == 1)
						setValue(obj);
					break;
				case 1007: // Long
					if(longValue > ((Long)obj).longValue())
						setValue(obj);
					break;
				}
			}
		}
	}
}
