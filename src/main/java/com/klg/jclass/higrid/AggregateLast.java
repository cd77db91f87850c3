package com.klg.jclass.higrid;

/**
 * Aggregate that yields the last value of a column.
 * <p>The <code>calculate()</code> will be called for each
 * <code>RowNode</code> participating in the aggregate calculation. Each
 * call saves the column value, so the last one remains.</p>
 *
 * <p>Finally, when the aggregate is ready to yield the result, the
 * <code>getResultData()</code> will be called.</p>
 */
public class AggregateLast extends BaseAggregate
{
	static final long serialVersionUID = -6674785067326290674L;
	/**
	 * Constructor for the Aggregate class.
	 */
	public AggregateLast(SummaryColumn col) { super(col); }

	private Object value =  null;

	/**
	 * Calculate
	 * @param rn A <code>RowNode<code> object.
	 */
	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
			value = getRowNodeResultData(rn, column.getName());
	}

	/**
	 * Gets the result data.
	 * @return A <code>Object<code> object.
	 */
	public Object getResultData()
	{
		// setValue turns the stored object into the typed accumulator that super.getResultData
		// reads.
		if(value != null) {
			setValue(value);
		}

		return super.getResultData();
	}
}
