package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/**
 * Shows the wizard that adds files, together with the classes they depend on, to the jar of the
 * top JarView.
 */
public class ActionDependencies extends JCAction {
    protected GUI gui;
    protected WizardDialog wizard = null;

    public ActionDependencies(GUI g) {
        super(g.getLocaleManager().getString("Dependencies Menu Item"),
              g.getLocaleManager().getMnemonic("Dependencies Mnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        if (wizard == null) {
            wizard = new WizardDialog(false, view, gui);
        } else {
            wizard.resetWizard(view);
        }
        wizard.pack();
        wizard.setLocationRelativeTo(gui);
        wizard.setVisible(true);
    }
}
