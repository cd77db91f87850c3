package com.klg.jclass.datasource;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The tree model of the data source trees (meta data, data tables).
 */
public class DataSourceTreeModel extends DefaultTreeModel {

	static final long serialVersionUID = 1L;

	/** The root of a tree that has none yet. */
	public static final TreeNode NullRoot = null;

	public DataSourceTreeModel(TreeNode root) {
		super(root);
	}

	public DataSourceTreeNode getRootNode() {
		return (DataSourceTreeNode) getRoot();
	}
}
