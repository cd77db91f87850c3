/*
 * A menu action that saves the jar of the frontmost jar view to its own file; with no jar view
 * open it does nothing.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/** Writes the jar of the top JarView back to its file. */
public class ActionSave extends JCAction {
    protected GUI gui;

    public ActionSave(GUI g) {
        super(g.getLocaleManager().getString("ActionSave"),
              g.getLocaleManager().getMnemonic("ActionSaveMnemonic"),
              g.getLocaleManager().getKeyStroke("ActionSaveAccelerator"));
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        if (gui.getJarView() == null) return;
        // No target file is given here, whereas ActionSaveAs passes the chosen file as the first
        // argument.
        gui.getJarUtils().save(null, null, null);
    }
}
