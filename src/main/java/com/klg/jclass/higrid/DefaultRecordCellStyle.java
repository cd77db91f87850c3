package com.klg.jclass.higrid;

/**
 * The default look of record cells: the look and feel's table colours and font.
 */
public class DefaultRecordCellStyle extends CellStyle {

    static final long serialVersionUID = -1370418612916035170L;

    public DefaultRecordCellStyle() {
        super();
    }
}
