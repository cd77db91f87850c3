/*
 * A menu action that builds a dependency tree frame for the entries selected in the frontmost jar
 * view and adds it to the GUI's MDI desktop. When nothing is selected, it shows an information
 * message instead and opens no frame. A listener on each frame removes that frame from the GUI
 * when it closes, so the GUI keeps only frames that are still open.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.tree.TreePath;

/** Opens a frame with the dependency tree of the entries selected in the top JarView. */
public class ActionDependencyView extends JCAction {
    protected GUI gui;

    public ActionDependencyView(GUI g) {
        super(g.getLocaleManager().getString("Dependency Viewer Menu Item"),
              g.getLocaleManager().getMnemonic("Dependency Viewer Mnemonic"),
              null);
        gui = g;
    }

    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        TreePath[] paths = view.getTreeTable().getSelectionPaths();
        if (paths == null || paths.length == 0) {
            // A null parent means the message box is not tied to any window.
            JCMessageHelper.showInformation(null,
                gui.getLocaleManager().getString("SelectViewFilesMessage"));
            return;
        }
        JCMDIFrame frame = DependencyView.createDependencyViewFrame(paths, view.getJarName());
        // Each frame gets its own listener, which unregisters exactly the frame that closed.
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent ev) {
                gui.removeMDIFrame((JCMDIFrame) ev.getSource());
            }
        });
        gui.addMDIFrame(frame);
    }
}
