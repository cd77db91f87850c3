package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

/**
 * An editable combo box field: choosing an item or typing a text the validator accepts sets the
 * value model; the model's value is shown in the editor.
 */
public class JCComboField extends JComboBox implements JCFieldComponent
{
	/** Holds the value model and the validator. */
	FieldLink link;

	public JCComboField()
	{
		super();
		createField(null);
	}

	protected void createField(JCValidator validator)
	{
		if(link == null) {
			Editor ed = new Editor();
			link = new FieldLink(ed.text);
			setEditor(ed);
			setEditable(true);
		}
		setValidator(validator);
	}

	public JCValueModel getValueModel()
	{
		return link.model;
	}

	public void setValueModel(JCValueModel value_model)
	{
		link.setModel(value_model);
	}

	public JCValidator getValidator()
	{
		return link.validator;
	}

	public void setValidator(JCValidator validator)
	{
		link.setValidator(validator);
	}

	/**
	 * The editor: a chosen item goes through the text field's value, so it reaches the model.
	 */
	class Editor implements ComboBoxEditor
	{
		JFormattedTextField text = new JFormattedTextField();

		public Component getEditorComponent()
		{
			return text;
		}

		public void setItem(Object item)
		{
			text.setValue(item);
		}

		public Object getItem()
		{
			return text.getValue();
		}

		public void selectAll()
		{
			text.selectAll();
		}

		public void addActionListener(ActionListener l)
		{
			text.addActionListener(l);
		}

		public void removeActionListener(ActionListener l)
		{
			text.removeActionListener(l);
		}
	}
}
