package com.klg.jclass.datasource.beans;

import java.util.EventObject;

/** A change of data settings; the source is the changed properties object. */
public class JCDataEvent extends EventObject
{
	public JCDataEvent(Object source)
	{
		super(source);
	}
}
