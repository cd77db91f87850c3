/*
 * Creates a jar that does not exist yet. The user picks a location in a chooser shared by every
 * ActionNew instance. A path that already exists is refused with an error. Otherwise the path is
 * recorded as a recent file and a new jar view frame is opened on it in the main window.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Responsible for associating the "New" action with its menu items.
 * Also handles the logic of a "New" jar file.
 */
public class ActionNew extends JCAction {
    protected GUI       gui;
    /**
     * Static, so all instances share one chooser and its last directory.
     */
    protected static JFileChooser chooser = null;
    
    public ActionNew(GUI g) {
        super(g.getLocaleManager().getString("ActionNew"), 
              g.getLocaleManager().getMnemonic("ActionNewMnemonic"), 
              g.getLocaleManager().getKeyStroke("ActionNewAccelerator"));
        gui = g;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (chooser == null) {
            chooser = new JFileChooser();
        }

        JCLocaleManager manager = gui.getLocaleManager();
        int result = chooser.showDialog(gui, manager.getString("ActionNew"));
        
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // Only new paths are accepted, so an existing file is never opened or replaced by this
            // action.
            if (file.exists()) {
                JCMessageHelper.showError(
                        manager.getString("FileExists"),
                        manager.getString("FileExistsMessage"));
            } else {
                gui.addRecentFile(file.getAbsolutePath());
                JCMDIFrame newFrame = JarView.createJarViewFrame(file, gui);
                gui.addMDIFrame(newFrame);
            }
        }
    }
}
