package com.klg.jclass.jarmaster;

import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

/**
 * Asks for a jar and opens it in a new JarView frame. The chooser is shared and read by
 * ActionOpenWorker, which does the opening off the event thread.
 */
public class ActionOpen extends JCAction {
    protected GUI gui;
    protected static JFileChooser chooser = null;

    public ActionOpen(GUI g) {
        super(g.getLocaleManager().getString("ActionOpen"),
              g.getLocaleManager().getMnemonic("ActionOpenMnemonic"),
              g.getLocaleManager().getKeyStroke("ActionOpenAccelerator"));
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        if (chooser.showDialog(gui, gui.getLocaleManager().getString("ActionOpen"))
                == JFileChooser.APPROVE_OPTION) {
            new ActionOpenWorker(this);
        }
    }
}
