/*
 * A JSpinner whose editor text field is joined to a value model through a FieldLink, so typed text
 * goes through the same validator and model as in a JCTextField. Its SpinModel holds any object
 * and steps only Number values by one, keeping the number's own class.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.AbstractSpinnerModel;
import javax.swing.JSpinner;

/**
 * A spin field: its arrows step a number value by one, and its text is read through the
 * validator like a JCTextField's.
 */
public class JCSpinField extends JSpinner implements JCFieldComponent
{
	/** Holds the value model and the validator. */
	FieldLink link;

	public JCSpinField()
	{
		super(new SpinModel());
		createField(null);
	}

	protected void createField(JCValidator validator)
	{
		if(link == null) {
			// The cast holds because SpinModel is neither a number, date nor list model, so
			// JSpinner gives it a DefaultEditor. That editor's text field is read-only by default,
			// hence setEditable.
			DefaultEditor ed = (DefaultEditor)getEditor();
			ed.getTextField().setEditable(true);
			link = new FieldLink(ed.getTextField());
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
	 * Holds any value; only numbers have a next and a previous value.
	 */
	static class SpinModel extends AbstractSpinnerModel
	{
		Object value;

		public Object getValue()
		{
			return value;
		}

		public void setValue(Object v)
		{
			// An equal value is not stored again and fires no state change.
			if(v == value || (v != null && v.equals(value)))
				return;
			value = v;
			fireStateChanged();
		}

		public Object getNextValue()
		{
			return step(1);
		}

		public Object getPreviousValue()
		{
			return step(-1);
		}

		Object step(int by)
		{
			// Null and non-number values give null, which JSpinner takes as no next or previous
			// value, so the arrows do nothing.
			if(!(value instanceof Number))
				return null;
			Number n = (Number)value;
			if(n instanceof Integer)
				return Integer.valueOf(n.intValue() + by);
			if(n instanceof Long)
				return Long.valueOf(n.longValue() + by);
			// Short and Byte wrap on overflow through the cast: a Short of 32767 steps up to
			// -32768.
			if(n instanceof Short)
				return Short.valueOf((short)(n.shortValue() + by));
			if(n instanceof Byte)
				return Byte.valueOf((byte)(n.byteValue() + by));
			if(n instanceof Float)
				return Float.valueOf(n.floatValue() + by);
			if(n instanceof BigDecimal)
				return ((BigDecimal)n).add(BigDecimal.valueOf(by));
			if(n instanceof BigInteger)
				return ((BigInteger)n).add(BigInteger.valueOf(by));
			// Double, and any Number class not listed above, steps as a double.
			return Double.valueOf(n.doubleValue() + by);
		}
	}
}
