/*
 * Shows one rendered print page as an image centered on a gray backdrop, for use inside a scroll
 * pane. Its preferred size is fixed at construction, so the scroll pane's extent follows the page
 * size passed in. setImage swaps in a new rendering, flushes the old one and repaints.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

class PrintPage extends JPanel {

	static final long serialVersionUID = 947507678212036162L;
	/**
	 * Returned as is by getPreferredSize and never recomputed from the image, so a new paper size
	 * needs a new PrintPage.
	 */
	protected Dimension preferredDimension;
    protected transient Image page;
    
    PrintPage(Dimension preferredDimension) {
        this.preferredDimension = preferredDimension;
    }


    /**
     * Releases the image's resources if the panel is collected while it still holds one.
     */
    protected void finalize() throws Throwable {
        if (page != null) {
            page.flush();
        }
    }


    public Dimension getPreferredSize() {
        return preferredDimension;
    }


    public void paintComponent(Graphics g) {
        Dimension windowSize = getSize();

        // Paint the entire background gray
        g.setColor( Color.gray );
        g.fillRect( 0, 0, windowSize.width, windowSize.height );

        if (page != null) {
            // Paint a rectangle for "paper" at center of background
            Dimension pageSize = new Dimension(page.getWidth(this), page.getHeight(this));

            // Centers the image; for example, in a 650-pixel-wide area a 612-wide page gets x =
            // (650 - 612) / 2 = 19, while a page wider than the area gets a negative origin and is
            // clipped on both sides.
            Point paperOrigin = new Point((windowSize.width - pageSize.width)
                                          / 2,
                                          (windowSize.height - pageSize.height)
                                          / 2);

            int paperPadding = 1;
            g.setColor(Color.black);
            // The outline starts two pixels above and left of the image and the white fill one
            // pixel, which leaves a one-pixel white margin on the top and left sides.
            g.drawRect(paperOrigin.x - paperPadding - 1,
                       paperOrigin.y - paperPadding - 1,
                       pageSize.width + paperPadding + 1,
                       pageSize.height + paperPadding + 1);
            g.setColor(Color.white);
            g.fillRect(paperOrigin.x - paperPadding,
                       paperOrigin.y - paperPadding,
                       pageSize.width + paperPadding,
                       pageSize.height + paperPadding);

            g.drawImage(page, paperOrigin.x, paperOrigin.y, this);
        }
    }


    /**
     * Flushes the image being replaced, then repaints; passing null leaves only the gray backdrop,
     * because paintComponent skips the paper.
     */
    public void setImage(Image newImage) {
        if (page != null) {
            page.flush();
        }
        page = newImage;
        repaint();
    }
}
