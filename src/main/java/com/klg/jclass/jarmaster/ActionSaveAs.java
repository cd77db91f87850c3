package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/** Writes the jar of the top JarView to a file the user names; the view then shows that file. */
public class ActionSaveAs extends JCAction {
    protected GUI gui;
    protected static JFileChooser chooser = null;

    public ActionSaveAs(GUI g) {
        super(g.getLocaleManager().getString("ActionSaveAs"),
              g.getLocaleManager().getMnemonic("ActionSaveAsMnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        if (gui.getJarView() == null) return;
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        if (chooser.showDialog(gui, gui.getLocaleManager().getString("ActionSaveAs"))
                == JFileChooser.APPROVE_OPTION) {
            gui.getJarUtils().save(chooser.getSelectedFile(), null, null);
        }
    }
}
