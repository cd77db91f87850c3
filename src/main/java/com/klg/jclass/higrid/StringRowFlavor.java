package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.datatransfer.StringSelection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Releases String representation of a tree for dnd.
 */
public class StringRowFlavor extends StringSelection {
    public StringRowFlavor(HiGrid grid, Vector selections) {
	super(getData(grid, selections));
    }

    /**
     * Returns string representation of the passed in rows and their data.
     * @param rows the rows to get/convert data for
     */
    protected static String getData(HiGrid grid, Vector rows) {
	// One line per row, with fields tab-separated in data format order and each line ending in a
	// newline. Null rows and rows without a model are skipped. A null list gives "".
	String ret = "";
	DataTableModel dataTableModel;
	CellFormat cFmt;
	Object data = null;
	RowNode next;
	Enumeration e;
	if (rows != null) {
	    for (int i = 0; i < rows.size(); i++) {
		next = (RowNode) rows.elementAt(i);
		if (next == null) {
		    continue;
		}
		dataTableModel = next.getDataTableModel();
		if (dataTableModel == null) {
		    continue;
		}
		RowFormat rFmt = next.getRowFormat();
		e = rFmt.getDataFormats().elements();

		while (e.hasMoreElements()) {
		    cFmt = (CellFormat) e.nextElement();
		    try {
			data = dataTableModel.getResultData(next.getBookmark(), cFmt.getName());
			// String concatenation writes a null value as "null".
			ret = ret + data;
			if (e.hasMoreElements()) {
			    ret = ret + "\t";
			}
		    }
		    catch (DataModelException exp) {
			// A failing field adds neither its value nor the tab after it.
			data = null;
		    }
		}
		ret = ret + "\n";
	    }
	}
	return ret;
    }
}
