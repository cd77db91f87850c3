package com.klg.jclass.page.render;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.Markup;
import com.klg.jclass.util.ServerRenderable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ImageMarker extends Render and implements FlowMarker. It works with either Images
 * or Components, an ImageMarker object acts as a marker and renderer for
 * embedding images into a document.
 *
 *
 *
 * @see com.klg.jclass.page.JCPageableContent
 * @see com.klg.jclass.page.document.Documentable
 * @see RTFDocument
 */
public class ImageMarker extends Render implements Cloneable, FlowMarker, ImageObserver {

    /** indicates whether the image is to be embedded in-line with text */
    protected boolean embedded = false;
    private int imageID;
    private static ImComponent imageComponent = new ImComponent();
    /**
     * The MediaTracker is static, so every ImageMarker shares it; MediaTracker needs a Component,
     * which is all ImComponent supplies.
     */
    private static MediaTracker tracker = new MediaTracker(imageComponent);
    private static int nextImageID = 0;
    protected ImageRender image;

    /**
    Creates an ImageMarker object with no ImageRender.
    */
    public ImageMarker() {
        super();
        this.image = null;
    }

    /**
     * Creates an ImageMarker object with the provided ImageRender.
     *
     * @param image
     *            the ImageRender for this marker
     */
    public ImageMarker(ImageRender image) {
        super();
        this.image = image;
    }

    /**
     * Creates an ImageMarker object with the provided ImageRender
     * and the desired embedded state true/false
     *
     * @param image
     *            the ImageRender for this marker
     * @param embedded
     *            whether if the image is to be embedded
     */
    public ImageMarker(ImageRender image, boolean embedded) {
        super();
        this.image = image;
        this.embedded = embedded;
    }

    /**
     * Create a clone of this ImageMarker
     *
     * @return Object
     */
    public Object clone() {
        return (ImageMarker) super.clone();
    }

    /**
     * Draw the ImageMarker to the specified Graphics2D.
     *
     * @param d
     *            the Graphics2D document to draw to.
     */
    public void draw(Graphics2D d) {
        // The image must be set first: the no-argument constructor leaves it null, and this line
        // dereferences it.
        Object source = (Object) this.image.getImage();
        Image im = null;
        // Only Markup targets receive output; any other Graphics2D returns without drawing.
        if (!(d instanceof Markup)) {
            return;
        }
        Markup md = (Markup) d;

        JCUnit.Dimension size = image.getSize();
        // Sizes are converted to points and truncated to int. A width or height of 0 means the
        // size is unspecified and is filled in below.
        int tmpW = (int) JCUnit.getAsPoints(size.units, size.width);
        int tmpH = (int) JCUnit.getAsPoints(size.units, size.height);

        if (source instanceof Component) {
            Component comp = (Component) source;
            int w = comp.getWidth();
            int h = comp.getHeight();

            // A component that has not been laid out reports 0. An off-screen ServerRenderable
            // gets the Graphics before its preferred size is asked for, and the preferred size
            // fills any zero side.
            if (w == 0 || h == 0) {
                if (!comp.isShowing() && comp instanceof ServerRenderable) {
                    ((ServerRenderable) comp).setGraphics(d);
                }
                Dimension dim = comp.getPreferredSize();
                if (w == 0) {
                    w = dim.width;
                }
                if (h == 0) {
                    h = dim.height;
                }
            }
            // a missing dimension is derived from the component's aspect ratio
            if (tmpH == 0 && tmpW == 0) {
                tmpH = h;
                tmpW = w;
            } else if (tmpH == 0) {
                // Multiplying before dividing keeps integer precision. For example, a 200x100
                // component with tmpW 50 gives tmpH = 100*50/200 = 25.
                tmpH = h*tmpW/w;
            } else if (tmpW == 0) {
                tmpW = w*tmpH/h;
            }
            // The component is resized only when the output size differs, so it paints at exactly
            // the output size.
            if (tmpH != h || tmpW != w) {
                comp.setSize(tmpW, tmpH);
            }
            im = comp.createImage(tmpW, tmpH);
            if (im == null) {
                // the component could not create an off-screen image
                return;
            }
            Graphics g = im.getGraphics();
            g.setClip(new Rectangle(0, 0, tmpW, tmpH));

            // An off-screen ServerRenderable paints itself, and a showing component paints itself
            // in place. Anything else is painted through a CellRendererPane, whose last argument
            // asks for validation before painting.
            if (!comp.isShowing() && comp instanceof ServerRenderable) {
                ((ServerRenderable) comp).serverPaint(g);
            } else if (comp.isShowing()) {
                comp.paint(g);
            } else {
                CellRendererPane rp = new CellRendererPane();
                rp.paintComponent(g, comp, new Frame(), 0, 0, tmpW, tmpH, true);
            }
            g.dispose();
        } else if (source instanceof Image || source instanceof Icon) {
            if (source instanceof Image) {
                im = (Image) source;
            } else if (source instanceof ImageIcon) {
                im = ((ImageIcon) source).getImage();
            } else {
                throw new IllegalArgumentException("Unknown Icon type");
            }
            // Width and height are -1 until loaded; imageUpdate on this observer records them into
            // the bounds as they arrive.
            int w = im.getWidth(this);
            int h = im.getHeight(this);
            if (w != tmpW || h != tmpH) {
                im = im.getScaledInstance(tmpW == 0 ? -1 : tmpW, tmpH == 0 ? -1 : tmpH, Image.SCALE_DEFAULT);
            }
            // Waiting on the tracker makes sure the possibly scaled image is fully loaded before
            // output. An interruption is ignored, and the image is output as far as it has loaded.
            tracker.addImage(im, imageID);
            try {
                tracker.waitForID(imageID);
            } catch (InterruptedException e) {
            }
            if (tmpW == 0) {
                tmpW = im.getWidth(this);
            }
            if (tmpH == 0) {
                tmpH = im.getHeight(this);
            }
        } else if (!(source instanceof EPSImage)) {
            // EPS images are accepted but produce no image here
            throw new IllegalArgumentException("Bad image type");
        }

        String halign = null, valign = null;
        // An embedded image gets only a vertical alignment against the text line, and a
        // non-embedded one only a horizontal alignment; the other value stays null.
        if (embedded) {
            valign = getVAlign(image.getVerticalAlignment());
        } else {
            halign = getHAlign(image.getAlignment());
        }

        // An EPS source leaves im null, so it produces no output here.
        if (im != null) {
            md.outputImage(im, tmpW, tmpH, Color.white, this, halign, valign);
            if (source instanceof Image || source instanceof Icon) {
                // The image is removed from the shared tracker after output, so the tracker does
                // not keep every image drawn.
                tracker.removeImage(im);
            }
        }
    }

    /**
     * Maps 2 to "left" and 3 to "right"; every other value is "center".
     */
    private String getHAlign(int halign) {
        switch (halign) {
            case 2:
                return "left";
            case 3:
                return "right";
        }
        return "center";
    }

    /**
     * @return the ImageRender associated with this marker
     */
    public ImageRender getImage() {
        return image;
    }

    /**
     * Maps 2 and 6 to "top" and 1 and 7 to "bottom"; every other value is "middle".
     */
    private String getVAlign(int valign) {
        switch (valign) {
            case 2:
            case 6:
                return "top";
            case 1:
            case 7:
                return "bottom";
        }
        return "middle";
    }

    /**
     * Receives image loading updates and records the image size in the
     * bounds when they have no width or height yet.
     *
     * @param img
     *            the Image
     * @param infoflags
     *            the Image status
     * @param x
     *            the x position to update the image at
     * @param y
     *            the y position to update the image at
     * @param width
     *            the width of the image
     * @param height
     *            the height of the image
     * @return false once the whole image is loaded, true otherwise
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // The size is recorded only once both width and height are known, and only into a bound
        // that is still zero, so an explicit size always wins.
        if ((infoflags & ImageObserver.WIDTH) != 0 && (infoflags & ImageObserver.HEIGHT) != 0) {
            if (bounds.getWidth().isZero()) {
                bounds.setWidth(new JCUnit.Measure(JCUnit.POINTS, width));
            }
            if (bounds.getHeight().isZero()) {
                bounds.setHeight(new JCUnit.Measure(JCUnit.POINTS, height));
            }
            // no further updates are needed once the whole image is loaded
            if (((infoflags & ImageObserver.ALLBITS) != 0)) {
                return false;
            }
            return true;
        }
        return true;
    }

    /** returns true */
    public boolean isAtomic() {
        return true;
    }

    /**
     * @return true if this is an embedded marker
     */
    public boolean isEmbedded() {
        return embedded;
    }

    /**
     * @param image
     *            ImageRender the ImageRender for this marker.
     */
    public void setImage(ImageRender image) {
        this.image = image;
    }

    /**
     * Component used only to construct the shared MediaTracker.
     * It's a Component not a JComponent.
     */
    protected static class ImComponent extends Component {

    }
}
