package com.klg.jclass.higrid;

/**
 * The format of the summary row before an expanded record's details; hidden by default.
 */
public class BeforeDetailsFormat extends ShowableRowFormat {

    static final long serialVersionUID = 28366202569392L;

    public BeforeDetailsFormat() {
        super();
    }
}
