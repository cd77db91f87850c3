package com.klg.jclass.higrid;

/**
 * Meta data of the summary rows before and after a record's details.
 */
public class DetailsMetaData extends SummaryMetaData
{
	static final long serialVersionUID = 7736097311806683921L;

	public DetailsMetaData() { super(); }
}
