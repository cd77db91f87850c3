/*
 * Builds a popup menu whose items are found by label. addItem sets each item's action command to
 * its label, and getMenuItem and enableMenuItem look an item up by that command, so an item added
 * any other way is found only if its command matches.
 */
package com.klg.jclass.table;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A JCTable's popup menu. Items are known by their labels, which are also their action commands.
 */
public class TablePopupMenu extends JPopupMenu {

    public JMenuItem addItem(String label, ActionListener l) {
        JMenuItem item = new JMenuItem(label);
        item.setActionCommand(label);
        item.addActionListener(l);
        add(item);
        return item;
    }

    public JMenuItem getMenuItem(String label) {
        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            // Components that are not menu items, such as separators, are skipped, and when two
            // items share a label the first one wins.
            if (c[i] instanceof JMenuItem && label.equals(((JMenuItem) c[i]).getActionCommand())) {
                return (JMenuItem) c[i];
            }
        }
        return null;
    }

    public void enableMenuItem(String label, boolean enabled) {
        JMenuItem item = getMenuItem(label);
        // An unknown label is ignored rather than throwing.
        if (item != null) {
            item.setEnabled(enabled);
        }
    }
}
