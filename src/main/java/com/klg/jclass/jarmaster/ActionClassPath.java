/*
 * Menu action that opens a modal dialog holding a ClassPathEditor with OK, Cancel and Help
 * buttons. The dialog and editor are built on the first invocation and reused afterwards. OK
 * applies the edited class path before hiding the dialog. Cancel hides it and reloads the editor
 * from the java.class.path property, so unapplied edits are gone the next time it opens.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ActionClassPath extends JCAction {
	protected GUI gui;
	/**
	 * Null until the first actionPerformed; the inner listeners read this field and editor, which
	 * are both set before any button can fire.
	 */
	protected JDialog dialog = null;
	protected ClassPathEditor editor = null;

	class okListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			editor.applyClassPath();
			dialog.setVisible(false);
		}
	}
	
	class cancelListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
			// Resetting after hiding means the next opening shows the current property value, not
			// the cancelled text.
			editor.setClassPath(System.getProperty("java.class.path"));
		}
	}
	
	public ActionClassPath(GUI gui) {
		super(gui.getLocaleManager().getString("CLASSPATH Menu Item"),
				  gui.getLocaleManager().getMnemonic("CLASSPATH Mnemonic"),
				  null);
		this.gui = gui;
	}

	public void actionPerformed(ActionEvent e) {
		// Built once; later calls only show the existing dialog again.
		if (dialog == null) {
			JCLocaleManager manager = gui.getLocaleManager();
			// Modal and owned by the GUI frame, so setVisible(true) below blocks until a listener
			// hides the dialog. Closing it from the window frame uses JDialog's default hide,
			// which calls neither listener and leaves edits in the editor.
			dialog = new JDialog(gui, manager.getString("CLASSPATH Menu Item"), true);
			dialog.getContentPane().setLayout(new JCColumnLayout(0));
			dialog.getContentPane().add(JCBrace.createVerticalBrace(10));
			editor = new ClassPathEditor();
			dialog.getContentPane().add(editor);
			dialog.getContentPane().add(JCBrace.createVerticalBrace(20));

			Container box = JCBox.createHorizontalBox();
			ActionListener listener;
			JButton okayButton = new JButton(manager.getString("ActionOkay"));
			JButton cancelButton = new JButton(manager.getString("ActionCancel"));
			JButton helpButton = new JButton(manager.getString("ActionHelp"));
			// The help-file bundle is added before the next line looks up the help file name
			// through the manager.
			manager.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
			listener = new ActionHelpContents(manager.getString("Action Class Path Help File"));
			helpButton.addActionListener(listener);
			listener = new okListener();
			okayButton.addActionListener(listener);
			listener = new cancelListener();
			cancelButton.addActionListener(listener);
			box.add(okayButton);
			box.add(JCBrace.createHorizontalBrace(10));
			box.add(cancelButton);
			box.add(JCBrace.createHorizontalBrace(10));
			box.add(helpButton);
			dialog.getContentPane().add(box);

			// pack sizes the dialog from its contents before it is centred over the GUI frame.
			dialog.pack();
			dialog.setLocationRelativeTo(gui);
		}
		dialog.setVisible(true);
	}
} // end class ActionClassPath
