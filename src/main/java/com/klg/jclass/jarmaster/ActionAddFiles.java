/*
 * Menu action that adds user-chosen files and directories to the JAR open in the current view.
 * actionPerformed shows a multi-select chooser and expands each chosen directory through
 * DirectorySupportDialog. It then passes every resulting file to addFileToJar, which turns the
 * absolute path into an entry name relative to a root on the java.class.path search path. The view
 * is marked modified only when at least one add returned true.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

public class ActionAddFiles extends JCAction {
	/**
	 * Static, so one chooser is shared by all instances and keeps its current directory between
	 * invocations; it is built on first use.
	 */
	protected static JFileChooser chooser = null;
	protected GUI gui; 

	public ActionAddFiles(GUI gui) {
		super(gui.getLocaleManager().getString("Add Files Menu Item"),
				  gui.getLocaleManager().getMnemonic("Add Files Mnemonic"),
				  gui.getLocaleManager().getKeyStroke("Add Files Accelerator"));
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		JarView jarView = gui.getJarView();
		// Without an open JAR view there is nothing to add to.
		if (jarView == null) return;
		JarInfo jarInfo = jarView.getJarInfo();
		JCLocaleManager manager = gui.getLocaleManager();
		if (chooser == null) {
			chooser = new MultiFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setDialogTitle(manager.getString("ChooserDialogTitle"));
			chooser.setMultiSelectionEnabled(true);
		}
		String title = manager.getString("Add Menu Item");
		int retval = chooser.showDialog(gui, title);
		if (retval == JFileChooser.APPROVE_OPTION) {
			boolean modified = false;
			File[] selectedFiles = chooser.getSelectedFiles();
			File file;
			for (int i = 0; i < selectedFiles.length; i++) {
				file = selectedFiles[i];
				if (file.isDirectory()) {
					File[] fileArray = DirectorySupportDialog.showDialog(gui, file);
					// A null result abandons the rest of the selection; files already added are
					// kept and still mark the view modified.
					if (fileArray == null) break;
					// The compound assignment still runs addFileToJar for every file and keeps
					// modified true once any call succeeded.
					for (int j = 0; j < fileArray.length; j++) modified |= addFileToJar(fileArray[j], jarInfo);
				} else modified |= addFileToJar(file, jarInfo);
			}
			if (modified) jarView.setModified(true);
		} 
	}

	protected boolean addFileToJar(File file, JarInfo jarInfo) {
		String fullPath = file.getAbsolutePath();
		// The first character of GUI.fileSeparator becomes '/'; for example, with '\' as
		// separator, C:\w\a\B.class becomes C:/w/a/B.class.
		fullPath = fullPath.replace(GUI.fileSeparator.charAt(0), '/');
		// The search path is rebuilt from the java.class.path property on every call.
		File[] searchPath = JarInfo.getSearchPathFromClassPath(System.getProperty("java.class.path"));
		String root = JarInfo.getClassPathLocationFromAbsolutePath(fullPath, searchPath);
		// A null or empty root means the file lies under no search path entry; the error is shown
		// and false keeps the view unmodified.
		if (root == null || root.length() == 0) {
			JCLocaleManager manager = gui.getLocaleManager();
			JCMessageHelper.showError(manager.getString("FileNotFound"), 
									  manager.getString("CheckClasspathMessage"));
			return false;
		}
		// Relies on root being a prefix of fullPath: root "/w/" and fullPath "/w/a/B.class" give
		// entry "a/B.class".
		String rootedPath = fullPath.substring(root.length());
		return jarInfo.addJarEntryToList(rootedPath, root);
	}
} // end class ActionAddFiles
