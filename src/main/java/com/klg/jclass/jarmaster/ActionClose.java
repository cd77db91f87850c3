/*
 * Closes the topmost internal frame of the GUI's MDI pane and repaints the pane.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.swing.JCAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

public class ActionClose extends JCAction {
	protected GUI gui;

	public ActionClose(GUI gui) {
		super(gui.getLocaleManager().getString("ActionClose"),
				  gui.getLocaleManager().getMnemonic("ActionCloseMnemonic"),
				  gui.getLocaleManager().getKeyStroke("ActionCloseAccelerator"));
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		JCMDIFrame frame = (JCMDIFrame)gui.getMDIPane().getTopFrame();
		try {
			frame.setClosed(true);
		} catch(PropertyVetoException pve) {}
		gui.getMDIPane().repaint();
	}
} // end class ActionClose
