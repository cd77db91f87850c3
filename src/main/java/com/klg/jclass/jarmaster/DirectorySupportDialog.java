/*
 * Lets the user build a table of name filters for one directory, then collects every file beneath
 * that directory that passes them. Each table row holds a condition chosen from `items` and a
 * search string. `accept` reads those rows live from `model`. `addFilesFromDir` passes `accept` to
 * `File.list` and recurses into subdirectories, adding files to the shared `files` list.
 * `showDialog` shows the modal dialog, waits until OK hides it, then calls `getFiles`, which
 * rebuilds `files` from scratch on each call.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A dialog prompt for specifying a directory import filter, used when adding
 * directories to a jar file.
 */
public class DirectorySupportDialog extends JDialog implements FilenameFilter {

    /**
     * Holds the results of the current `getFiles` pass only; it is replaced with a new list at the
     * start of every call.
     */
    protected ArrayList files;
    protected File directory;
    protected JTable table;
    protected DefaultTableModel model;

/** 
 * Add a new filter row.
 */
    class addFilterListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    // The new row takes its cells from `table_list`: the include label, the "ends with"
	    // condition and an empty search string, which `accept` ignores until the user types one.
	    model.addRow(table_list);
	}
    }

/** 
 * Remove a filter from the list if any is selected.
 */
    class removeFilterListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    // Selection is single-row, and `getSelectedRow` gives -1 when nothing is selected, so the
	    // guard makes the button a no-op in that case.
	    int row = table.getSelectedRow();	    
	    if (row >= 0) {
		model.removeRow(row);
	    }
	}
    }

/** 
 * Hide the dialog.
 */
    class okListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
	    setVisible (false);
	}
    }
    
    /**
     * This array is static and shared by every instance, and each constructor overwrites its three
     * cells with localized defaults for new rows.
     */
    protected static String[] table_list = new String[3];
    protected JComboBox combo;
    /**
     * The order of these strings fixes the branch taken in `accept`: 0 contains, 1 does not
     * contain, 2 starts with, 3 ends with, 4 equals. Conditions are matched by comparing the
     * localized text itself.
     */
    protected String[] items = new String[5];

    /**
     * Create a File supported directory filter prompt for directory <code>usrdir</code> on
     * <code>owner</code> frame.
     */
    public DirectorySupportDialog (JFrame owner, File usrdir) {
        // The dialog is modal, so `setVisible(true)` in `showDialog` blocks until `okListener`
        // hides it.
        super(owner, JCLocaleManager.getDefault().getString("DirectoryFilter"), true);

	JCLocaleManager manager = JCLocaleManager.getDefault();
	items[0] = manager.getString("FileNamesContain");
	items[1] = manager.getString("FileNamesDoNotContain");
	items[2] = manager.getString("FileNamesStartWith");
	items[3] = manager.getString("FileNamesEndWith");
	items[4] = manager.getString("FileNamesEqual");
	table_list[0] = manager.getString("IncludeFiles");
	table_list[1] = manager.getString("FileNamesEndWith");
	table_list[2] = "";

	directory = usrdir;
	getContentPane().setLayout(new JCColumnLayout(0));
	Object[] args = new Object[1];
	args[0] = (usrdir.getAbsolutePath());
	String note = MessageFormat.format(manager.getString("FilteringNote1"), args);	
	getContentPane().add(new JLabel(note));
	getContentPane().add(new JLabel(manager.getString("FilteringNote2")));
	getContentPane().add(new JLabel(manager.getString("FilteringNote3")));
	getContentPane().add(JCBrace.createVerticalBrace(10));
        JPanel panel = new JPanel();
	AbstractButton button = new JButton(manager.getString("DirectoryAddFilter"));
	button.addActionListener(new addFilterListener());
	AbstractButton button2 = new JButton(manager.getString("DirectoryRemoveFilter"));
	button2.addActionListener(new removeFilterListener());
	panel.add(button);
	panel.add(button2);
	getContentPane().add(panel);
	getContentPane().add(JCBrace.createVerticalBrace(10));
        
        String[] labels = new String[3];
	labels[0] = manager.getString("FileNameTitle");
	labels[1] = manager.getString("DirectorySupportCondition");
	labels[2] = manager.getString("DirectorySearchString");

        model = new DefaultTableModel(labels, 0);
        table = new JTable(model);
	table.setShowHorizontalLines(true);
	table.setShowVerticalLines(true);
	table.setColumnSelectionAllowed(false);
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	combo = new JComboBox<String>(items);
	TableColumn col = table.getColumnModel().getColumn(1);
	// Editing the condition column through this combo keeps its cell values equal to strings from
	// `items`, which is what `accept` compares against.
	col.setCellEditor (new DefaultCellEditor(combo));

	JScrollPane scrollPane = new JScrollPane (table);
	scrollPane.setPreferredSize(new Dimension(500, 100));
	scrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

	JPanel filterPanel = new JPanel();
	filterPanel.setLayout(new JCColumnLayout(0));
	filterPanel.setBorder(new TitledBorder(manager.getString("FiltersBoxTitle")));
	filterPanel.add(scrollPane);
	getContentPane().add(filterPanel);

        Container bottom = JCBox.createHorizontalBox();
	AbstractButton okButton = new JButton(manager.getString("ActionOkay"));
	okButton.addActionListener(new okListener());
	AbstractButton helpButton = new javax.swing.JButton(manager.getString("ActionHelp"));
	helpButton.addActionListener(new ActionHelpContents());
	bottom.add(okButton);
	bottom.add(helpButton);
	getContentPane().add(bottom);
	pack();
	setLocationRelativeTo(owner);
    }

    /**
     * FilenameFilter accept function.
     * @param dir - a parent File
     * @param name - the file name
     * @return true the file passes the filtering conditions.
     */
    public boolean accept(File dir, String name) {
	String parentDir = dir.getAbsolutePath();
        // Rewrites the platform separator to '/' so the joined path below uses one separator
        // throughout.
        parentDir = parentDir.replace(GUI.fileSeparator.charAt(0), '/');
	File f = new File(parentDir + "/" + name);
	int rows = model.getRowCount();
	// With no rows every entry passes. Directories always pass, so the recursion in
	// `addFilesFromDir` can descend into them, and filters apply only to file names.
	if (rows == 0 || f.isDirectory()) {
	    return true;
	}
	// Rows are combined with OR, and the first matching row accepts the name. For example, with
	// "ends with .class" and "contains Test", Foo.java fails both and is rejected, while
	// FooTest.java passes the second row. The first column is never read.
	for (int i = 0; i < rows; i++) {
	    String item = (String)model.getValueAt(i, 2);
	    
	    // Rows with a blank search string are skipped. If every row is blank, the loop falls
	    // through to false, so every file is rejected, unlike an empty table, which accepts
	    // everything.
	    if (item == null || item.length() == 0) {
		continue;
	    }

	    // A condition that matches none of the `items` strings matches nothing, and the loop moves
	    // on to the next row.
	    String condition = (String)model.getValueAt(i, 1);
	    
	    if (condition.equals(items[0])) {
		if (name.indexOf(item) >= 0) {
		    return true;
		}
	    } else if (condition.equals(items[1])) {
		if (name.indexOf(item) < 0) {
		    return true;
		}
	    } else if (condition.equals(items[2])) {
		if (name.startsWith(item)) {
		    return true;
		}
	    } else if (condition.equals(items[3])) {
		if (name.endsWith(item)) {
		    return true;
		}
	    } else if (condition.equals(items[4])) {
		if (name.equals(item)) {
		    return true;
		}
	    }
	}
	return false;
    }

    /** 
     * Recursively add the filtered files of a directory to the files list.
     * @param inDir - the directory to add filtered files from.
     */
    protected void addFilesFromDir (File inDir) {
	// A missing path or a plain file adds nothing.
	if (inDir.exists() == false || inDir.isDirectory() == false) {
	    return;
	}

	File file = null;
	// `list(this)` runs `accept` on each child name. Returned directories are unfiltered and
	// recursed into, while returned files have already passed the filters.
	String[] f = inDir.list(this);

	if (f == null || f.length == 0) {
	    return;
	}

	String parentDir = inDir.getAbsolutePath();
	parentDir = parentDir.replace(GUI.fileSeparator.charAt(0), '/');

	for (int i = 0; i < f.length; i++) {
	    file = new File(parentDir + "/" + f[i]);
	    if (file.isDirectory()) {
		addFilesFromDir(file);
	    } else {
		files.add(file);
	    }
	}
    }

    /**
     * Return the filtered files as an array.
     * @return the files list as a File array.
     */
    public File[] getFiles () {
	// Commits a cell edit still in progress so the text the user typed reaches the model before
	// `accept` reads it.
	if (table.isEditing()) {
	    table.getCellEditor().stopCellEditing();
	}

	files = new ArrayList();
	addFilesFromDir(directory);
	File[] temp = null;
	// Returns null, not an empty array, when no file passed.
	if (files.size() > 0) {
	    temp = new File[files.size()];
	    files.toArray(temp);
	}
	return temp;
    }

    /** 
     * Create a DirectorySupportDialog and show it, returning the resulting files.
     * @param owner - parent frame.
     * @param directory - the directory to filter.
     */
    public static File[] showDialog(JFrame owner, File directory) {
	DirectorySupportDialog dialog = new DirectorySupportDialog(owner, directory);
	// Blocks until the dialog is hidden, whether by OK or by closing the window.
	dialog.setVisible(true);
	File[] result = dialog.getFiles();
	// Disposed only after `getFiles`, because collecting the files still reads the table model.
	dialog.dispose();
	return result;
    }
}
