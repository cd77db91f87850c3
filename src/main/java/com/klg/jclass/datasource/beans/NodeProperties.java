package com.klg.jclass.datasource.beans;

import com.klg.jclass.util.JCListenerList;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * The data settings of one node of a bean's data tree: the kind of data source, the name of its
 * data set and a description. The data set itself is found by that name (see
 * DataSourceBeanInstance) or handed in with setDataSource; it is not saved.
 */
public class NodeProperties implements Serializable
{
	static final long serialVersionUID = 1L;

	/** A tree of nodes, each with its own data set. */
	public static final int STANDARD_TREE_STRUCTURE = 1;
	/** Nodes whose data sets are the IDE's, passed in by the generated code. */
	public static final int IDE_DATA_SET = 3;

	protected int dataSourceType;
	protected String dataSourceName;
	protected String description;
	protected boolean useParentConnection;
	protected NodeProperties parentNodeProperties;
	protected transient Object dataSource;
	private transient JCListenerList dataListeners;

	public NodeProperties(int nodeType, Object dataSource)
	{
		dataSourceType = nodeType;
		this.dataSource = dataSource;
	}

	public static boolean isIDEDataSourceType(int type)
	{
		return type == IDE_DATA_SET;
	}

	public synchronized void addJCDataListener(JCDataListener l)
	{
		dataListeners = JCListenerList.add(dataListeners, l);
	}

	protected void fireJCDataEvent()
	{
		JCDataEvent e = new JCDataEvent(this);
		for(Enumeration en = JCListenerList.elements(dataListeners); en.hasMoreElements();)
			((JCDataListener)en.nextElement()).JCDataValueChanged(e);
	}

	public int getDataSourceType()
	{
		return dataSourceType;
	}

	public void setDataSourceType(int type)
	{
		if(dataSourceType == type)
			return;
		dataSourceType = type;
		fireJCDataEvent();
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public void setDataSourceName(String name)
	{
		if(name != null && name.trim().length() == 0)
			name = null;
		if(name == null ? dataSourceName == null : name.equals(dataSourceName))
			return;
		dataSourceName = name;
		dataSource = null;
		fireJCDataEvent();
	}

	/** The data set bound to the node, else the instance its name names. */
	public Object getDataSource()
	{
		return dataSource != null ? dataSource : DataSourceBeanInstance.getInstance(dataSourceName);
	}

	/** Binds the node to a data set object (not saved, no event). */
	public void setDataSource(Object dataSource)
	{
		this.dataSource = dataSource;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		if(description == null ? this.description == null : description.equals(this.description))
			return;
		this.description = description;
		fireJCDataEvent();
	}

	public void setParentNodeProperties(NodeProperties parent)
	{
		parentNodeProperties = parent;
	}

	public void setUseParentConnection(boolean use)
	{
		useParentConnection = use;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof NodeProperties))
			return false;
		NodeProperties n = (NodeProperties)o;
		return n.dataSourceType == dataSourceType && n.useParentConnection == useParentConnection
			&& (n.dataSourceName == null ? dataSourceName == null : n.dataSourceName.equals(dataSourceName))
			&& (n.description == null ? description == null : n.description.equals(description));
	}

	public int hashCode()
	{
		return dataSourceType + (dataSourceName == null ? 0 : dataSourceName.hashCode());
	}
}
