package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/** Ends the program as closing the main window does: saves the settings and the changed jars. */
public class ActionExit extends JCAction {
    protected GUI gui;

    public ActionExit(GUI g) {
        super(g.getLocaleManager().getString("ActionExit"),
              g.getLocaleManager().getMnemonic("ActionExitMnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        gui.saveConfig();
        gui.getJarUtils().saveModifiedJars();
        System.exit(0);
    }
}
