package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.JCLocaleManager;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

/**
 * A view of a jar file class dependencies. The class structure of the jar is shown in a
 * tree table, where as a user recursively expands the tree, the dependencies of each class
 * are shown in the right column.
 */
public class DependencyView extends JScrollPane implements TreeWillExpandListener {

    protected JCTreeTable table;
    protected DependencyTreeModel model;
    
    public DependencyView(TreePath[] paths, String jarName) {
	model = new DependencyTreeModel(paths, jarName);

        table = new JCTreeTable(model);
        table.setShowNodeLines(1);
        // With auto-resize off, the preferred widths from configureColumns are kept and wide rows
        // scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        setViewportView(table);
        // The root is hidden but its handles are shown, so each top-level path passed in can be
        // expanded on its own.
        table.setRootVisible(false);
        table.setShowsRootHandles(true);

        configureColumns();
	table.addTreeWillExpandListener(this);
    }

    public void configureColumns () {
        // Columns are found by the model's column names; JTable.getColumn throws
        // IllegalArgumentException if a name has no matching column.
        TableColumn col = table.getColumn(model.columnNames[0]);
        col.setPreferredWidth(200);
        col = table.getColumn(model.columnNames[1]);
	col.setPreferredWidth(300);
    }

    /**
     * Create and return a JCMDIFrame containing a dependencies view.
     * @param paths - the TreePaths to the top-level tree nodes to show. 
     * @param jarName - the jar file name
     */
    static public JCMDIFrame createDependencyViewFrame(TreePath[] paths, String jarName) {
       JCMDIFrame mdiFrame = new JCMDIFrame (JCLocaleManager.getDefault().getString("Dependency Viewer Menu Item"),
					    true,  /* resizable */
					    true,  /* closable */
					    true,  /* maximizable */
					    true); /* iconifiable */
       
	DependencyView dependencyView = new DependencyView(paths, jarName);
	mdiFrame.getContentPane().add(dependencyView);
        // Matches the content pane to the table colour so the area below the last row blends in.
        mdiFrame.getContentPane().setBackground((Color)UIManager.get("Table.background"));
        return mdiFrame;
    }

    public JCTreeTable getTreeTable() {
	return table;
    }

    public void treeWillCollapse(TreeExpansionEvent evt) {
	// do nothing
    }
    
    /**
     * Runs before the node opens, so the dependencies the model adds for this path are already
     * children when the expansion is drawn.
     */
    public void treeWillExpand(TreeExpansionEvent evt) {
	TreePath path = evt.getPath();
	model.findAndAddDependencies(path);
    }

}
