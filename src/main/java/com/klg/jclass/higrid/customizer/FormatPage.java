package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.JCHiGridNode;

import javax.swing.JPanel;

/**
 * A page of the format tabs. It edits one JCHiGridNode; while init hands the page its node
 * the page is initializing, so that filling its controls writes nothing back.
 */
public class FormatPage extends JPanel {
    protected GridPropertiesEditor editor;
    protected String pageName;
    JCHiGridNode jcHiGridNode;
    private boolean initializing = false;

    public FormatPage(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setEditor(GridPropertiesEditor editor) {
        this.editor = editor;
    }

    public JCHiGridNode getJCHiGridNode() {
        return jcHiGridNode;
    }

    public void init(JCHiGridNode node) {
        jcHiGridNode = node;
        boolean was = initializing;
        initializing = true;
        try {
            setJCHiGridNode(node);
        } finally {
            initializing = was;
        }
    }

    public void setJCHiGridNode(JCHiGridNode node) {
    }

    public void showValue() {
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }
}
