/*
 * Edits the NodeProperties of one node through a name field and, when showType is set, an IDE data
 * set check box. setNodeProperties fills both controls with the updating flag raised, so that
 * loading does not write back. Enter, leaving the name field, or toggling the box calls apply,
 * which writes both controls to the node. Each NodeProperties setter fires a data event only when
 * its value really changes.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The data settings of the selected node: the name of its data set and whether that data set is
 * one of the IDE's (then the generated code passes it in).
 */
public class DataModelTabs extends JPanel
{
	protected TreeEditor editor;
	protected NodeProperties nodeProperties;
	JTextField dataSourceName = new JTextField(30);
	JCheckBox ideDataSet = new JCheckBox(LocaleBundle.string("IDE Data Set"));
	boolean updating;

	/** showType: whether the kind of data set can be chosen. */
	public DataModelTabs(boolean showType, TreeEditor editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		JPanel p = new JPanel(new GridLayout(3, 1));
		p.add(new JLabel(LocaleBundle.string("Data Source Name")));
		p.add(dataSourceName);
		if(showType)
			p.add(ideDataSet);
		add(p, BorderLayout.NORTH);
		dataSourceName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { apply(); }
		});
		dataSourceName.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { apply(); }
		});
		ideDataSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { apply(); }
		});
	}

	public NodeProperties getNodeProperties()
	{
		return nodeProperties;
	}

	public void setNodeProperties(NodeProperties np)
	{
		nodeProperties = np;
		updating = true;
		dataSourceName.setText(np == null ? "" : np.getDataSourceName());
		// A null node, or any type other than IDE_DATA_SET, leaves the box clear.
		ideDataSet.setSelected(np != null && NodeProperties.isIDEDataSourceType(np.getDataSourceType()));
		updating = false;
	}

	void apply()
	{
		if(nodeProperties == null || updating)
			return;
		NodeProperties np = nodeProperties;
		// setDataSourceName turns a blank or all-space name into null, and on a real change drops
		// any bound data set object, so the node then looks its data set up by the new name.
		np.setDataSourceName(dataSourceName.getText());
		// A clear box, including one that is not shown, writes STANDARD_TREE_STRUCTURE, so a node
		// of any other non-IDE type takes that type on the first apply.
		np.setDataSourceType(ideDataSet.isSelected() ? NodeProperties.IDE_DATA_SET : NodeProperties.STANDARD_TREE_STRUCTURE);
	}
}
