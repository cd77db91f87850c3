package com.klg.jclass.higrid;

/**
 * Aggregate that computes the average of a column.
 * <p>The <code>calculate(RowNode rn)</code> method is called for each
 * <code>RowNode</code> participating in the aggregate calculation. It
 * counts the rows and accumulates their values with
 * <code>addValue()</code>, which is defined in the base class.</p>
 *
 * <p>When the aggregate is ready to yield the result,
 * <code>getResultData()</code> divides the accumulated value by the
 * count.</p>
 */
public class AggregateAverage extends BaseAggregate
{
	static final long serialVersionUID = -3876579288438658987L;
	/**
	 * Constructor for the Aggregate class.
	 */
	public AggregateAverage(SummaryColumn col) { super(col); }

	/**
	 * Counts every matching row, including rows whose value is null, which addValue skips; values
	 * 4, null, 8 give sum 12, count 3, average 4.
	 */
	private int count = 0;

	/**
	 * Calculate
	 * @param rn A <code>RowNode<code> object.
	 */
	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
		{
			count++;
			addValue(getRowNodeResultData(rn, column.getName()));
		}
	}

	/**
	 * Returns the result data.
	 * @return A <code>Object</code> representing the aggregate.
	 */
	public Object getResultData()
	{
		// With no matching rows divideValue does nothing and the initial zero is returned.
		divideValue(count);
		return super.getResultData();
	}
}
