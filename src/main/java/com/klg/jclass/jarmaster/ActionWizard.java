/*
 * A menu action that shows the wizard for a new jar or zip file. It builds the dialog once and
 * resets it on later calls, so earlier input does not carry over.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/** Shows the wizard that creates a new jar or zip file. */
public class ActionWizard extends JCAction {
    protected GUI gui;
    protected WizardDialog wizard = null;

    public ActionWizard(GUI g) {
        super(g.getLocaleManager().getString("ActionWizard"),
              g.getLocaleManager().getMnemonic("ActionWizardMnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        if (wizard == null) {
            // True with a null view starts the wizard for a new archive; ActionDependencies passes
            // false and the current view instead.
            wizard = new WizardDialog(true, null, gui);
        } else {
            wizard.resetWizard(null);
        }
        // Packing comes before placing, so the dialog is centred at its final size.
        wizard.pack();
        wizard.setLocationRelativeTo(gui);
        wizard.setVisible(true);
    }
}
