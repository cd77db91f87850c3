package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import javax.swing.JTabbedPane;

/**
 * Header, Cell, and Group tabs
 */
public class CellTabs extends JTabbedPane {
    private final static boolean TRACE = false;


    public final static int CELL_GENERAL_PAGE = 0;
    public final static int CELL_FONT_PAGE = 1;
    public final static int CELL_COLOR_PAGE = 2;
    public final static int CELL_EDIT_PAGE = 3;
    public final static int CELL_SUMMARY_COLUMN_PAGE = 4;
     
    public final static int NUM_OF_PAGES = 5;
    
    // Every Sections
    CellFormatPage[] pages;

    // Header Section
    static int[] pagesHeader = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE};

    // Record section
    static int [] pagesRecord     = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE,
			      CELL_EDIT_PAGE};
    // Summary section
    static int [] pagesSummary = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE, 
			       CELL_SUMMARY_COLUMN_PAGE};
    

    
    int section;
    JCHiGridNode node;
    
    /**
     * Construct a CellTabs for the specified section
     */
    public CellTabs(int section) {
	this.section = section;	
	init();
    }

    /** 
     * Disable all the tabs.
     */
    public void disableAllTabs() {
        // This assumes tab i holds pages[i], so every page tab is turned off, including tabs the
        // section does not use.
        for(int i=0; i<pages.length; i++) {
	    setEnabledAt(i, false);
	    if (getComponentAt(i) != null)
		getComponentAt(i).setEnabled(false);
	}
    }

    /** 
     * Enable the tabs used by this section.
     */
    private void enableTabs() {
        for(int i=0; i<pages.length; i++) {
	    setEnabledAt(i, isTabUsed(i));
	    if (getComponentAt(i) != null) 
		getComponentAt(i).setEnabled(isTabUsed(i));
	}
    }

    private int[] getCurrentPageIndices() {
	int[] currPageIndices = null;
	// Section codes are 0 for the header and 2 for records. Any other value, including 1, falls
	// through to the summary set.
	switch (section) {
        case JCHiGridNode.SECTION_HEADER: // header section
	    currPageIndices = pagesHeader;
	    break;
	case JCHiGridNode.SECTION_RECORD: // record section
	    currPageIndices = pagesRecord;
	    break;
	default:
	    currPageIndices = pagesSummary;
	    break;
	}
	return currPageIndices;
    }

    /**
     * Returns this pane's page objects for the current section, in the order of its index array.
     * For example, the record section gives General, Font, Color and Edit.
     */
    private CellFormatPage[] getCurrentPages() {
	int[] currPageIndices = getCurrentPageIndices();
	CellFormatPage[] currPages = new CellFormatPage[currPageIndices.length];
	for (int i=0; i < currPageIndices.length; i++) {
	    currPages[i] = pages[currPageIndices[i]];
	}
	return currPages;
    }
    
    /**
     * Initialize the object.
     */
    public void init() {
	// Each CellTabs builds its own pages and adds them as tabs, so tab i holds pages[i].
	if (pages == null) {
	    pages = new CellFormatPage[NUM_OF_PAGES];
	    
	    pages[CELL_GENERAL_PAGE]   = new CellGeneralPage();
	    pages[CELL_FONT_PAGE]      = new CellFontPage();
	    pages[CELL_COLOR_PAGE]     = new CellColorPage();
	    pages[CELL_EDIT_PAGE]      = new CellEditPage();
	    pages[CELL_SUMMARY_COLUMN_PAGE] = new CellSummaryColumnPage();
	    
	    // Tabs start disabled. enableTabs() later turns on only the ones the section uses.
	    for(int i=0; i<pages.length; i++) {
		try {
		    CellFormatPage p = pages[i];
		    addTab(p.getPageName(), p);
		    setEnabledAt(i, false);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
	setSelectedIndex(0);
    }

    /**
     * Returns true if the specified page tab is used for the current section.
     */
    private boolean isTabUsed(int pageIndex) {
	boolean used = false;
	int[] currPageIndices = getCurrentPageIndices();
	for (int i=0; i < currPageIndices.length; i++) {
	    if (currPageIndices[i] == pageIndex) {
		used = true;
		break;
	    }
	}
	return used;
    }

    /**
     * Set the GridPropertiesEditor.
     */
    public void setEditor(GridPropertiesEditor e) {
	for (int i=0; i<pages.length; i++) {
	    pages[i].setEditor(e);
	} 
    }

    /**
     * Only the current section's pages are initialized. Pages of other sections keep their
     * previous node.
     */
    public void setJCHiGridNode(JCHiGridNode n, CellFormat selected, 
				SummaryColumn sumCol) {
	node = n;
	CellFormatPage[] currPages = getCurrentPages();
	for (int i=0; i<currPages.length; i++) {
	    currPages[i].init(n, selected, sumCol);
	} 
    }

    public void setSection(int s) {
	// If the section is unchanged, the pages are not re-initialized and the tab selection stays as
	// it is.
	if (section == s) return;
	section = s;
	updateTabs();
    }


    public void setSelectedColumn(CellFormat selected, SummaryColumn sumCol) {
	// A null selection disables every tab, but the pages below are still given the null column.
	if (selected == null) {
	    disableAllTabs();
	} else {
	    enableTabs();
	}

	CellFormatPage[] currPages = getCurrentPages();
	for (int i=0; i<currPages.length; i++) {
	    // Each page is marked as initializing while the column is pushed in. The previous flag is
	    // then restored rather than cleared, so an outer caller's state is kept.
	    boolean wasInitializing = currPages[i].isInitializing();
	    currPages[i].setInitializing(true);
	    currPages[i].setSelectedColumn(selected, sumCol);
	    currPages[i].setInitializing(wasInitializing);
	} 
    }

    private void updateTabs() {
	CellFormatPage[] currPages = getCurrentPages();

	for (int i=0; i < currPages.length; i++) {
	    // A failure in one page is printed, and the remaining pages are still initialized.
	    try {
		currPages[i].init(section);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	} 
	enableTabs();
	setSelectedIndex(0);
    }

}
