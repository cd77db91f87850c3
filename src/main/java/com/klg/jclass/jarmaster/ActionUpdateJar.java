package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/**
 * Rewrites the jar of the top JarView, taking each entry afresh from the first class path
 * location that holds it.
 */
public class ActionUpdateJar extends JCAction {
    protected GUI gui;

    public ActionUpdateJar(GUI g) {
        super(g.getLocaleManager().getString("Update JAR Menu Item"),
              g.getLocaleManager().getMnemonic("Update JAR Mnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        gui.getJarUtils().updateJar(view.getJarName(), view.getJarInfo().getFileList());
    }
}
