/*
 * Holds one cached summary value and a flag saying whether that value may still be reused. A new
 * entry starts out reusable. The owning table clears the flag to mark the value stale, and sets it
 * again when a recomputed value compares equal under equals(Object, int).
 */
package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;

class SummaryData implements Serializable
{

	static final long serialVersionUID = 3367486869277639193L;
	private boolean useCachedValue;
	private Object value;

	public SummaryData (Object value)
	{
		this.value = value;
		useCachedValue = true;
	}

	/**
	 * The type code decides which wrapper class both objects are cast to before comparing; a code
	 * with no case here gives false.
	 */
	public boolean equals (Object obj, int dataType)
	{
		switch (dataType)
		{
			case 1004 :
				return (((Integer) obj).intValue () == ((Integer) value).intValue ());
			case 1012 :
				return (((Short) obj).intValue () == ((Short) value).intValue ());
			case 1011 :
				return (((Byte) obj).intValue () == ((Byte) value).intValue ());
			case 1002 :
				return (((Double) obj).doubleValue () == ((Double) value).doubleValue ());
			case 1003 :
				return (((Float) obj).floatValue () == ((Float) value).floatValue ());
			case 1007 :
				return (((Long) obj).longValue () == ((Long) value).longValue ());
			case 1006 :
				return (((BigDecimal) obj).doubleValue () == ((BigDecimal) value).doubleValue ());
			case 1005 :
				return (value != null && ((String) obj).compareTo ((String) value) == 0);
			default :
				return false;
		}
	}

	protected boolean getUseCachedValue ()
	{
		return useCachedValue;
	}

	protected Object getValue ()
	{
		return value;
	}

	protected void setUseCachedValue (boolean useCachedValue)
	{
		this.useCachedValue = useCachedValue;
	}

	protected void setValue (Object value)
	{
		this.value = value;
	}
}
