package com.klg.jclass.datasource.beans;

import java.util.EventListener;

/** Told when the data settings of a bean's node properties change. */
public interface JCDataListener extends EventListener
{
	public void JCDataValueChanged(JCDataEvent evt);
}
