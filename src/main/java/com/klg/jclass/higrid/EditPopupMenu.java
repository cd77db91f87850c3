/*
 * Builds the grid's right-click menu of row commands and carries them out. The constructor has
 * PopupMenuList lay out the entries, with this menu as the action listener. It then turns
 * childless submenus into plain items. A menu choice goes through actionPerformed to
 * performCommand, which finds the command's index in the commands table and dispatches on that
 * index to the grid, its controller or the data model. Any exception is passed on as a
 * HiGridErrorEvent.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The grid's popup menu of row commands (insert, copy, delete, cancel, requery, update,
 * select, move, print, print preview). Each command string is also the key of its label.
 * HiGrid's row methods run the same commands through performCommand.
 */
public class EditPopupMenu extends JPopupMenu implements ActionListener {

    static final long serialVersionUID = 3630186301624776813L;

    /** The commands by the indexes PopupMenuList lays the menu out with; null leaves a slot out. */
    private static final String[] commands = {
        "Insert Row", "Copy Rows",
        "Delete", "Delete Current Row", "Delete Selected Rows",
        "Cancel Changes", "Cancel Current Row", "Cancel Selected Rows", "Cancel All",
        "Requery", "Requery Record", "Requery Record and Details", "Requery Selected",
        "Requery Selected and Details", "Requery Table", "Requery All",
        "Update", "Update Current Row", "Update Selected Rows", "Update All",
        "Select", "Select Current Row", "Select All in Level", "Select All in Table", "Select All",
        "Move in Grid", "Grid First", "Grid Previous", "Grid Next", "Grid Last",
        "Move in Table", "Table First", "Table Previous", "Table Next", "Table Last",
        "Move to Parent", null,
        "Print", "Print As Displayed", "Print As Expanded", "Print Expand All",
        "Print Preview", "Preview As Displayed", "Preview As Expanded", "Preview Expand All",
        null, null, null, null
    };

    /**
     * Transient, so it is null after deserialization until a new grid is set.
     */
    protected transient HiGrid grid;

    public EditPopupMenu(HiGrid grid) {
        this.grid = grid;
        // Entries are produced for this menu, and their actions come back to this object's
        // actionPerformed.
        new PopupMenuList(this, this).setMenu(1);
        // Top-level entries with no items of their own become plain items.
        Component[] items = getComponents();
        for (int i = 0; i < items.length; i++) {
            // Only top-level components are checked; a JMenu with no items would open an empty
            // submenu, so it is swapped for a JMenuItem that keeps its text and action command.
            if (items[i] instanceof JMenu && ((JMenu) items[i]).getItemCount() == 0) {
                JMenu m = (JMenu) items[i];
                JMenuItem item = new JMenuItem(m.getText());
                item.setActionCommand(m.getActionCommand());
                item.addActionListener(this);
                // The item is removed and inserted at the same index, so the array of components
                // taken before the loop still lines up with the menu's positions.
                remove(i);
                insert(item, i);
            }
        }
    }

    /** The command at the index, or null. */
    public String getCommand(int index) {
        // Indexes outside 0 to 48 give null, and so do the null slots inside the table.
        return index >= 0 && index < commands.length ? commands[index] : null;
    }

    public void actionPerformed(ActionEvent e) {
        performCommand(e.getActionCommand());
        // Gives focus back to the cell editor, since clicking the popup took it away.
        grid.getController().acquireFocusForCellEditor();
    }

    /**
     * Runs a command on the current row, the selected rows or the whole model. Errors of the
     * data model go to the grid's error listeners.
     */
    public void performCommand(String command) {
        // Stays -1 for a null or unknown command, which falls to the default case and does
        // nothing; null slots never match because equals(null) is false.
        int index = -1;
        for (int i = 0; command != null && i < commands.length; i++) {
            if (command.equals(commands[i])) {
                index = i;
            }
        }
        Controller controller = grid.getController();
        RowNode row = grid.getCurrentRowNode();
        // A clone of the selection, so the loops over selected rows walk a fixed list even if
        // deleting, cancelling or requerying changes the controller's selection.
        Vector selected = (Vector) controller.getSelectedRows().clone();
        DataModel dm = grid.getDataModel();
        try {
            // Entries with no case, such as the Delete, Requery, Update and Print headings and the
            // null slots, do nothing.
            switch (index) {
            case 0:
                grid.insertRow(row);
                break;
            case 1:
                controller.copy();
                break;
            case 3:
                grid.deleteRow(row);
                break;
            case 4:
                for (Enumeration e = selected.elements(); e.hasMoreElements();) {
                    grid.deleteRow((RowNode) e.nextElement());
                }
                break;
            case 6:
                grid.cancelRow(row);
                break;
            case 7:
                for (Enumeration e = selected.elements(); e.hasMoreElements();) {
                    grid.cancelRow((RowNode) e.nextElement());
                }
                break;
            case 8:
                // Cancel All and Update All touch the whole model, so each needs an editable grid
                // and a data model.
                if (grid.isEditable() && dm != null) {
                    dm.cancelAll(grid.getDataModelListener());
                }
                break;
            case 10:
                grid.requeryRow(row);
                break;
            case 11:
                requeryDetails(row);
                break;
            case 12:
                for (Enumeration e = selected.elements(); e.hasMoreElements();) {
                    grid.requeryRow((RowNode) e.nextElement());
                }
                break;
            case 13:
                for (Enumeration e = selected.elements(); e.hasMoreElements();) {
                    requeryDetails((RowNode) e.nextElement());
                }
                break;
            case 14:
                if (row != null) {
                    // Requeries the whole table that holds the current row; with no current row,
                    // nothing happens.
                    row.getDataTableModel().requeryTable(grid.getDataModelListener());
                }
                break;
            case 15:
                if (dm != null) {
                    dm.requeryAll(grid.getDataModelListener());
                }
                break;
            case 17:
                grid.updateRow(row);
                break;
            case 18:
                for (Enumeration e = selected.elements(); e.hasMoreElements();) {
                    grid.updateRow((RowNode) e.nextElement());
                }
                break;
            case 19:
                // The pending cell edit is committed first; if commitAndConvert returns false,
                // nothing is saved.
                if (grid.isEditable() && dm != null && controller.commitAndConvert()) {
                    dm.updateAll(grid.getDataModelListener());
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                // Indexes 21 to 24 become selection modes 0 to 3, so "Select All in Table" (23)
                // gives 2.
                controller.selectRows(index - 21);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                // Indexes 26 to 29 become 0 to 3, while 31 to 35 skip the heading at 30 and become
                // 4 to 8; for example, "Table Next" (33) gives 6 and "Move to Parent" (35) gives
                // 8.
                controller.moveToRow(index < 30 ? index - 26 : index - 27);
                break;
            case 38:
            case 39:
            case 40:
                // Print formats are 0 to 2 in menu order; the format is set before printing
                // because print reads it.
                grid.setPrintFormat(index - 38);
                grid.print(true);
                break;
            case 42:
            case 43:
            case 44:
                grid.setPrintFormat(index - 42);
                grid.printPreview();
                break;
            default:
            }
        } catch (Exception ex) {
            // Catches exceptions from the data model and also from printing and moving, and
            // reports them without rethrowing.
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
    }

    /**
     * Requeries the record and its details by its bookmark, then resets the row selection; a null
     * row does nothing, and exceptions reach performCommand's handler.
     */
    protected void requeryDetails(RowNode row) throws Exception {
        if (row != null) {
            row.getDataTableModel().requeryRowAndDetails(grid.getDataModelListener(), row.getBookmark());
            grid.resetRowSelection();
        }
    }

    /** Drops the menu's items and its link to the grid. */
    public void dispose() {
        // Hidden first so the popup is not left on screen while its items are removed.
        setVisible(false);
        removeAll();
    }
}
