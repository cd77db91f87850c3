package com.klg.jclass.datasource.customizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/**
 * Edits a property editor's value as text; the text is set with setAsText on Enter or when the
 * focus leaves, and text the editor refuses is replaced by its current value.
 */
public class CustomizeTextEditor extends JTextField implements PropertyChangeListener
{
	protected PropertyEditor editor;
	boolean updating;

	public CustomizeTextEditor(PropertyEditor editor)
	{
		super(editor.getAsText(), 8);
		this.editor = editor;
		editor.addPropertyChangeListener(this);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { apply(); }
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { apply(); }
		});
	}

	void apply()
	{
		if(getText().equals(editor.getAsText()))
			return;
		updating = true;
		try {
			editor.setAsText(getText());
		} catch(IllegalArgumentException e) {
		} finally {
			updating = false;
		}
		setText(editor.getAsText());
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(!updating)
			setText(editor.getAsText());
	}
}
