/*
 * Menu action that asks for two JAR paths in a modal dialog and opens a comparison of them as an
 * MDI frame. The dialog is built once. Each time it opens, both editable combos are refilled with
 * the GUI's open JARs and their text is cleared. The two Browse buttons share one JarDialog
 * listener that writes the chosen path into the matching combo. OK opens both paths as ZipFiles
 * and builds a CompareJarView. It then reports that there are no differences, or adds the view's
 * frame to the GUI with a listener that removes it again on close.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCRowLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipFile;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ActionCompareJars extends JCAction {
	protected GUI gui;

	protected JDialog dialog = null;
	protected JComboBox jarCombo1, jarCombo2;
	/**
	 * Created on first Browse and kept per instance, so both buttons share its current directory.
	 */
	protected JFileChooser chooser = null;
	protected JButton browse1 = null;
	protected JButton browse2 = null;

	/**
	 * Static nested class, so it reaches the action only through the explicit owner reference.
	 */
	static class frameListener extends InternalFrameAdapter {
		private final ActionCompareJars owner;

		frameListener(ActionCompareJars jars) {
			owner = jars;
		}
		public void internalFrameClosed(InternalFrameEvent e) {
			// Keeps the GUI's own frame list in step with the pane once the comparison frame is
			// closed.
			owner.gui.removeMDIFrame((JCMDIFrame)e.getSource());
			owner.gui.repaint();
		}
	}

	class JarDialog implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			if (chooser == null) {
				chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogTitle(gui.getLocaleManager().getString("Select JAR Menu Item"));
			}
			String title = gui.getLocaleManager().getString("ActionOkay");
			int retVal = chooser.showDialog((Component)e.getSource(), title);
			if (retVal == JFileChooser.APPROVE_OPTION) {
				String fileString = chooser.getSelectedFile().getAbsolutePath();
				// The event source picks the combo; any source other than browse1 writes to the
				// second combo.
				if (e.getSource() == browse1)
					jarCombo1.getEditor().setItem(fileString);
				else
					jarCombo2.getEditor().setItem(fileString);
			}
		}
	}
	
	class okListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ZipFile jar1 = null, jar2 = null;
			try {
				JCLocaleManager manager = gui.getLocaleManager();
				// The dialog is hidden before the files are opened, so on an error it stays closed
				// and the message stands alone.
				dialog.setVisible(false);
				// The editor text, typed or set by Browse, is used as the file path.
				jar1 = new ZipFile((String)jarCombo1.getEditor().getItem());
				jar2 = new ZipFile((String)jarCombo2.getEditor().getItem());
				CompareJarView jv = new CompareJarView(gui, jar1, jar2);
				// Both files are closed as soon as the constructor returns, so the view keeps only
				// what it read during construction.
				jar1.close();
				jar2.close();
				
				// A null tree table is how the view signals that the JARs do not differ; no frame
				// is added.
				if (jv.getTreeTable() == null) {
					String title = manager.getString("Compare JARs Menu Item");
					String message = manager.getString("CompareNoDifferenceMessage");
					JCMessageHelper.showInformation(title, message);
					return;
				}
				JCMDIFrame frame = jv.getCompareJarViewFrame();
				if (frame == null) return;
				frame.addInternalFrameListener(new frameListener(ActionCompareJars.this));
				gui.addMDIFrame(frame);
			} catch(FileNotFoundException e2) {
				JCLocaleManager manager = gui.getLocaleManager();
				String title = manager.getString("FileNotFound");
				String message = manager.getString("JarNotFoundMessage");
				JCMessageHelper.showError(title, message);
			} catch(IOException e3) {
				JCLocaleManager manager = gui.getLocaleManager();
				String title = manager.getString("InvalidJar");
				String message = manager.getString("GiveValidJarMessage");
				JCMessageHelper.showError(title, message);
			} finally {
				// Covers paths where an exception skipped the explicit closes; closeQuietly
				// ignores a null from a failed open and any close error.
				closeQuietly(jar1);
				closeQuietly(jar2);
			}
		}
	}

	private static void closeQuietly(ZipFile zip) {
		if (zip == null) return;
		try {
			zip.close();
		} catch (IOException ignored) {
		}
	}

	class cancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
		}
	}
	
	public ActionCompareJars(GUI gui) {
		super(gui.getLocaleManager().getString("Compare JARs Menu Item"),
				  gui.getLocaleManager().getMnemonic("Compare JARs Mnemonic"),
				  null);
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		if (dialog == null) {
			JCLocaleManager manager = gui.getLocaleManager();
			dialog = new JDialog(new JFrame(), manager.getString("Compare JARs Menu Item"), true);
			dialog.getContentPane().setLayout(new JCColumnLayout(0));
			JPanel listPanel = new JPanel();
			// Two rows, one per JAR, each holding a label, an editable combo and a Browse button.
			listPanel.setLayout(new JCGridLayout(2, 3, 5, 10));
			listPanel.add(new JLabel(manager.getString("CompareFirstJar")));
			jarCombo1 = new JComboBox();
			jarCombo1.setEditable(true);
			jarCombo1.setPreferredSize(new Dimension(250, 25));
			listPanel.add(jarCombo1);
			// One listener instance serves both Browse buttons and tells them apart by source.
			ActionListener listener = new ActionCompareJars.JarDialog();
			browse1 = new JButton(manager.getString("ActionBrowse"));
			listPanel.add(browse1);
			browse1.addActionListener(listener);
			listPanel.add(new JLabel(manager.getString("CompareSecondJar")));
			jarCombo2 = new JComboBox();
			jarCombo2.setEditable(true);
			jarCombo2.setPreferredSize(new Dimension(250, 25));
			listPanel.add(jarCombo2);
			browse2 = new JButton(manager.getString("ActionBrowse"));
			listPanel.add(browse2);
			browse2.addActionListener(listener);
			dialog.getContentPane().add(listPanel);
			dialog.getContentPane().add(JCBrace.createVerticalBrace(10));
			JPanel panel = new JPanel();
			panel.setLayout(new JCRowLayout(0));
			JButton okayButton = new JButton(manager.getString("ActionOkay"));
			JButton cancelButton = new JButton(manager.getString("ActionCancel"));
			JButton helpButton = new JButton(manager.getString("ActionHelp"));
			manager.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
			ActionListener helpListener = new ActionHelpContents(manager.getString("Action Compare Jars Help File"));
			helpButton.addActionListener(helpListener);
			panel.add(okayButton);
			panel.add(cancelButton);
			panel.add(helpButton);
			listener = new okListener();
			okayButton.addActionListener(listener);
			listener = new cancelListener();
			cancelButton.addActionListener(listener);
			dialog.getContentPane().add(panel);
			dialog.getContentPane().add(JCBrace.createVerticalBrace(10));

			dialog.pack();
			dialog.setLocationRelativeTo(gui);
		}
		// Refreshed on every opening; when null, the combos keep their previous models.
		String[] jars = gui.getOpenJars();
		if (jars != null) {
			jarCombo1.setModel(new DefaultComboBoxModel(jars));
			jarCombo2.setModel(new DefaultComboBoxModel(jars));
		}
		// Clearing the editors means neither JAR is preselected, even when the list is non-empty.
		jarCombo1.getEditor().setItem(null);
		jarCombo2.getEditor().setItem(null);
		dialog.setVisible(true);
	}
} // end class ActionCompareJars
