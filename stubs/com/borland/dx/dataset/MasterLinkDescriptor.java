package com.borland.dx.dataset;

/**
 * Stand-in for the IDE's com.borland.dx.dataset.MasterLinkDescriptor (outside
 * code that can't be had here): a detail DataSet shows the rows whose detail
 * link columns equal the master link columns of the master's current row.
 */
public class MasterLinkDescriptor {

	private final DataSet masterDataSet;
	private final String[] masterLinkColumns;
	private final String[] detailLinkColumns;

	public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns, String[] detailLinkColumns) {
		this.masterDataSet = masterDataSet;
		this.masterLinkColumns = masterLinkColumns;
		this.detailLinkColumns = detailLinkColumns;
	}

	public DataSet getMasterDataSet() {
		return masterDataSet;
	}

	public String[] getMasterLinkColumns() {
		return masterLinkColumns;
	}

	public String[] getDetailLinkColumns() {
		return detailLinkColumns;
	}
}
