/*
 * Modal dialog that renders a HiGrid's print output one page at a time and offers navigation,
 * printing and page-setup buttons. The constructor sizes the grid's PrintGrid12 to the printer
 * job's default page through initialize and registers it with the PrinterJob. showPage then draws
 * a page with its print method onto an offscreen image and hands that image to a PrintPage inside
 * the scroll pane. The grid's printing flag is set on construction and cleared by close, which
 * both the Close button and closing the window reach.
 */
package com.klg.jclass.higrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrintPreview extends JDialog
                          implements WindowListener, ActionListener {

	static final long serialVersionUID = -3450555077594570366L;

	protected transient JButton firstButton;
    protected transient JButton prevButton;
    protected transient JButton nextButton;
    protected transient JButton lastButton;
    protected transient JButton printButton;
    protected transient JButton printAllButton;
    protected transient JButton pageFormatButton;
    protected transient JButton closeButton;
    protected transient JLabel status;
    protected transient JScrollPane pane;
    /**
     * Null when no printer job is available; in that case showPage and setVisible only clear the
     * grid's printing flag.
     */
    protected transient PrinterJob job;
    protected transient PageFormat pageFormat;
    protected transient PrintGrid12 printGrid;
    protected transient HiGrid grid;
    protected transient PrintPage printPage;
    protected transient int currentPage = 0;


    public PrintPreview(Frame parent, String title, HiGrid hiGrid) {
        super(parent, title);
        // Because the dialog is modal, setVisible(true) blocks the caller until close hides it.
        setModal(true);

        grid = hiGrid;

        // Everything you need to print
        job = PrinterJob.getPrinterJob();

        // With no job the constructor stops here, so printGrid, the buttons, the pane and status
        // stay null.
        if (job == null) {
            return;
        }

        printGrid = grid.getPrintGrid();

        grid.setPrinting(true);

        pageFormat = job.defaultPage();
        // Must run before createPage and showPage: it sets the page format that getPageWidth and
        // getPageHeight read, and it counts the pages.
        printGrid.initialize(pageFormat);

        job.setJobName("HiGrid Print");
        // The same PrintGrid12 is registered as both Printable and Pageable, so the job takes its
        // page count from getNumberOfPages.
        job.setPrintable(printGrid, pageFormat);
        job.setPageable(printGrid);

        //////////////////////
        // Buttons and layout
        //////////////////////
        getContentPane().setLayout(new BorderLayout());
        setBackground( Color.lightGray );

        // Left-aligned row of navigation and print buttons
        JPanel panel1 = new JPanel();
        panel1.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

        panel1.add(firstButton =
                   new JButton(LocaleBundle.string("PrintPreviewFirst")));
        firstButton.addActionListener(this);

        panel1.add(prevButton =
                   new JButton(LocaleBundle.string("PrintPreviewPrevious")));
        prevButton.addActionListener(this);

        panel1.add(nextButton =
                   new JButton(LocaleBundle.string("PrintPreviewNext")));
        nextButton.addActionListener(this);

        panel1.add(lastButton =
                   new JButton(LocaleBundle.string("PrintPreviewLast")));
        lastButton.addActionListener(this);

        panel1.add(printButton =
                   new JButton(LocaleBundle.string("PrintPreviewPrint")));
        printButton.addActionListener(this);

        panel1.add(printAllButton =
                   new JButton(LocaleBundle.string("PrintPreviewPrintAll")));
        printAllButton.addActionListener(this);

        panel1.add(pageFormatButton =
                   new JButton(LocaleBundle.string("PrintPreviewPageFormat")));
        pageFormatButton.addActionListener(this);

        panel1.add(closeButton =
                   new JButton(LocaleBundle.string("PrintPreviewClose")));
        closeButton.addActionListener(this);

        pane = new JScrollPane();

        createPage();

        getContentPane().add(panel1, "North");
        getContentPane().add(pane, "Center");
        status = new JLabel("", JLabel.LEFT);
        getContentPane().add(status, "South");
        addWindowListener(this);
        setSize(650, 500);

        showPage(0);
    }


    ////////////////////////
    // ActionListener Events
    ////////////////////////
    public void actionPerformed(ActionEvent e) {
    	
        if(e.getSource() instanceof JButton){
            JButton b = (JButton) e.getSource();

            if (b.equals(firstButton)) {
                showPage(0);

            } else if (b.equals(prevButton)) {
                if (currentPage > 0)
                    showPage(currentPage-1);

            } else if (b.equals(nextButton)) {
                if (currentPage < getNumPages() -1)
                    showPage(currentPage+1);

            } else if (b.equals(lastButton)) {
                // With zero pages this asks for page -1, which PrintGrid12.print answers with
                // NO_SUCH_PAGE, so nothing is drawn on the image.
                showPage( getNumPages() - 1);

            } else if (b.equals(printButton)) {
                if (job != null) {
                    try {
                        // Print shows the system print dialog and prints only if the user confirms
                        // it; Print All below skips the dialog. In both cases a PrinterException
                        // is only written to standard output.
                        if (job.printDialog())
                            job.print();
                    } catch (PrinterException ex) {
                        System.out.println( ex);
                    }
                }

            } else if (b.equals(printAllButton)) {
                if (job != null) {
                    try {
                        job.print();
                    } catch (PrinterException ex) {
                        System.out.println( ex);
                    }
                }

            } else if (b.equals(pageFormatButton)) {
                // pageDialog returns the unchanged format when cancelled. The job is registered
                // again and initialize runs again because the page count and the row-page breaks
                // depend on the format.
                pageFormat = job.pageDialog( pageFormat);
                job.setPrintable(printGrid, pageFormat);
                job.setPageable(printGrid);
                printGrid.initialize( pageFormat );
                // Recreate the page component for the new format
                createPage();
                showPage(0);

            } else if (b.equals(closeButton)) {
                close();
            }
        }
    }


    public void close() {
        grid.setPrinting(false);

        setVisible( false);
        this.dispose();
    }


    /**
     * The page is sized to the full paper rather than to the imageable area, since print draws the
     * header and footer in the margins.
     */
    public void createPage() {
        // Remove the old PrintPage
        if (printPage != null) {
            pane.remove(printPage);
        }
        printPage = new PrintPage(new Dimension(getPageWidth(),
                                                getPageHeight()));

        pane.add(printPage);
        pane.setViewportView(printPage);

        // Sets the panel's size at once, before the next layout; the scroll pane is then set 5%
        // larger, for example 642 x 831 for a 612 x 792 page.
        printPage.setSize(printPage.getPreferredSize());

        // This increases image size by 5%
        pane.setSize(new Dimension(
                         (int) (getPageWidth() * 1.05), (int) (getPageHeight() * 1.05)));

        getContentPane().doLayout();
    }


    public int getNumPages() {
        return printGrid.getTotalNumPages();
    }


    /**
     * Full paper height in points (1/72 inch), cut to an int.
     */
    public int getPageHeight() {
        return printGrid.getPageHeight();
    }


    public int getPageWidth() {
        return printGrid.getPageWidth();
    }


    public void setVisible(boolean show) {
        // Each time the dialog is shown it renders page 0 again; without a job or print grid
        // nothing is rendered and the printing flag is cleared before the dialog appears.
        if (show) {
            if (job != null && printGrid != null) {
                // Always start with showing page 1
                showPage(0);
            } else {
                grid.setPrinting( false);
            }
        }

        super.setVisible( show);
    }

    public void showPage( int pageNum ) {
        if (job == null) {
            grid.setPrinting( false);
            return;
        }

        currentPage = pageNum;
        // createImage returns null while the grid area is not displayable, so a white
        // BufferedImage of the same size is used instead.
        Image pImage =
            grid.getGridArea().createImage( getPageWidth(), getPageHeight() );
        if (pImage == null) {
            pImage = new BufferedImage(getPageWidth(), getPageHeight(),
                                       BufferedImage.TYPE_INT_RGB);
            Graphics bg = pImage.getGraphics();
            bg.setColor(Color.white);
            bg.fillRect(0, 0, getPageWidth(), getPageHeight());
            bg.dispose();
        }
        Graphics g = pImage.getGraphics();

        // Draws header, rows and footer for this index; for an index outside 0 to the page count
        // minus one, print returns NO_SUCH_PAGE and the image stays as it was created.
        printGrid.print(g, printGrid.getPageFormat(), currentPage);
        printPage.setImage(pImage);
        g.dispose();

        status.setText(" " +
                       LocaleBundle.string("PrintTextPage") + " " +
                       (currentPage+1) + " " + LocaleBundle.string("PrintTextOf") +
                       " " + getNumPages() + "."
        );
    }


    //////////////////////////////////////
    //WindowListener interface
    //////////////////////////////////////
    public void windowClosing(WindowEvent e)      { close(); }
    /**
     * Only closing the window needs handling; the other window events are ignored.
     */
    public void windowOpened(WindowEvent e)       {}
    public void windowIconified(WindowEvent e)    {}
    public void windowDeiconified(WindowEvent e)  {}
    public void windowClosed(WindowEvent e)       {}
    public void windowActivated(WindowEvent e)    {}
    public void windowDeactivated(WindowEvent e)  {}
}
