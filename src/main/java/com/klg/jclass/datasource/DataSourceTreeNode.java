package com.klg.jclass.datasource;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The tree node of the data source trees (meta data, data tables) and of
 * the trees built on them. Iterators walk a copy of the child list, so a
 * child may be removed while walking.
 */
public class DataSourceTreeNode extends DefaultMutableTreeNode {

	static final long serialVersionUID = 1L;

	public DataSourceTreeNode() {
		super();
	}

	public DataSourceTreeNode(Object userObject) {
		super(userObject);
	}

	/** Iterates over the direct children. */
	public TreeIterator getIterator() {
		return new Iter(children == null ? new Vector() : new Vector(children), 0, true);
	}

	/** Iterates over the children from startChild forward. */
	public TreeIterator getIterator(TreeNode startChild) {
		return getIterator(startChild, true);
	}

	/** Iterates over the children from startChild, forward or backward. */
	public TreeIterator getIterator(TreeNode startChild, boolean forward) {
		Vector v = children == null ? new Vector() : new Vector(children);
		int i = v.indexOf(startChild);
		return new Iter(v, i < 0 ? v.size() : i, forward);
	}

	public boolean hasChildren() {
		return getChildCount() > 0;
	}

	/** The child after the given one, null at the end. */
	public TreeNode getNextChild(TreeNode child) {
		int i = getIndex(child);
		return i < 0 || i + 1 >= getChildCount() ? null : getChildAt(i + 1);
	}

	/** The child before the given one, null at the start. */
	public TreeNode getPreviousChild(TreeNode child) {
		int i = getIndex(child);
		return i <= 0 ? null : getChildAt(i - 1);
	}

	/** Inserts child before the given child, or at the end if before is not a child. */
	public void insert(TreeNode before, MutableTreeNode child) {
		int i = before == null ? -1 : getIndex(before);
		if (child.getParent() == this && i > getIndex(child)) {
			i--;
		}
		if (i < 0) {
			add(child);
		} else {
			insert(child, i);
		}
	}

	/** True if this node is below the given node. */
	public boolean isChildOf(TreeNode node) {
		for (TreeNode p = getParent(); p != null; p = p.getParent()) {
			if (p == node) {
				return true;
			}
		}
		return false;
	}

	public TreeNode getFirstChild() {
		return getChildCount() == 0 ? null : getChildAt(0);
	}

	public TreeNode getLastChild() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	static class Iter implements TreeIterator {
		Vector list;
		int pos;
		boolean forward;

		Iter(Vector list, int pos, boolean forward) {
			this.list = list;
			this.pos = pos;
			this.forward = forward;
		}

		public boolean hasMoreElements() {
			return pos >= 0 && pos < list.size();
		}

		public Object get() {
			return hasMoreElements() ? list.elementAt(pos) : null;
		}

		public Object nextElement() {
			if (!hasMoreElements()) {
				throw new NoSuchElementException();
			}
			Object o = list.elementAt(pos);
			pos += forward ? 1 : -1;
			return o;
		}
	}
}
