package com.klg.jclass.higrid;

/**
 * Meta data of a level's footer rows.
 */
public class FooterMetaData extends SummaryMetaData
{
	static final long serialVersionUID = -4983622467640385870L;

	public FooterMetaData() { super(); }
}
