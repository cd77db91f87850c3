/*
 * A menu action that moves the selected entries of the frontmost jar view to the clipboard: it
 * copies them, deletes them from the jar and its manifest table, and marks the view modified.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/** Copies the selected entries of the top JarView to the clipboard and removes them. */
public class ActionCut extends JCAction {
    protected GUI gui;

    public ActionCut(GUI g) {
        super(g.getLocaleManager().getString("ActionCut"),
              g.getLocaleManager().getMnemonic("ActionCutMnemonic"),
              g.getLocaleManager().getKeyStroke("ActionCutAccelerator"));
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        TreePath[] paths = view.getTreeTable().getSelectionPaths();
        // An empty selection returns early, so the view is not marked modified.
        if (paths == null || paths.length == 0) return;
        // Copying comes first, so the clipboard is filled before the nodes are removed from the
        // view.
        gui.copyToClipboard(paths);
        gui.deleteNodes(paths, view.getJarInfo(), view.getManifestTable());
        view.setModified(true);
    }
}
