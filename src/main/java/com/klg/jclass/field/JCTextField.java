package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import javax.swing.JFormattedTextField;

/**
 * A text field that shows its value model's value and writes what the user types back to the
 * model once the validator accepts it (on Enter or when the focus leaves).
 */
public class JCTextField extends JFormattedTextField implements JCFieldComponent
{
	/** Holds the value model and the validator. */
	FieldLink link;

	public JCTextField()
	{
		super();
		createField(null);
	}

	/**
	 * Sets up the field with the validator; null leaves the validator to be set later.
	 */
	protected void createField(JCValidator validator)
	{
		if(link == null)
			link = new FieldLink(this);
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
}
