package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCMessageHelper;

import java.io.Serializable;

/**
 * The default error handler class used by HiGrid to handle
 * hiGridErrorEvents.
 * The HiGridErrorEvent is passed in to the processError method
 * as a parameter.
 * The default handler shows the exception message in an error dialog.
 */
public class DefaultErrorHandler implements HiGridErrorHandler,Serializable{
  
  static final long serialVersionUID= -2814928107046785138L; 
  
  private HiGrid grid= null;
  /**
   * When false, errors are dropped without any notice.
   */
  private boolean showErrorDialog= true;
  private String errorDialogTitle= null;

  /**
   * Constructs a Default error handler
   * @param grid  instance
   */
  public DefaultErrorHandler(HiGrid grid) {
    super();
    this.grid= grid;
  }
    
   /**
   * Process a HiGridErrorEvent
   * @param error HiGridErrorEvent
   */
  public void processError(HiGridErrorEvent error) {
   
    // The error and its exception are assumed to be non-null.
    Throwable exc= error.getException();
    // display the error
    if(showErrorDialog) {

      // Without a custom title, the localized "Error" string is used.
      String title= (errorDialogTitle != null ? errorDialogTitle : LocaleBundle.string("Error"));
      String msg= exc.getMessage();
      // Throwable.toString gives at least the exception class name, so the dialog never shows an
      // empty message.
      if((msg == null) || (msg.length() == 0))
        msg= exc.toString();
      JCMessageHelper.showError(title, msg);
    }
  }


  /** Sets the title used (if a dialog shows an error) when an exceptional condition is encountered. 
  */
  public void setErrorDialogTitle(String title) {
    this.errorDialogTitle= title;
  }

  /** Specifies whether or not a dialog is to be shown when an exceptional condition is encountered.
  */
  public void setShowErrorDialog(boolean showErrorDialog) {
    this.showErrorDialog= showErrorDialog;
  } 
  
}
