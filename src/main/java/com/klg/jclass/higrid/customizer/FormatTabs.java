/*
 * A tabbed pane with six pages for formatting one grid node's sections. The first tab holds a
 * SectionsPage, and the other five hold empty one-cell panels. One shared AbstractSectionPage
 * moves into whichever of those panels is selected, is pointed at that tab's section through
 * formatSections, and is reinitialised from the node. The pane listens to its own tab changes and
 * to the node's events; on each node event updateTabs enables only the tabs whose sections are
 * showing. updateTabs reads node, so setJCHiGridNode must be called first.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormatTabs extends JTabbedPane implements
    ChangeListener, JCHiGridListener {

    /**
     * Tab indices; init adds tabs in this order, so pageNames and formatSections must follow the
     * same order.
     */
    public static final int SECTION_PAGE = 0;
    public static final int RECORD_PAGE = 1;
    public static final int HEADER_PAGE = 2;
    public static final int FOOTER_PAGE = 3;
    public static final int BEFORE_DETAILS_PAGE = 4;
    public static final int AFTER_DETAILS_PAGE = 5;

    private static final int MAX_PAGE = 6;

    static String pageNames[] = {
        "Sections",
        "Record",
        "Header",
        "Footer",
        "Before Details",
        "After Details"
    };

    /* Section number shown by each page */
    static int formatSections[] = { -1, JCHiGridNode.SECTION_RECORD, JCHiGridNode.SECTION_HEADER,
        JCHiGridNode.SECTION_FOOTER, JCHiGridNode.SECTION_BEFORE_DETAILS, JCHiGridNode.SECTION_AFTER_DETAILS };

    JCHiGridNode node;
    SectionsPage sectionsPage = new SectionsPage();

    /**
     * Adding a Swing component to a new parent removes it from its old one, so this single page is
     * shown only in the current tab.
     */
    AbstractSectionPage page = new AbstractSectionPage("", JCHiGridNode.SECTION_BEFORE_DETAILS);

    private static final boolean TRACE = false;

    public FormatTabs(GridPropertiesEditor parent) {
        super();
        init(parent);
    }

    public void JCHiGridValueChanged(JCHiGridEvent e) {
        updateTabs();
    }

    public int getCurrentTab() {
        return getSelectedIndex();
    }

    public Dimension getPreferredSize() {
        return new Dimension(490, 500);
    }

    public void init(GridPropertiesEditor parent) {
        addTab(LocaleBundle.string(pageNames[SECTION_PAGE]), sectionsPage);
        // Tabs 1 to 5 get an empty placeholder; GridLayout(1, 1) makes the shared page fill it
        // once added.
        for (int i = 1; i < MAX_PAGE; ++i) {
            JPanel pg = new JPanel();
            pg.setLayout(new GridLayout(1, 1));
            addTab(LocaleBundle.string(pageNames[i]), pg);
        }
        setSelectedIndex(0);
        // The listener is added after the first selection, so no tabChanged runs here while node
        // is still null.
        addChangeListener(this);
        sectionsPage.setEditor(parent);
        page.setEditor(parent);
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    public void setCurrentTab(int s) {
        setSelectedIndex(s);
    }

    public void setJCHiGridNode(JCHiGridNode n) {
        // Detach from the previous node so its events stop updating these tabs.
        if (node != null) {
            node.removeJCHiGridListener(this);
        }
        node = n;
        // Refresh whichever page is visible for the new node: the sections page directly, any
        // other through tabChanged.
        if (getCurrentTab() == SECTION_PAGE) {
            sectionsPage.init(n);
        } else {
            tabChanged(getCurrentTab());
        }
        // Removing before adding keeps a repeat call with the same node from registering this pane
        // twice.
        n.removeJCHiGridListener(this);
        n.addJCHiGridListener(this);
        updateTabs();
    }

    public void setPageEnabled(int page, boolean enable) {
        setEnabledAt(page, enable);
    }

    public void stateChanged(ChangeEvent e) {
        tabChanged(getSelectedIndex());
    }

    private void tabChanged(int s) {
        // For example, s = HEADER_PAGE (2) points the shared page at formatSections[2],
        // SECTION_HEADER, before init reads the node.
        if (s != SECTION_PAGE) { // sections page is added in init
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ((JPanel) getSelectedComponent()).add(page);
            page.setSection(formatSections[s]);
            page.init(node);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            sectionsPage.init(node);
        }

    }

    public void updateTabs() {
        setPageEnabled(HEADER_PAGE, node.isSectionShowing(JCHiGridNode.SECTION_HEADER));
        setPageEnabled(BEFORE_DETAILS_PAGE, node.isSectionShowing(JCHiGridNode.SECTION_BEFORE_DETAILS));
        setPageEnabled(RECORD_PAGE, node.isSectionShowing(JCHiGridNode.SECTION_RECORD));
        setPageEnabled(AFTER_DETAILS_PAGE, node.isSectionShowing(JCHiGridNode.SECTION_AFTER_DETAILS));
        setPageEnabled(FOOTER_PAGE, node.isSectionShowing(JCHiGridNode.SECTION_FOOTER));

        // The sections tab is never disabled here, so falling back to index 0 always lands on an
        // enabled tab.
        if (!isEnabledAt(getSelectedIndex())) {
            setCurrentTab(SECTION_PAGE); // switch to sections page
        }
    }

}
