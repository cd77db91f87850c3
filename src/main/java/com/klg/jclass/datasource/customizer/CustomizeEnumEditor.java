/*
 * Shows a property editor's tags in a combo box and keeps the selection and the editor's value in
 * step both ways, with the updating flag keeping a selection made by showValue from being written
 * back through setAsText.
 */
package com.klg.jclass.datasource.customizer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/** Chooses one of a property editor's tags; the choice is set with setAsText. */
public class CustomizeEnumEditor extends JComboBox implements ItemListener, PropertyChangeListener
{
	protected PropertyEditor editor;
	boolean updating;

	public CustomizeEnumEditor(PropertyEditor editor)
	{
		super(editor.getTags());
		this.editor = editor;
		showValue();
		addItemListener(this);
		editor.addPropertyChangeListener(this);
	}

	void showValue()
	{
		updating = true;
		try {
			setSelectedItem(editor.getAsText());
		} finally {
			updating = false;
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only the SELECTED half of a change is applied, because switching items also delivers a
		// DESELECTED event for the old one.
		if(!updating && e.getStateChange() == ItemEvent.SELECTED)
			editor.setAsText((String)e.getItem());
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(!updating)
			showValue();
	}
}
