package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Prints the page header and footer and is told when printing ends.
 */
public interface HiGridPrintListener extends EventListener {

    void printPageHeader(HiGridPrintEvent e);

    void printPageFooter(HiGridPrintEvent e);

    void printEnd(HiGridPrintEvent e);
}
