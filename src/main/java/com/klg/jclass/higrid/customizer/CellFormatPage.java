package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

/**
 * A page of the cell tabs: it edits the selected cell format (and, in a summary section, its
 * summary column) of one section of a node. Section 0 is the header, 2 the record, any other
 * a summary section.
 */
public class CellFormatPage extends FormatPage {
    protected CellFormat cellFormat;
    protected SummaryColumn summaryColumn;
    protected int section;

    public CellFormatPage(String pageName) {
        super(pageName);
    }

    /** Lays out the page's controls; the layout may depend on the section. */
    public void init() {
    }

    /** Lays the page out again for another section. */
    public void init(int section) {
        this.section = section;
        removeAll();
        init();
        // the new controls take the page's (customizer) font
        CustomizerLauncher.setDefaultFont(this, getFont());
        revalidate();
        repaint();
    }

    public void init(JCHiGridNode node, CellFormat cf, SummaryColumn sc) {
        jcHiGridNode = node;
        cellFormat = cf;
        summaryColumn = sc;
        boolean was = isInitializing();
        setInitializing(true);
        try {
            setJCHiGridNode(node, cf, sc);
        } finally {
            setInitializing(was);
        }
    }

    public void setJCHiGridNode(JCHiGridNode node, CellFormat cf, SummaryColumn sc) {
        showValue();
    }

    public void setSelectedColumn(CellFormat cf, SummaryColumn sc) {
        cellFormat = cf;
        summaryColumn = sc;
    }

    /** Writes the page's controls into the cell format. */
    public void valueChanged() {
    }
}
