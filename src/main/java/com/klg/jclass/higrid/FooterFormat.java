package com.klg.jclass.higrid;

/**
 * The format of the summary row after a table's records; hidden by default.
 */
public class FooterFormat extends ShowableRowFormat {

    static final long serialVersionUID = 19889939698352L;

    public FooterFormat() {
        super();
    }
}
