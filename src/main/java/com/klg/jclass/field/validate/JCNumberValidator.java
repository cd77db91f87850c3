/*
 * Parses and formats numbers for fields of a Number class, using the default locale's number or
 * currency format. parse accepts text only when the format consumes all of it. It then converts
 * through BigDecimal and requires an exact, in-range value for the integer classes. format groups
 * digits only for currency. setCurrency fires a property change, so linked fields redisplay the
 * value in the new form.
 */
package com.klg.jclass.field.validate;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Validator for number values: refuses any text that is not wholly a number (a whole number for
 * the integer classes), and shows the value as currency when the column is a currency column.
 */
public class JCNumberValidator extends JCValidator
{
	protected boolean currency;

	public JCNumberValidator(Class value_class)
	{
		super(value_class);
	}

	public boolean isCurrency()
	{
		return currency;
	}

	public void setCurrency(boolean currency)
	{
		boolean old = this.currency;
		this.currency = currency;
		support.firePropertyChange("currency", old, currency);
	}

	boolean isWhole()
	{
		return valueClass == Integer.class || valueClass == Long.class || valueClass == Short.class
			|| valueClass == Byte.class || valueClass == BigInteger.class;
	}

	NumberFormat getFormat(boolean cur)
	{
		NumberFormat nf = cur ? NumberFormat.getCurrencyInstance() : NumberFormat.getNumberInstance();
		// Parsing to BigDecimal keeps every digit, so the exact checks in parse see 12.5 rather
		// than a rounded double.
		if(nf instanceof DecimalFormat)
			((DecimalFormat)nf).setParseBigDecimal(true);
		if(!cur && !isWhole())
			nf.setMaximumFractionDigits(16);
		// For integer classes, parsing stops at the decimal point. 12.5 then leaves .5 unconsumed
		// and is refused by the full-length check.
		nf.setParseIntegerOnly(isWhole() && !cur);
		return nf;
	}

	public Object parse(String text) throws ParseException
	{
		if(text == null || text.trim().length() == 0)
			return null;
		text = text.trim();
		Number n = parse(getFormat(currency), text);
		// A currency field also takes a plain number typed without the currency sign.
		if(n == null && currency)
			n = parse(getFormat(false), text);
		if(n == null)
			throw new ParseException(text, 0);
		// A format that does not return a BigDecimal is converted through its string form.
		BigDecimal d = n instanceof BigDecimal ? (BigDecimal)n : new BigDecimal(n.toString());
		try {
			// The exact conversions throw for a fraction or an out-of-range value, such as 300 for
			// Byte, and that becomes a ParseException.
			if(valueClass == Integer.class)
				return Integer.valueOf(d.intValueExact());
			if(valueClass == Long.class)
				return Long.valueOf(d.longValueExact());
			if(valueClass == Short.class)
				return Short.valueOf(d.shortValueExact());
			if(valueClass == Byte.class)
				return Byte.valueOf(d.byteValueExact());
			if(valueClass == BigInteger.class)
				return d.toBigIntegerExact();
		} catch(ArithmeticException e) {
			throw new ParseException(text, 0);
		}
		if(valueClass == Float.class)
			return Float.valueOf(d.floatValue());
		if(valueClass == BigDecimal.class)
			return d;
		return Double.valueOf(d.doubleValue());
	}

	static Number parse(NumberFormat nf, String text)
	{
		ParsePosition pos = new ParsePosition(0);
		Number n = nf.parse(text, pos);
		// Text with anything left over, such as 12abc, gives null rather than a partial number.
		return pos.getIndex() == text.length() ? n : null;
	}

	public String format(Object value)
	{
		if(value instanceof Number) {
			NumberFormat nf = getFormat(currency);
			// A plain number is shown without group separators, so 1234567 stays 1234567 rather
			// than 1,234,567.
			nf.setGroupingUsed(currency);
			return nf.format(value);
		}
		return super.format(value);
	}
}
