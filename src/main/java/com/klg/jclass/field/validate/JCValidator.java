package com.klg.jclass.field.validate;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;

/**
 * Converts between the text a field shows and a value of one value class, and refuses text that
 * is no value of that class.
 */
public class JCValidator
{
	protected Class valueClass;
	/** Tells the fields using this validator that the text of a value changed. */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);

	public JCValidator(Class value_class)
	{
		valueClass = value_class == null ? Object.class : value_class;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		support.removePropertyChangeListener(l);
	}

	public boolean isClassSupported(Class c)
	{
		return c != null && valueClass.isAssignableFrom(c);
	}

	/**
	 * Returns the value for the text; an empty text is null.
	 * @exception ParseException when the text is no value of the value class
	 */
	public Object parse(String text) throws ParseException
	{
		if(text == null || text.length() == 0)
			return null;
		if(valueClass == String.class || valueClass == Object.class)
			return text;
		if(valueClass == java.util.Date.class)
			return DateFormat.getDateTimeInstance().parse(text);
		try {
			// Boolean, the java.sql date types and the number wrappers all read a String this way.
			Method m = valueClass.getMethod("valueOf", new Class[] { String.class });
			return m.invoke(null, new Object[] { text.trim() });
		} catch(Exception e) {
			throw new ParseException(text, 0);
		}
	}

	public String format(Object value)
	{
		if(value == null)
			return "";
		if(value.getClass() == java.util.Date.class)
			return DateFormat.getDateTimeInstance().format(value);
		return value.toString();
	}
}
