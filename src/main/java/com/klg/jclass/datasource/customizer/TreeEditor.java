/*
 * A PropertyEditor whose custom editor is this panel. The value is any object kept in target, and
 * setValue announces it as a "value" change to listeners added through the PropertyEditor methods.
 * The panel shows a JTree outline of EditorTreeNode wrappers over DataSourceTreeNodes. The
 * subclass supplies the model root, the north component and the tabs, and does the data work in
 * addNodeData, removeNodeData and clearData. Add, Delete and Clear call their hook and then
 * showNewBeanComponent, and selection changes go to nodeSelected. The value has no text form:
 * getAsText and getTags give null, and setAsText throws.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.SerializedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A property editor (and its panel) for bean settings that hold a tree of data nodes: an outline
 * of the nodes with buttons to add, describe, clear and delete them, the component the subclass
 * puts above it, and the subclass's tabs for the selected node.
 */
public abstract class TreeEditor extends CustomizePage implements PropertyEditor
{
	/**
	 * Field initializers run only after the JPanel constructor returns, so while that constructor
	 * runs this is still null and the listener methods below fall back to the component's own
	 * list.
	 */
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	protected Object target;
	/**
	 * The tree starts with no model; buildTree installs one, and select does nothing until then.
	 */
	protected JTree outliner = new JTree((javax.swing.tree.TreeModel)null);
	protected JTabbedPane tabManager;
	protected JTextField modelName;
	protected JButton btnAdd = new JButton(LocaleBundle.string("Add"));
	protected JButton btnDelete = new JButton(LocaleBundle.string("Delete"));
	protected JButton btnDescription = new JButton(LocaleBundle.string("Description"));
	protected JButton btnClear = new JButton(LocaleBundle.string("Clear"));

	public TreeEditor(String title, boolean external)
	{
		super(title);
		setLayout(new BorderLayout());
		// getNorthComponent and createTabs are called from this constructor before a subclass's
		// own field initializers have run, so they must not rely on those fields.
		add(getNorthComponent(external), BorderLayout.NORTH);
		JPanel west = new JPanel(new BorderLayout());
		west.add(new JScrollPane(outliner), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new GridLayout(2, 2));
		buttons.add(btnAdd);
		buttons.add(btnDelete);
		buttons.add(btnDescription);
		buttons.add(btnClear);
		west.add(buttons, BorderLayout.SOUTH);
		add(west, BorderLayout.WEST);
		tabManager = createTabs();
		add(tabManager, BorderLayout.CENTER);

		outliner.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// The cast holds for outlines built by buildTree; with no selection, nodeSelected
				// receives null.
				nodeSelected((EditorTreeNode)outliner.getLastSelectedPathComponent());
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { addNode(); }
		});
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { deleteNode(); }
		});
		btnDescription.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { describeNode(); }
		});
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearData();
				showNewBeanComponent();
			}
		});
		// modelName is set only if getNorthComponent or createTabs, both called above, assign it;
		// otherwise no name listeners are added.
		if(modelName != null) {
			modelName.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { setModelName(); }
			});
			modelName.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) { setModelName(); }
			});
		}
	}

	public abstract void addNodeData(DataSourceTreeNode parent, DataSourceTreeNode node, String description);
	public abstract void clearData();
	public abstract JTabbedPane createTabs();
	public abstract Component getNorthComponent(boolean external);
	public abstract DataSourceTreeNode getModelTreeRoot();
	public abstract void nodeSelected(EditorTreeNode node);
	public abstract void removeNodeData(DataSourceTreeNode node);
	public abstract void setModelName();
	public abstract void showNewBeanComponent();

	DataSourceTreeNode selectedNode()
	{
		EditorTreeNode n = (EditorTreeNode)outliner.getLastSelectedPathComponent();
		return n == null ? null : (DataSourceTreeNode)n.getUserObject();
	}

	/** Adds a node under the selected one (under the root when none is selected). */
	void addNode()
	{
		String d = JOptionPane.showInputDialog(this, LocaleBundle.string("Description"));
		// Null means the input dialog was cancelled; an empty string still adds a node, with an
		// empty description.
		if(d == null)
			return;
		DataSourceTreeNode parent = selectedNode();
		if(parent == null)
			parent = getModelTreeRoot();
		DataSourceTreeNode node = new DataSourceTreeNode();
		addNodeData(parent, node, d);
		showNewBeanComponent();
		// select runs after showNewBeanComponent and looks the new node up by identity in whatever
		// outline is installed at that moment, so the node is selected only if that outline
		// contains it.
		select(node);
	}

	void deleteNode()
	{
		DataSourceTreeNode node = selectedNode();
		if(node == null)
			return;
		removeNodeData(node);
		showNewBeanComponent();
	}

	void describeNode()
	{
		DataSourceTreeNode node = selectedNode();
		// Only nodes whose user object carries NodeProperties can be described.
		if(node == null || !(node.getUserObject() instanceof NodePropertiesWrapper))
			return;
		com.klg.jclass.datasource.beans.NodeProperties np = ((NodePropertiesWrapper)node.getUserObject()).getNodeProperties();
		String d = (String)JOptionPane.showInputDialog(this, LocaleBundle.string("Description"), null,
			JOptionPane.QUESTION_MESSAGE, null, null, np.getDescription());
		if(d == null)
			return;
		np.setDescription(d);
		// Outline labels come from EditorTreeNode.toString, which reads the description, so a
		// repaint shows the new text without rebuilding the tree.
		outliner.repaint();
	}

	/** Selects the outline node of the data node. */
	void select(DataSourceTreeNode node)
	{
		if(outliner.getModel() == null)
			return;
		// The search is breadth-first and compares user objects by identity; the first match is
		// selected.
		java.util.Enumeration e = ((EditorTreeNode)outliner.getModel().getRoot()).breadthFirstEnumeration();
		while(e.hasMoreElements()) {
			EditorTreeNode n = (EditorTreeNode)e.nextElement();
			if(n.getUserObject() == node) {
				outliner.setSelectionPath(new TreePath(n.getPath()));
				return;
			}
		}
	}

	/** Builds the outline of the node and its children; a null parent makes it the outline's root. */
	public void buildTree(EditorTreeNode parent, DataSourceTreeNode node)
	{
		if(node == null)
			return;
		EditorTreeNode n = new EditorTreeNode(node);
		// A null parent replaces the whole outline with a new model; the children are then added
		// depth-first, in their original order.
		if(parent == null)
			outliner.setModel(new DefaultTreeModel(n));
		else
			parent.add(n);
		for(int i = 0; i < node.getChildCount(); i++)
			buildTree(n, (DataSourceTreeNode)node.getChildAt(i));
	}

	public void expandTree()
	{
		// getRowCount grows as rows expand, so the loop also reaches rows that appear after their
		// parents open, and the whole tree ends up expanded.
		for(int i = 0; i < outliner.getRowCount(); i++)
			outliner.expandRow(i);
	}

	/** True while the editor is not on the screen. */
	public boolean isClosed()
	{
		return !isShowing();
	}

	/*
	 * java.beans.PropertyEditor
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		// Swing's own listeners, added while the panel is built, stay with the component.
		if(support == null)
			super.addPropertyChangeListener(l);
		else
			support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if(support == null)
			super.removePropertyChangeListener(l);
		else
			support.removePropertyChangeListener(l);
	}

	public Object getValue()
	{
		return target;
	}

	public void setValue(Object value)
	{
		Object old = target;
		target = value;
		// PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
		// so setting the same value again notifies no listener.
		support.firePropertyChange("value", old, value);
	}

	/** The resource name the settings are loaded from. */
	public String getJavaInitializationString()
	{
		// Null for any value that is not a SerializedProperties.
		return target instanceof SerializedProperties ? ((SerializedProperties)target).getResourceName() : null;
	}

	public String getAsText()
	{
		return null;
	}

	public void setAsText(String text)
	{
		// Every text is refused, since the value has no text form.
		throw new IllegalArgumentException(text);
	}

	public String[] getTags()
	{
		return null;
	}

	public boolean isPaintable()
	{
		return false;
	}

	public void paintValue(Graphics g, Rectangle r)
	{
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		// The panel itself is the custom editor, so each editor instance has exactly one panel.
		return this;
	}
}
