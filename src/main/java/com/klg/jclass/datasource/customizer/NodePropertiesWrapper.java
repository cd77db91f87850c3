package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

/** A tree node's user object that carries the node's data source settings. */
public interface NodePropertiesWrapper
{
	public NodeProperties getNodeProperties();
}
