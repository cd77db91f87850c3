/*
 * Builds a customizer page for one grid section as a tabbed pane of three sub-pages: level, cell
 * and edit-status indicator. When a node is set, the page's section number is pushed into each
 * sub-page before that sub-page initializes from the node. The editor is forwarded only to the
 * cell sub-page.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JTabbedPane;

public class AbstractSectionPage extends FormatPage {
    private static final boolean TRACE = false;

    public static final int LEVEL_PAGE = 0;

    public static final int CELL_PAGE = 1;

    public static final int INDICATOR_PAGE = 2;

    public static final int MAX_PAGE = 3;

    JTabbedPane tabManager;

    /**
     * Created for the header section; the real section reaches them in setJCHiGridNode.
     */
    FormatPage[] pages = {
        new BaseLevelPage(JCHiGridNode.SECTION_HEADER),
        new BaseCellPage(JCHiGridNode.SECTION_HEADER),
        new BaseEditStatusPage(JCHiGridNode.SECTION_HEADER)
    };

    /**
     * Tab title keys looked up through LocaleBundle; their order must match pages and the _PAGE
     * constants.
     */
    static String[] pageNames = { "Level", "Cell", "EditStatusIndicator"
    };

    int section = JCHiGridNode.SECTION_HEADER;

    public AbstractSectionPage(String label, int section) {
        super(label);
        this.section = section;
        init();
    }

    // Lays out the tabbed pane holding the level, cell and indicator pages.
    public void init() {
        this.setLayout(new GridLayout(1, 1));

        // Repeated init calls reuse the existing tab pane instead of building a second set of
        // tabs.
        if (tabManager == null) {
            tabManager = new JTabbedPane();

            for (int i = 0; i < MAX_PAGE; i++) {
                tabManager.addTab(LocaleBundle.string(pageNames[i]), pages[i]);
            }

        }

        this.add(tabManager);

        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));

    }

    @Override
	public void setEditor(GridPropertiesEditor editor) {
        super.setEditor(editor);

        if (tabManager != null) {
            // The cast relies on the tab at CELL_PAGE being the BaseCellPage added in init.
            BaseCellPage basepage = (BaseCellPage) tabManager.getComponentAt(CELL_PAGE);
            basepage.setEditor(editor);
        }
    }

    @Override
	public void setJCHiGridNode(JCHiGridNode gridNode) {
        if (tabManager != null) {

            FormatPage basepage = null;

            for (int i = 0; i < MAX_PAGE; i++) {
                basepage = (FormatPage) tabManager.getComponentAt(i);

                // Pass this page's section to each sub-page before initializing it.
                if (basepage instanceof BaseLevelPage)
                    ((BaseLevelPage) basepage).setSection(section);
                else if (basepage instanceof BaseCellPage)
                    ((BaseCellPage) basepage).setSection(section);
                else if (basepage instanceof BaseEditStatusPage)
                    ((BaseEditStatusPage) basepage).setSection(section);

                basepage.init(gridNode);
            }
        }
    }

    /**
     * Takes effect on the sub-pages only at the next setJCHiGridNode call.
     */
    public void setSection(int section) {
        this.section = section;
    }

    @Override
	public void showValue() {
    }
}
