package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Joins a field's value model and the text field that edits it: the text is read and written
 * through the field's validator, a committed text sets the model, and a model change is shown.
 * Text the validator refuses is not committed.
 */
class FieldLink extends JFormattedTextField.AbstractFormatter
	implements JCValueListener, PropertyChangeListener
{
	JFormattedTextField text;
	JCValueModel model;
	JCValidator validator;
	boolean updating;

	FieldLink(JFormattedTextField text)
	{
		this.text = text;
		text.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		text.setFormatterFactory(new DefaultFormatterFactory(this));
		text.addPropertyChangeListener("value", this);
	}

	void setModel(JCValueModel m)
	{
		if(model != null)
			model.removeValueListener(this);
		model = m;
		if(model != null) {
			model.addValueListener(this);
			show(model.getValue());
		}
	}

	/** Follows the field's new validator and shows the value with it. */
	void setValidator(JCValidator v)
	{
		if(validator != null)
			validator.removePropertyChangeListener(this);
		validator = v;
		if(validator != null)
			validator.addPropertyChangeListener(this);
		show(model == null ? text.getValue() : model.getValue());
	}

	/** Shows the value; setting the same value formats it again, e.g. for a new validator. */
	void show(Object value)
	{
		updating = true;
		try {
			text.setValue(value);
		} finally {
			updating = false;
		}
	}

	public Object stringToValue(String s) throws ParseException
	{
		return validator == null ? s : validator.parse(s);
	}

	public String valueToString(Object value)
	{
		if(validator != null)
			return validator.format(value);
		return value == null ? "" : value.toString();
	}

	public void valueChanging(JCValueEvent e)
	{
	}

	public void valueChanged(JCValueEvent e)
	{
		if(!updating)
			show(model.getValue());
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getSource() == validator) {
			show(text.getValue());
			return;
		}
		if(updating || model == null)
			return;
		updating = true;
		try {
			model.setValue(text.getValue());
		} finally {
			updating = false;
		}
		// A value the model refused is replaced by the one it keeps.
		if(model.getValue() != text.getValue())
			show(model.getValue());
	}
}
