package com.klg.jclass.util.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes also have column values, shown by JCTreeTable.
 */
public interface JCTreeTableModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object value, Object node, int column);
}
