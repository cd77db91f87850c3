/*
 * Shows a modal list of names supplied by a ChooserDialogParent and reports the chosen index back
 * to it. The list is filled from parent.getChoiceList() during construction and again on each
 * refresh call. OK passes the selected index to parent.choiceSelected before closing, while Cancel
 * and the window close box close without reporting anything.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
   Chooser Dialog used for choosing item from the list.
 */
public class ChooserDialog extends JDialog 
    implements ActionListener 
{
    /**
     * Holds the parent's current choice list; every refresh replaces it.
     */
    Vector        choiceNames = new Vector();
    ChooserDialogParent parent;
    JList  	  list;
    DefaultListModel listModel;
    JButton       buttonOk; 
    JButton       buttonCancel; 


    /**
     * The constructor.
     */
    public ChooserDialog(ChooserDialogParent parent) {
	super((Frame)null, parent.getTitle());
	setModal(true);
	// Assigned before init because init runs refresh, which reads the choices from parent.
	this.parent = parent;
	init();        
    }

    /**
     * ActionListener interface.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof JButton) {
	    JButton button = (JButton)e.getSource();
	    if (button.equals(buttonOk)) {
		// Report the selection to the parent
		getChoiceSelected();
		// The selection is reported first, then the dialog is hidden and disposed.
		closeDialog();
	    } else if (button.equals(buttonCancel)) {
		closeDialog();
	    }
	}    
    }

    void closeDialog() {
	setVisible(false);
	dispose();
    }

    /**
     * Passes the index of the selected choice to the parent.
     */
    public void getChoiceSelected() {
	// With no row selected, JList reports -1, so the parent receives -1.
	parent.choiceSelected(list.getSelectedIndex());
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public Dimension getPreferredSize() {
	// Fixed size; pack in init uses it, and getMinimumSize returns the same value.
	return new Dimension(200, 200);
    }

    /**
     * Initialize.
     */
    public void init() {
	getContentPane().setLayout(new BorderLayout());

	listModel = new DefaultListModel();
	list = new JList(listModel);

	Container buttonPanel	= new JPanel();
	buttonOk        	= new JButton(LocaleBundle.string("OK"));
	buttonCancel    	= new JButton(LocaleBundle.string("Cancel"));
	
	// Add the listeners
	buttonOk.addActionListener(this);
	buttonCancel.addActionListener(this);
    
	// Build the button bar
	buttonPanel.add(buttonOk);
	buttonPanel.add(buttonCancel);    

	getContentPane().add(new JScrollPane(list), "Center");
	getContentPane().add(buttonPanel, "South");
	
	pack();
	refresh();
	addWindowListener(new WindowAdapter () {
		public void windowClosing(WindowEvent e) {
		    closeDialog();
		}
	    });
    }
    
    public void refresh() {
	// Old entries are cleared first so repeated calls don't append duplicates; a null choice list
	// leaves the list empty.
	listModel.removeAllElements();
	choiceNames = parent.getChoiceList();
	if (choiceNames != null) {
	    Enumeration e = choiceNames.elements();
	    while (e.hasMoreElements()) {
		listModel.addElement((String)e.nextElement());
	    }
	}
    }

    public void setVisible(boolean visible) {
	if(visible) {
	    // Centers the dialog over its parent container: for example, a parent at x=100 with width
	    // 800 and a dialog width of 200 gives 100 + (800-200)/2 = 400.
	    int xLoc = getParent().getBounds().x + 
		(getParent().getBounds().width - getBounds().width)/2;
	    int yLoc = getParent().getBounds().y + 
		(getParent().getBounds().height - getBounds().height)/2;
	    // The position is applied only when both coordinates are non-negative; otherwise the
	    // dialog keeps its current location.
	    if (xLoc >=0 && yLoc >=0) setLocation(xLoc, yLoc);
	}
	super.setVisible(visible);
    }
}
