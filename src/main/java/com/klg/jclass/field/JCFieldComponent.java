package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

/**
 * A field: shows the value of its value model and turns what the user types into a value through
 * its validator.
 */
public interface JCFieldComponent
{
	public JCValueModel getValueModel();
	public void setValueModel(JCValueModel value_model);
	public JCValidator getValidator();
	public void setValidator(JCValidator validator);
}
