package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGrid;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A JavaBeans customizer for a JCHiGrid that shows one tab per class in page_classes: a general
 * page and a GridPropertiesEditor, both loaded by name and created by reflection. setObject hands
 * the grid to each page and subscribes this panel to their property events. propertyChange finds
 * the source editor by its type, and for Boolean and Integer editors also by the event's property
 * name. It then calls the matching grid setter and re-fires a change to this customizer's own
 * listeners. A page that fails to instantiate stays null and is skipped.
 */
public class JCHiGridCustomizer extends JPanel 
implements Customizer, PropertyChangeListener
{
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected JCHiGrid target = null;

    protected JTabbedPane tab_manager;
    protected CustomizePage [] pages;

    /**
     * Each entry reuses the cached static Class if it is set, or else loads it by name and caches
     * it. During class initialisation the caches are still null, so both names are loaded. Array
     * order is tab order.
     */
    protected static final Class[] page_classes = { 
	(JCHiGridCustomizer.generalPageClass != null) ? JCHiGridCustomizer.generalPageClass : (JCHiGridCustomizer.generalPageClass = classForName("com.klg.jclass.higrid.customizer.JCHiGridGeneralPage")),
	(JCHiGridCustomizer.gridPropertiesEditorClass != null) ? JCHiGridCustomizer.gridPropertiesEditorClass : (JCHiGridCustomizer.gridPropertiesEditorClass = classForName("com.klg.jclass.higrid.customizer.GridPropertiesEditor"))
    };

    public JCHiGridCustomizer() {
	init();
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	support.addPropertyChangeListener(pcl);
    }

    static Class generalPageClass;
    static Class gridPropertiesEditorClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, which a
     * static initialiser may throw.
     */
    static Class classForName(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException cnfe) {
	    throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
	}
    }

    public JTabbedPane getTabManager() {
	return tab_manager;
    }

    public void init() {
	this.setLayout(new GridLayout(1,1));
	tab_manager = new JTabbedPane();
	// One slot per page class; a slot whose page fails to construct stays null, and setObject
	// skips it.
	pages = new CustomizePage[page_classes.length];
	for(int counter = 0; counter < page_classes.length; counter++) {
	    try {
		CustomizePage cp = 
		    (CustomizePage)page_classes[counter].newInstance();
		tab_manager.addTab(cp.getPageName(), cp);
		pages[counter] = cp;
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }
	}
	this.add(tab_manager);
	CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    public static void main(String args[]) {
	Beans.setDesignTime(true);
	Window f = new CustomizerLauncher(LocaleBundle.string("JCHiGrid"), 
					  new JCHiGridCustomizer(), 
					  new JCHiGrid());
	f.pack();
	f.show();
    }

    public void propertyChange(PropertyChangeEvent e) {
	// Local copy of the target, so every setter below acts on one grid.
	JCHiGrid target = this.target;
	// Events from sources other than property editors are ignored.
	if(e.getSource() instanceof PropertyEditor) {
	    PropertyEditor editor = (PropertyEditor)e.getSource();
	    String propertyName = null;
	    if(editor instanceof GridPropertiesEditor) {
		propertyName = "GridProperties";
                // A failure in setGridProperties is only printed; propertyName is already set, so
                // the change is still re-fired.
                try {
                    ((JCHiGrid) target).setGridProperties (
                        (GridProperties) editor.getValue ());
                } catch (Exception gpe) {
                    gpe.printStackTrace ();
                }
	    } else if(editor instanceof FolderIconStyleEditor) {
		propertyName = "folderIconStyle";
		(target).setFolderIconStyle(
		    ((Integer) editor.getValue()).intValue());
	    } else if(editor instanceof HorizontalScrollbarDisplayEditor) {
		propertyName = "horizontalScrollbarDisplay";
		(target).setHorizontalScrollbarDisplay(
		    ((Integer)editor.getValue()).intValue());
	    } else if(editor instanceof BooleanEditor) {
		// Names match case-insensitively. A name not listed here sets nothing, but it still leaves
		// propertyName non-null, so an event is fired.
		Boolean b = (Boolean)editor.getValue();
		propertyName = e.getPropertyName();
		if(propertyName.equalsIgnoreCase("Allow Popup Menu")) {
		    target.setAllowPopupMenu(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Allow Row Selection")) {
		    target.setAllowRowSelection(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Allow Sorting")) {
		    target.setAllowSorting(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Batched")) {
		    target.setBatched(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Beep On Invalid")) {
		    target.setBeepOnInvalid(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Connections Visible")) {
		    target.setConnectionsVisible(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Editable")) {
		    target.setEditable(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("EditorHidden")) {
		    target.setEditorHidden(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Level Indented")) {
		    target.setLevelIndented(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase(
		    "Print Folders And Connections")) {
		    target.setPrintFoldersAndConnections(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Rowtip Visible")) {
		    target.setRowtipVisible(b.booleanValue());
		} else if(propertyName.equalsIgnoreCase("Sort Icons Visible")) {
		    target.setSortIconsVisible(b.booleanValue());
		}
	    } else if(editor instanceof IntegerEditor) {
		// Only "Node Width" and "Edit Status Width" set anything; any other name still fires the
		// event.
		Integer i = (Integer)editor.getValue();
		propertyName = e.getPropertyName();
		if(propertyName.equalsIgnoreCase("Node Width")) {
		    target.setNodeWidth(i.intValue());
		} else if(propertyName.equalsIgnoreCase("Edit Status Width")) {
		    target.setEditStatusWidth(i.intValue());
		}
	    } else if(editor instanceof PrintFormatEditor) {
		propertyName = "printFormat";
		target.setPrintFormat(((Integer)editor.getValue()).intValue());
	    } else if(editor instanceof RowSelectionModeEditor) {
		propertyName = "rowSelectionMode";
		target.setRowSelectionMode(((Integer)editor.getValue()).intValue());
	    } else if(editor instanceof VerticalScrollbarDisplayEditor) {
		propertyName = "verticalScrollbarDisplay";
		target.setVerticalScrollbarDisplay(((Integer)editor.getValue()).intValue());
	    }
	    // PropertyChangeSupport never treats two null values as equal, so this always reaches
	    // listeners with no old or new value.
	    if (propertyName != null)
		support.firePropertyChange(propertyName, null, null);
	}
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	support.removePropertyChangeListener(pcl);
    }

    /**
     * Objects that are not JCHiGrid are ignored, and the previous target stays in place.
     */
    public void setObject(Object o) {
	if(o instanceof JCHiGrid) {
	    target = (JCHiGrid)o;
	    for(int page_counter = 0; page_counter < pages.length;
		page_counter++) {
		// Skips pages that failed to construct in init.
		if(pages[page_counter] == null) continue;
		pages[page_counter].setBean(target);
		pages[page_counter].addPropertyChangeListener(this);
	    }
	}
    }
}
