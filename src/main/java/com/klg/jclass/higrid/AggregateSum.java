package com.klg.jclass.higrid;

/**
 * Aggregate that sums the values of a column over the rows of its level.
 */
public class AggregateSum extends BaseAggregate
{
	static final long serialVersionUID = 4410624508063207322L;

	public AggregateSum(SummaryColumn col) { super(col); }

	public void calculate(RowNode rn)
	{
		if(rn.getRowFormat().getMetaData().getMetaID() == metaID)
		{
			addValue(getRowNodeResultData(rn, column.getName()));
		}
	}
}
