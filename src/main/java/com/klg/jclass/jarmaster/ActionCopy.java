/*
 * A menu action that puts the selected rows of the frontmost jar view on the clipboard; with no
 * jar view open it does nothing.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

/** Copies the selected entries of the top JarView to the clipboard. */
public class ActionCopy extends JCAction {
    protected GUI gui;

    public ActionCopy(GUI g) {
        // The label, mnemonic and accelerator come from the GUI's locale resources.
        super(g.getLocaleManager().getString("ActionCopy"),
              g.getLocaleManager().getMnemonic("ActionCopyMnemonic"),
              g.getLocaleManager().getKeyStroke("ActionCopyAccelerator"));
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        // A null selection is passed on to copyToClipboard as it is.
        gui.copyToClipboard(view.getTreeTable().getSelectionPaths());
    }
}
