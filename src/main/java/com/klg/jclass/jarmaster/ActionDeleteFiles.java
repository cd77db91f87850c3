/*
 * Menu action that deletes the entries selected in the current view's tree table after a yes/no
 * confirmation. An empty selection only shows an information message. The question names the
 * single selected item, or gives the count when several are selected. On Yes, GUI.deleteNodes
 * receives the paths together with the view's JarInfo and manifest table, and the view is marked
 * modified.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class ActionDeleteFiles extends JCAction {
	protected GUI gui;
	
	public ActionDeleteFiles(GUI gui) {
		super(gui.getLocaleManager().getString("ActionDelete"),
				  gui.getLocaleManager().getMnemonic("ActionDeleteMnemonic"),
				  gui.getLocaleManager().getKeyStroke("ActionDeleteAccelerator"));
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		JarView jarView = gui.getJarView();
		if (jarView == null) return;
		JCLocaleManager manager = gui.getLocaleManager();
		ManifestTable table = jarView.getManifestTable();
		JarInfo jarInfo = jarView.getJarInfo();
		TreePath[] toDeletePaths = jarView.getTreeTable().getSelectionPaths();
		if (toDeletePaths == null || toDeletePaths.length == 0) {
			String message = manager.getString("SelectDeleteFilesMessage");
			JCMessageHelper.showInformation(null, message);
			return;
		}

		String title = null;

		Object[] args = new Object[1];
		// For one path, args[0] is the node's text, such as "B.class"; for three paths it is the
		// Integer 3, and each fills its own pattern.
		if (toDeletePaths.length == 1) {
			Object item = toDeletePaths[0].getLastPathComponent();
			args[0] = item.toString();
			title = MessageFormat.format(manager.getString("DeleteFileQuery"), args);
		} else {
			args[0] = new Integer(toDeletePaths.length);
			title = MessageFormat.format(manager.getString("DeleteItemsQuery"), args);
		}

		int result = JOptionPane.showConfirmDialog(gui, title, manager.getString("DeleteFiles"),
												   JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			// Any answer other than Yes, including closing the dialog, leaves the JAR and the
			// modified flag untouched.
			gui.deleteNodes(toDeletePaths, jarInfo, table);
			jarView.setModified(true);
		}
	}
} // end class ActionDeleteFiles
