package com.klg.jclass.higrid;

/**
 * Base of the indicator cells at the start of a row (folder icon and edit status). They show
 * no column data.
 */
public class IndicatorCellFormat extends CellFormat {

    static final long serialVersionUID = -5539011342406716105L;

    public IndicatorCellFormat() {
        super();
    }
}
