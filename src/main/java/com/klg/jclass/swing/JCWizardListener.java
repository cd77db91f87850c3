package com.klg.jclass.swing;

import java.util.EventListener;

/**
 * Receives the events of a JCWizard. In nextBegin and previousBegin a listener can keep the
 * wizard on its page (JCWizardEvent.setAllowChange(false)) or send it to another page
 * (JCWizardEvent.setNewPage).
 */
public interface JCWizardListener extends EventListener {

    public void nextBegin(JCWizardEvent e);

    public void nextComplete(JCWizardEvent e);

    public void previousBegin(JCWizardEvent e);

    public void previousComplete(JCWizardEvent e);

    public void finished(JCWizardEvent e);

    public void canceled(JCWizardEvent e);

    public void help(JCWizardEvent e);
}
