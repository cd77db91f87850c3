/*
 * Holds the customizer's Serialization, Data and Format tabs, which share one GridPropertiesEditor
 * and the current JCHiGridNode. The Format tab's content is created only the first time that tab
 * is selected, through the change listener, and then receives the node stored earlier. Until then
 * its slot is empty and the preferred size falls back to 490 by 500.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.SerializationPage;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main Customizer class.
 */
public class CustomizeTabs extends JTabbedPane
    implements ChangeListener {
    private final static boolean TRACE = false;

    public final static int SERIALIZATION_PAGE	= 0;
    public final static int DATA_PAGE 		= 1;
    public final static int FORMAT_PAGE 	= 2;

    DataModelTabs dataTabs;
    
    FormatTabs formatTabs;

    SerializationPage serializationPage;

    GridPropertiesEditor editor;

    /**
     * Kept so that a FormatTabs created later can still be given the node.
     */
    JCHiGridNode node;

    /** 
     * Constructor
     */
    public CustomizeTabs(GridPropertiesEditor editor) {
	this.editor = editor;
	init(editor);
    }

    public Dimension getPreferredSize() {
     	if (formatTabs != null)
	    return formatTabs.getPreferredSize();
	else 
	    return new Dimension(490, 500);
    }

    /** 
     * Initialize the Tabs.
     */
    public void init(GridPropertiesEditor editor) {
	dataTabs = editor.getDataModelTabs();
	serializationPage = new SerializationPage(editor);

	addTab(LocaleBundle.string("Serialization"), serializationPage);

	addTab(LocaleBundle.string("Data"), dataTabs);
	// formatTabs is still null here, so the Format tab has no component until tabChanged replaces
	// it.
	addTab(LocaleBundle.string("Format"), formatTabs);
	
	addChangeListener(this);
	setSelectedIndex(0);

	// Data and Format start disabled, so only Serialization is usable at first.
	setEnabledAt(DATA_PAGE,   false);
	setEnabledAt(FORMAT_PAGE, false);
    }

    public void setJCHiGridNode(JCHiGridNode node) {
	setJCHiGridNode(node, false);
    }

    /** 
     * Set the JCHiGridNode.
     */
    public void setJCHiGridNode(JCHiGridNode node, boolean force) {
	this.node = node;

	// Before the Format tab has been opened there are no format tabs to update; the stored node is
	// passed to them when they are created.
	if (formatTabs != null) {
	    formatTabs.setJCHiGridNode(node);
	}

	// Data tabs are reloaded only when forced or when the node's properties differ by equals.
	if (force || !node.getNodeProperties().equals(dataTabs.getNodeProperties())) {
	    dataTabs.setNodeProperties(node.getNodeProperties());
	}
    }

    /** 
     * ChangeListener interface. 
     *
     * @see javax.swing.event.ChangeEvent
     */
    public void stateChanged( ChangeEvent e )  {
	int tabIndex = getSelectedIndex();
	tabChanged(tabIndex);
    }


    private void tabChanged(int tabIndex) {
	// The format tabs are created lazily on first selection
	if (formatTabs == null && (tabIndex == FORMAT_PAGE)) {
	    // A wait cursor is shown while FormatTabs is built and restored afterwards.
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    formatTabs = new FormatTabs(editor);
	    setComponentAt(FORMAT_PAGE, formatTabs);
            if (node != null) {
		formatTabs.setJCHiGridNode(node);
	    }
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }
}
