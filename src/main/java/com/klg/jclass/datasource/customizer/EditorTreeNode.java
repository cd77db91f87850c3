package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.beans.NodeProperties;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree editor's outline; its user object is the edited DataSourceTreeNode and it
 * shows that node's description.
 */
public class EditorTreeNode extends DefaultMutableTreeNode
{
	public EditorTreeNode(DataSourceTreeNode node)
	{
		super(node);
	}

	public String toString()
	{
		Object o = ((DataSourceTreeNode)getUserObject()).getUserObject();
		if(o instanceof NodePropertiesWrapper) {
			NodeProperties np = ((NodePropertiesWrapper)o).getNodeProperties();
			if(np.getDescription() != null)
				return np.getDescription();
		}
		return String.valueOf(o);
	}
}
