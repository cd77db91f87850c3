package com.klg.jclass.page.awt;

import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;

/**
JCAWT11Printer is a JCPrinter subclass for printing documents using
AWT 1.1. It is subclassed in order to provide cross-platform
printing using AWT.
*/

public class JCAWT11Printer extends JCPrinter {

	/**
	Construct a JCAWT11Printer.
	@throws PrintJobCancelledException If the user cancels out of the dialog.
	*/
	public JCAWT11Printer()
	throws PrintJobCancelledException {
		// The Frame only parents the native print dialog. getPrintJob returns null when the user
		// cancels it, and that is reported as PrintJobCancelledException.
		Frame frame = new Frame();
		printJob = Toolkit.getDefaultToolkit().getPrintJob(frame, "JClass PageLayout", null);
		frame.dispose();
		if (printJob == null) {
			throw new PrintJobCancelledException();
		}
		// The first page draws on this Graphics. beginPage skips creating another one while first
		// is still true.
		graphics = new Graphics2D11(printJob.getGraphics());
		((Graphics2D11)graphics).setFrameRoot();
	}

	public void beginPage(Rectangle2D pageSize, int pageIndex) {
		super.beginPage(pageSize, pageIndex);
		// endPage disposes each page's Graphics, so every later page needs a fresh one from the
		// PrintJob. The first page reuses the one made in the constructor.
		if (!first) {
			Graphics2DBase g = new Graphics2D11(printJob.getGraphics());
			g.setFrameRoot();
			setGraphics(g);
		}
		first = false;
	}

	public void cancel() {
	}

	/**
	 * Ending the PrintJob releases the job to the printer. It happens before the superclass closes
	 * the document.
	 */
	public synchronized void closeDocument(Rectangle2D pageSize) {
		if (printJob != null) {
			printJob.end();
		}
		super.closeDocument(pageSize);
	}

	public void endPage(Rectangle2D pageSize) {
		// In AWT 1.1 printing, disposing the page Graphics finishes that page. It must happen
		// before the superclass ends the page.
		Graphics g = getGraphics();
		if (g != null) {
			g.dispose();
		}
		super.endPage(pageSize);
	}

	public boolean getShowDialog() {
		return showDialog;
	}

	public boolean isImageScalable() {
		return false;
	}

	public void openDocument(Rectangle2D pageSize) {
		super.openDocument(pageSize);
	}

	/**
	Prints the document using AWT 1.1 Printing.
	*/
	public void print(JCDocument document) {
		// The document drives printing by calling back into this printer's openDocument,
		// beginPage, endPage and closeDocument.
		document.print(this);
	}

	protected void printPage(JCDocument document, int pageIndex) {
		// Printer doesn't print pages as it goes.
	}

	/**
	Register the document with the printer.
	*/
	public void registerDocument(JCDocument doc) {
		document = doc;
	}

	/**
	Sets the Graphics. Will be used by PageLayout documents.
	*/
	public void setGraphics(Graphics2D g) {
		graphics = g;
	}

	/**
	Sets whether a dialog should be displayed.
	*/
	public void setShowDialog(boolean show) {
		this.showDialog = show;
	}

	public void setup() {
	}

	protected PrintJob printJob;
	protected JCDocument document;

	public boolean showDialog = true;

	protected boolean first = true;

	/**
	Exception thrown when the user cancels out of the PrintJob dialog.
	*/
	public static class PrintJobCancelledException
	extends java.lang.Exception{
		public PrintJobCancelledException()	{
			super("User elected not to print");
		}
	}
}
