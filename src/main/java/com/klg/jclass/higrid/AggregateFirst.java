package com.klg.jclass.higrid;

/**
 * Aggregate that yields the first non-null value of a column.
 * <p>The <code>calculate()</code> will be called for each
 * <code>RowNode</code> participating in the aggregate calculation. The
 * first non-null column value becomes the result data; after that
 * <code>done()</code> returns true.</p>
 */
public class AggregateFirst extends BaseAggregate
{
	static final long serialVersionUID = -8442407280334419383L;
	/**
	 * Constructor for the Aggregate class.
	 */
	public AggregateFirst(SummaryColumn col) { super(col); }

	/**
	 * Stays true until the first non-null value is seen; done() then reports true.
	 */
	private boolean first = true;

	/**
	 * Returns if this is done.
	 * @return A <code>boolean<code> value.
	 */
	public boolean done() { return !first; }

	/**
	 * Calculate
	 * @param rn A <code>RowNode<code> object.
	 */
	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
		{
			Object obj = getRowNodeResultData(rn, column.getName());
			// Null values are skipped, so leading null rows do not become the first value.
			if(first && obj != null)
			{
				first = false;
				setValue(obj);
			}
		}
	}
}
