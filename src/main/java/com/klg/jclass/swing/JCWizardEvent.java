package com.klg.jclass.swing;

import java.awt.Component;
import java.util.EventObject;

/**
 * An event of a JCWizard. The current page is the page shown when the event is fired.
 */
public class JCWizardEvent extends EventObject {

    protected Component currentPage;
    protected JCWizardPage newPage;
    protected boolean allowChange = true;

    public JCWizardEvent(Object source, Component currentPage) {
        super(source);
        this.currentPage = currentPage;
    }

    public Component getCurrentPage() {
        return currentPage;
    }

    /** Sets whether the wizard may leave the current page. */
    public void setAllowChange(boolean allowChange) {
        this.allowChange = allowChange;
    }

    public boolean getAllowChange() {
        return allowChange;
    }

    /** Sets the page to go to in place of the next or previous one. */
    public void setNewPage(JCWizardPage newPage) {
        this.newPage = newPage;
    }

    public JCWizardPage getNewPage() {
        return newPage;
    }
}
