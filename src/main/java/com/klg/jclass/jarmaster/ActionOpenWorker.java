/*
 * Opens the file last chosen in ActionOpen's shared chooser, so it must run only after that
 * chooser returns a selection. A path that is already open is only reported. Otherwise the file is
 * opened as a zip archive and closed again to check that it can be read. Only after that does it
 * become a recent file and get its own jar view frame. Any IOException, including a file that is
 * not a valid archive, shows the invalid-jar error, and nothing is opened or recorded.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCSwingWorker;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Opens the jar file selected in the ActionOpen chooser.
 */
final class ActionOpenWorker extends JCSwingWorker {

    private final ActionOpen action;
    
    ActionOpenWorker(ActionOpen act) {
        action = act;
    }

    public Object construct() {
        File file = (File)ActionOpen.chooser.getSelectedFile();

        if (action.gui.isJarOpen(file.getAbsolutePath())) {
            JCLocaleManager manager = action.gui.getLocaleManager();
            JCMessageHelper.showInformation(
                    manager.getString("OpenFileExists"),
                    manager.getString("OpenFileAlreadyOpen"));
        } else {
                
            try {
                // opening it as a zip checks that it is a valid archive
                ZipFile zfile = new ZipFile(file.getPath());
                zfile.close();
                // Recorded as recent only after the archive check passes, so unreadable files stay
                // out of the list.
                action.gui.addRecentFile(file.getAbsolutePath());
                JCMDIFrame newFrame = JarView.createJarViewFrame(file, action.gui);
                action.gui.addMDIFrame(newFrame);           
            } catch (IOException e) {
                JCLocaleManager manager = action.gui.getLocaleManager();
                JCMessageHelper.showError(
                        manager.getString("InvalidJar"),
                        manager.getString("InvalidJarMessage"));
            }
        }
        
         return null;
        
    }

}
