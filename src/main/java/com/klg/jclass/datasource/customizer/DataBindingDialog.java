/*
 * Edits a data binding string in one text field, held as the value of a plain
 * PropertyEditorSupport. Showing the dialog copies the editor's value into the field, or an empty
 * string for null, and marks the dialog cancelled. OK stores the trimmed text in the editor,
 * clears the mark and hides the dialog. Cancel, and closing the window, only hide it. A caller
 * shows the dialog, then checks isCancelled before reading getEditor().getValue().
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a data binding, "instance:node": the name of a data model instance and the node of it.
 * The edited string is the value of getEditor(); isCancelled tells whether the user cancelled.
 */
public class DataBindingDialog extends JDialog
{
	protected PropertyEditor editor = new PropertyEditorSupport();
	protected boolean cancelled = true;
	JTextField text = new JTextField(30);

	/**
	 * The third argument is not read here.
	 */
	public DataBindingDialog(Frame owner, boolean modal, boolean unused)
	{
		super(owner, LocaleBundle.string("Data Binding"), modal);
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JLabel(LocaleBundle.string("Data Binding")), BorderLayout.NORTH);
		center.add(text, BorderLayout.CENTER);
		getContentPane().add(center, BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(LocaleBundle.string("OK"));
		JButton cancel = new JButton(LocaleBundle.string("Cancel"));
		south.add(ok);
		south.add(cancel);
		getContentPane().add(south, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editor.setValue(text.getText().trim());
				cancelled = false;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { setVisible(false); }
		});
	}

	public PropertyEditor getEditor()
	{
		return editor;
	}

	/** Shows the editor's value in the dialog. */
	public void setVisible(boolean b)
	{
		if(b) {
			Object v = editor.getValue();
			text.setText(v == null ? "" : v.toString());
			// The flag is reset on every showing, so a dialog shown again counts as cancelled
			// until OK is pressed again, even if OK closed it last time.
			cancelled = true;
		}
		super.setVisible(b);
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}
