/*
 * Chooses a validator by value class: any Number subclass gets a JCNumberValidator, and any other
 * class or null gets a plain JCValidator.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCNumberValidator;
import com.klg.jclass.field.validate.JCValidator;

/**
 * Picks the validator for a value class.
 */
public class DataPropertiesRegistry
{
	public static JCValidator createValidator(Class value_class)
	{
		if(value_class != null && Number.class.isAssignableFrom(value_class))
			return new JCNumberValidator(value_class);
		return new JCValidator(value_class);
	}
}
