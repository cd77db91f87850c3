package com.klg.jclass.higrid;

/**
 * The format of a level's data rows.
 */
public class RecordFormat extends RowFormat {

    static final long serialVersionUID = -7400569271366891458L;

    public RecordFormat() {
        super();
    }
}
