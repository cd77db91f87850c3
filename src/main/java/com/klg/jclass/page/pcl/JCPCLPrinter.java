package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.util.JCDebug;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.OutputStream;

/**
JCPCLPrinter is a JCPrinter subclass for printing PCL documents.
It writes the PCL command stream to the OutputStream it is
constructed with.
*/
public class JCPCLPrinter extends JCPrinter {

	/**
	 * Sizes are in points at 72 per inch. For example, Letter is 8.5 x 11 inches, which is 612 x
	 * 792.
	 */
	protected static final Rectangle2D.Double letter = new Rectangle2D.Double (0, 0, 612.0, 792.0);
	protected static final Rectangle2D.Double legal = new Rectangle2D.Double (0, 0, 612.0, 1008.0);
	protected static final Rectangle2D.Double executive = new Rectangle2D.Double (0, 0, 522.0, 756.0);
	protected static final Rectangle2D.Double ledger = new Rectangle2D.Double (0, 0, 792.0, 1224.0);
	protected static final Rectangle2D.Double a4 = new Rectangle2D.Double (0, 0, 595.3, 841.9);
	protected static final Rectangle2D.Double a3 = new Rectangle2D.Double (0, 0, 841.9, 1190.6);
	protected Rectangle2D oldPageSize = null;
	protected boolean isGL2Mode = false;
	protected Rectangle2D currentPageSize;

	/**
	Construct a JCPCLPrinter using the specified OutputStream.
	@param os The specified OutputStream.
	*/
	public JCPCLPrinter (OutputStream os) {

		this.os = os;
		// Loads the PCL font tables so that FontPCL.decode can resolve font names.
		FontPCL.getAllFonts ();
	}

	/**
	Construct a JCPCLPrinter using the specified OutputStream, FontParser, custom font jar location, and custom font
	extension.
	@param os The specified OutputStream.
	@param fp The specified FontParser.
	@param jarLocation String specifying the location of the font jar.
	@param fileExtension String specifying the filename extension, such as "tfm", "pfm", or "ttf".
	@param userBundleName the class name of the users class found in the class path.
	*/
	public JCPCLPrinter (OutputStream os,
						 FontParser fp,
						 String jarLocation,
						 String fileExtension,
						 String userBundleName) {

		this.os = os;
		FontPCL.getAllFonts (fp, jarLocation, fileExtension, userBundleName);

	}

	public void beginPage (Rectangle2D pageSize, int pageIndex) {

		super.beginPage (pageSize, pageIndex);
		if (graphics != null) {
			// Paper and clip setup below is sent as PCL commands, so GL/2 mode is left first.
			if (isGL2Mode) {
				((Graphics2DPCL)graphics).exitGl2Mode (); // get out of GL/2 Mode
			}
		}

		// The first call only records the size and reports no change, because openDocument has
		// already set up that page.
		boolean paperChanged = paperChanged (pageSize);

		if (paperChanged) {
			setupPage (pageSize);
		}

		// getGraphics creates the Graphics2DPCL on first use, so this is never null here.
		Graphics2DPCL g2d = (Graphics2DPCL)getGraphics ();
		g2d.initialiseClip (pageSize);

	}

	public void closeDocument (Rectangle2D pageSize) {

		if (graphics != null) {
			if (isGL2Mode) {
				((Graphics2DPCL)graphics).exitGl2Mode (); // get out of GL/2 Mode
			}
		}
		// do a full reset
		output ("" + (char)27 + "E");
		// Universal Exit Language
		output ("" + (char)27 + "%-12345X");
		super.closeDocument (pageSize);
		graphics.dispose ();

	}

	public void endPage (Rectangle2D pageSize) {

		if (graphics != null) {
			if (isGL2Mode) {
				((Graphics2DPCL)graphics).exitGl2Mode (); // get out of GL/2 Mode
			}
		}

		// Form feed: eject the current page.
		output ("" + (char)12);

		super.endPage (pageSize);

	}

	/**
	Gets the graphics that can be used to draw Java2D shapes and strings to.
	@return A Graphics2D of type Graphics2DPCL.
	*/
	public Graphics getGraphics () {

		if (graphics == null) {
			graphics = new Graphics2DPCL (os, this);
			((Graphics2DPCL)graphics).setFrameRoot ();
		}
		return graphics;

	}

	protected int getPaperCode (double width, double height) {

		// These are PCL page-size codes. Letter (2) is used when no known size fits.
		int PageSize = 2; // default to Letter Page
		// Swapping makes the match independent of orientation, so width is always the shorter
		// side.
		if (width > height) {
			double temp = width;
			width = height;
			height = temp;
		}
		// Shrink the size by 9 points to allow for rounding errors
		width -= 9.0;
		// Sizes are checked from narrowest up, and the first rectangle that holds the shrunk size
		// wins. Letter 612x792 becomes 603x783, too wide for Executive and A4, so it matches
		// Letter. Contains excludes the far edge.
		height -= 9.0;
		if (executive.contains (width, height)) {
			PageSize = 1;
		} else if (a4.contains (width, height)) {
			PageSize = 26;
		} else if (letter.contains (width, height)) {
			PageSize = 2;
		} else if (legal.contains (width, height)) {
			PageSize = 3;
		} else if (ledger.contains (width, height)) {
			PageSize = 6;
		} else if (a3.contains (width, height)) {
			PageSize = 27;
		}
		return PageSize;

	}

	public boolean isImageScalable () {

		return true;

	}

	public void openDocument (Rectangle2D bounds) {
		super.openDocument (bounds);

		// force the font to be sent again
		Graphics g = getGraphics ();
		// The printer reset below discards the printer's current font, so each document must
		// resend it.
		if (g != null) {
			((Graphics2DPCL)g).resetFont = true;
		}

		// Universal Exit Language
		output ("" + (char)27 + "%-12345X");
		// do a full reset
		output ("" + (char)27 + "E");
		// Unit of measure: 720 units per inch
		output ("" + (char)27 + "&u720D");

		// General page setup
		setupPage (bounds);

	}

	protected boolean paperChanged (Rectangle2D pageSize) {

		if (oldPageSize == null) {
			// The size is cloned so later changes by the caller do not alter the recorded size.
			oldPageSize = (Rectangle2D)pageSize.clone ();
			return false;
		}
		return !oldPageSize.equals (pageSize) || !currentPageSize.equals (pageSize);

	}

	public void setup () {

	}

	protected void setupPage (Rectangle2D pageSize) {

		JCDebug.print ("pcl", "Setting up page (" + pageSize.getX () + ", " + pageSize.getY () + ") " +
					pageSize.getWidth () + "x" + pageSize.getHeight () + "\n");
		currentPageSize = (Rectangle2D)pageSize.clone ();
		int PaperCode = getPaperCode (pageSize.getWidth (), pageSize.getHeight ());
		// Select paper size
		output ("" + (char)27 + "&l" + PaperCode + "A");
		if (isLandscape (pageSize.getWidth (), pageSize.getHeight ())) // Select page orientation
		{
			output ("" + (char)27 + "&l" + "1" + "O");
		} else {
			output ("" + (char)27 + "&l" + "0" + "O");
		}
		output ("" + (char)27 + "&l" + "0" + "e" + "0C"); // zero margins
		output ("" + (char)27 + "*p" + "0" + "x" + "0" + "Y");
		// The picture frame spans from the origin to the page's far corner, scaled by
		// Graphics2DPCL.DECIPOINT. The frame anchor is then set to the current cursor position,
		// which was just moved to 0,0.
		output ("" + (char)27 + "*c" +
				(pageSize.getX () + pageSize.getWidth ()) * Graphics2DPCL.DECIPOINT + "x" +
				(pageSize.getY () + pageSize.getHeight ()) * Graphics2DPCL.DECIPOINT
				+ "Y" +
				"\n" + (char)27 + "*c" + "0" + "T");

	}
}
