/*
 * Reopens a jar named by a recent-files menu item. The action reads the clicked item's text and
 * hands it to the loadJar worker. The worker's construct method takes the path from after the
 * first space of that label. It then reports an already open jar, reports a missing file, or opens
 * a new jar view frame.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCSwingWorker;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ActionOpenRecent extends JCAction {

    /**
     * Carries the menu label from actionPerformed to construct and resolves the jar path from it.
     */
    public static class loadJar extends JCSwingWorker {

        private final ActionOpenRecent recent;
        String              label;

        public loadJar(ActionOpenRecent act, String sLab) {
            recent = act;
            label = sLab;
        }

        public Object construct() {
            // Labels are expected to hold a prefix, a space, then the path: "1 /tmp/a.jar" gives
            // "/tmp/a.jar". A label without a space opens nothing.
            int indx = label.indexOf(" ");
            if (indx < 0) {
                return null;
            }

            label = label.substring(indx + 1);
            File file = new File(label);

            // A jar already open is not opened a second time; the user is told instead.
            if (recent.gui.isJarOpen(file.getAbsolutePath())) {
                JCLocaleManager manager = recent.gui.getLocaleManager();
                JCMessageHelper.showInformation(
                        manager.getString("OpenFileExists"),
                        manager.getString("OpenFileAlreadyOpen"));
            } else {

                if (!file.exists()) {
                    String errorMsg = 
                        recent.gui.getLocaleManager().getString("FileNotFound");
                    JCMessageHelper.showError(errorMsg, errorMsg);
                    return null;
                } else {
                    JCMDIFrame newFrame = 
                        JarView.createJarViewFrame(file, recent.gui);
                    recent.gui.addMDIFrame(newFrame);
                }
            }

            return null;
        }

    }

    protected GUI   gui;
    
    public ActionOpenRecent(String label, Integer mnemonic, KeyStroke ks, GUI g) {
        super(label, mnemonic, ks);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        // The source must be a JMenuItem; the label is read from the clicked item rather than
        // stored in the action.
        JMenuItem mi = (JMenuItem)e.getSource();
        String label = mi.getText();
        new loadJar(this, label);
    }
}
