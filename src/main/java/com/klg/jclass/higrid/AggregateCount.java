package com.klg.jclass.higrid;

/**
 * Aggregate that counts the rows participating in the calculation.
 * <p>The <code>getResultData()</code> will be called when this aggregate 
 * is ready to yield the result. </p>
 */
public class AggregateCount extends BaseAggregate
{
	static final long serialVersionUID = -3268816772123636070L;
	/**
	 * Constructor for the Aggregate class.
	 */
	public AggregateCount(SummaryColumn col) { super(col); }

	/**
	 * Counts rows at this aggregate's level whether or not the column value is null.
	 */
	private int count = 0;

	/**
	 * Calculate
	 * @param rn A <code>RowNode<code> object.
	 */
	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
			count++;
	}

	/**
	 * Gets the aggregate result.
	 * @return An <code>Integer<code> holding the count.
	 */
	public Object getResultData()
	{
		// Always an Integer, whatever the column's data type.
		return new Integer(count);
	}
}
