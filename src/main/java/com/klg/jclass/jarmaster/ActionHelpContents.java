package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCHelpPane;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;

// A C T I O N  H E L P C O N T E N T S
//
class ActionHelpContents extends JCAction
{
	/**
	 * The dialog, pane and contents URL are shared by all instances; only viewURL belongs to each
	 * instance. Every construction overwrites contentsURL.
	 */
	protected static JDialog helpDialog= null;
	protected static JCHelpPane helpPane= null;
	protected static URL contentsURL= null;
	protected URL viewURL= null;
	protected static JCLocaleManager static_lm = null;

	/** initializes the non-instance members of this class. */
	static {
		// Registers the help-file names before any constructor looks them up.
		static_lm = JCLocaleManager.getDefault();
		static_lm.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
	}

	public ActionHelpContents()
	{
        this( JCLocaleManager.getDefault().getString("Action Help Contents Title Help File"));
	}
	
	public ActionHelpContents( String viewURLString )
	{
	    super(JCLocaleManager.getDefault().getString("HelpContentsMenu Item"),
	                    JCLocaleManager.getDefault().getMnemonic("HelpContentsMnemonic"),
	                    null);
		try
		    {
		    // If a URL is malformed, the message is printed and the URL stays null.
		    String rootURL = "file:" + GUI.jclassHome + "docs/jarmaster/";
		    contentsURL = new URL(rootURL + JCLocaleManager.getDefault().getString("Action Help Contents Help File"));
			viewURL= new URL(rootURL + viewURLString);
        } catch (MalformedURLException mue) {
            System.out.println("Malformed URL: " + mue);
      } catch (IOException ioe)
        {
        System.out.println("IOException: " + ioe);
        }
	}

	/**
	 * When invoked from within a modal dialog, any existing help window is disposed and rebuilt.
	 * Otherwise it is reused and pointed at this instance's page.
	 */
	public void actionPerformed( ActionEvent e )
	{
		// if this was generated from a modal dialog box and we already have a helpDialog
		// Window open, close it!
		if (isParentModalDialog((Component)e.getSource()) == true && helpDialog != null)
		    {
		    helpDialog.dispose();
		    helpDialog= null;
		    }
		// If the helpDialog Window has not been created yet, create it!
		if (helpDialog == null)
		    {
			// A null owner and non-modal, so it stays independent of the window that opened it.
			helpDialog= new JDialog((Frame)null, JCLocaleManager.getDefault().getString("HelpDialogTitle"), false);
			helpPane= new JCHelpPane(contentsURL, viewURL, null);
			helpDialog.getContentPane().add(helpPane);
		    helpDialog.setSize(640, 480);
		    }
	    // Move the help dialog to the front. If it has just been created, it will
	    // already be there. This call will move it to the front if it already existed.
	    else
	        {
	        helpPane.setViewPage(viewURL); // change to new location, if necessary
	        }
		helpDialog.show();
	}

	/**
	 * The nearest enclosing JDialog decides. With no dialog among the parents, the result is
	 * false.
	 */
	protected boolean isParentModalDialog(Component comp)
	{
		Component c= comp.getParent();
		while (c != null)
		    {
			if (c instanceof JDialog)
				return ((JDialog) c).isModal();
			c= c.getParent();
		}
		return false;
	}
}
