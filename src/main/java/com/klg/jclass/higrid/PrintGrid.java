package com.klg.jclass.higrid;

import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * Base of the grid's printing: lays the rows out in pages for a page format and prints the
 * default page footer.
 */
public abstract class PrintGrid implements Serializable {

    static final long serialVersionUID = -3522716315519946131L;

    public abstract void initialize(PageFormat pageFormat);

    public abstract void printPageFooter(HiGridPrintEvent event);
}
