package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGridExternalDS;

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
 * A JavaBeans customizer for a JCHiGridExternalDS grid that builds two tabs, a general page and an
 * ExternalGridPropertiesEditor, loaded by class name and created by reflection. setObject passes
 * the grid to every page that was built and subscribes this panel to the page's property events.
 * Each event from a property editor is routed by the editor's type, and for Boolean and Integer
 * editors also by the event's property name, to one setter on the grid. The change is then
 * re-announced to this customizer's own listeners with no old or new value.
 */
public class JCHiGridExternalDSCustomizer extends JPanel 
implements Customizer, PropertyChangeListener
{
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    protected JCHiGridExternalDS target = null;

    protected JTabbedPane tab_manager;
    protected CustomizePage [] pages;

    /**
     * Each entry takes the cached static Class or, when it is null, loads the class by name and
     * stores it. At class initialisation both caches are still null, so both names load here. The
     * array's order sets the tab order.
     */
    protected static final Class[] page_classes = { 
	(JCHiGridExternalDSCustomizer.generalPageClass != null) ? JCHiGridExternalDSCustomizer.generalPageClass : (JCHiGridExternalDSCustomizer.generalPageClass = classForName("com.klg.jclass.higrid.customizer.JCHiGridGeneralPage")),
	(JCHiGridExternalDSCustomizer.externalGridPropertiesEditorClass != null) ? JCHiGridExternalDSCustomizer.externalGridPropertiesEditorClass : (JCHiGridExternalDSCustomizer.externalGridPropertiesEditorClass = classForName("com.klg.jclass.higrid.customizer.ExternalGridPropertiesEditor"))
    };

    public JCHiGridExternalDSCustomizer() {
	init();
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
	support.addPropertyChangeListener(pcl);
    }

    static Class generalPageClass;
    static Class externalGridPropertiesEditorClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so that the static array initialiser
     * needs no checked-exception handling.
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
	// Sized to page_classes; a page whose construction throws is printed and leaves its slot null,
	// which setObject then skips.
	pages = new CustomizePage[page_classes.length];
	for(int counter = 0; counter < page_classes.length; counter++) {
	    try {
		CustomizePage cp = 
		    (CustomizePage)page_classes[counter].newInstance();
		// Each page supplies its own tab title.
		tab_manager.addTab(cp.getPageName(), cp);
		pages[counter] = cp;
	    } catch(Exception ex) {
		ex.printStackTrace();
	    }
	}
	this.add(tab_manager);
	CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    /**
     * Runs the customizer standalone in design-time mode on a new, default grid.
     */
    public static void main(String args[]) {
	Beans.setDesignTime(true);
	Window f = new CustomizerLauncher(LocaleBundle.string("JCHiGridExternalDS"), 
					  new JCHiGridExternalDSCustomizer(), 
					  new JCHiGridExternalDS());
	f.pack();
	f.show();
    }

    public void propertyChange(PropertyChangeEvent e) {
	JCHiGridExternalDS target = this.target;
	// Only property editors are handled; an event from any other source changes nothing and fires
	// nothing.
	if(e.getSource() instanceof PropertyEditor) {
	    PropertyEditor editor = (PropertyEditor)e.getSource();
	    String propertyName = null;
	    // The editor's type picks the setter; ExternalGridPropertiesEditor is tested first and its
	    // value is applied through setGridProperties.
	    if(editor instanceof ExternalGridPropertiesEditor) {
		propertyName = "ExternalGridProperties";
                // A failure here is printed only; propertyName is already set, so listeners are
                // still notified.
                try {
                    ((JCHiGridExternalDS) target).setGridProperties (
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
		// Matching is case-insensitive. An unrecognised name leaves the grid unchanged but still
		// fires, since propertyName is no longer null.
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
		// Only "Node Width" and "Edit Status Width" reach a setter; other names change nothing but
		// are still fired.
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
	    // Because PropertyChangeSupport does not treat two null values as equal, this event is
	    // always delivered.
	    if (propertyName != null)
		support.firePropertyChange(propertyName, null, null);
	}
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
	support.removePropertyChangeListener(pcl);
    }

    /**
     * Anything other than a JCHiGridExternalDS is ignored and leaves the current target unchanged.
     */
    public void setObject(Object o) {
	if(o instanceof JCHiGridExternalDS) {
	    target = (JCHiGridExternalDS)o;
	    for(int page_counter = 0; page_counter < pages.length;
		page_counter++) {
		// Pages that failed to construct in init are skipped.
		if(pages[page_counter] == null) continue;
		pages[page_counter].setBean(target);
		pages[page_counter].addPropertyChangeListener(this);
	    }
	}
    }
}
