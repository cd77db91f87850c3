package com.klg.jclass.higrid;

/**
 * The format of the summary row after an expanded record's details; hidden by default.
 */
public class AfterDetailsFormat extends ShowableRowFormat {

    static final long serialVersionUID = 31854143898984L;

    public AfterDetailsFormat() {
        super();
    }
}
