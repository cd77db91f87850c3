package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.Utilities;
import com.klg.jclass.cell.renderers.JCStringCellRenderer;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * Label renderer that shows a label, an image indicating that sorting is occurring when sorting is occurring on a column. Used for
 * SortCellLabels.
 */
public class SortLabelCellRenderer extends JCStringCellRenderer implements HiGridHeaderRenderer {
    
    static final long serialVersionUID = -8549022746709463592L;

    /** Sort using arrows */
    public static final int ICON_ARROW = 1;
    /** Sort using triangles */
    public static final int ICON_TRIANGLE = 2;
    /** Used when no icon is displayed for sorting */
    public static final int ICON_NONE = 3;

    /**
     * Each string is one pixel row. 's', 'l' and 'd' take the sort, light and dark colors set in
     * makeImage. makeImages uses the row count for both sides, so rows must be as long as the
     * table (13 here).
     */
    protected static final String arrowAscendingPixels[] = {".............", // +0
	    ".............", // +1
	    "...ssss......", // +2
	    "..s...ss.....", // +3 xxx
	    ".s....sss....", // +4 xxxx
	    ".s.... ss....", // +5
	    ".s.....sss...", // +6
	    ".......sss...", // +7
	    "....sssssssss", // +8 xxx
	    ".....sssssss.", // +9 xx
	    "......sssss..", // +10 x
	    ".......sss...", // +11 x
	    "........s...." // +12 x
    };

    protected static final String arrowDescendingPixels[] = {".............", // +0
	    ".............", // +1
	    "........s....", // +2 x
	    ".......sss...", // +3 x
	    "......sssss..", // +4 x
	    ".....sssssss.", // +5 xx
	    "....sssssssss", // +6 xxx
	    ".......sss...", // +7
	    ".s.....sss...", // +8
	    ".s.... ss....", // +9
	    ".s....sss....", // +10 xxxx
	    "..s...ss.....", // +11 xxx
	    "...ssss......" // +12 xxx
    };

    protected static final String triangleAscendingPixels[] = {".............", // +0
	    ".............", // +1
	    ".............", // +2
	    ".............", // +3
	    ".............", // +4
	    "......d......", // +5
	    ".....d.l.....", // +6
	    "....d...l....", // +7
	    "...d.....l...", // +8
	    "..dllllllll..", // +9
	    ".............", // +10
	    ".............", // +11
	    ".............", // +12
    };

    protected static final String triangleDescendingPixels[] = {".............", // +0
	    ".............", // +1
	    ".............", // +2
	    ".............", // +3
	    ".............", // +4
	    "..ddddddddd..", // +5
	    "...d.....l...", // +6
	    "....d...l....", // +7
	    ".....d.l.....", // +8
	    "......l......", // +9
	    ".............", // +10
	    ".............", // +11
	    ".............", // +12
    };

    /**
     * Single-entry tables, so the NONE images are 1 by 1.
     */
    protected static final String noneAscendingPixels[] = { "" };
    protected static final String noneDescendingPixels[] = { "" };

    /**
     * Images and colors are static, so changing them affects every renderer instance.
     */
    protected static transient JCIconCreator creator = null;
    protected static transient Image ascendingImage = null;
    protected static transient Image descendingImage = null;

    /**
     * Pixels between the label and the icon, and between the icon and the right edge.
     */
    protected static int CLIP_ARROW_SPACING = 2;
    protected static Color DEFAULT_SORT_COLOR = Color.blue;

    protected static Color sortColor = null;
    protected static Color lightColor = null;
    protected static Color darkColor = null;

    /**
     * Fixed results for pure white and black. brighter() of white and darker() of black would
     * otherwise leave the color unchanged.
     */
    private static final Color WHITE_BRIGHTER = new Color(200, 200, 200);
    private static final Color WHITE_DARKER = new Color(140, 140, 140);
    private static final Color BLACK_BRIGHTER = new Color(125, 125, 125);
    private static final Color BLACK_DARKER = new Color(75, 75, 75);

    private static final double FACTOR = 0.50;

    public SortLabelCellRenderer() {
	// The shared images are built only when none exist yet. ARROW comes last and sets the colors to
	// DEFAULT_SORT_COLOR, so the first renderer starts with blue arrows.
	if (ascendingImage == null || descendingImage == null) {
	    setImages(ICON_NONE);
	    setImages(ICON_TRIANGLE);
	    setImages(ICON_ARROW);
	}
    }

    protected static Color brighter(Color sClr) {

	if (sClr.equals(Color.white)) {
	    return WHITE_BRIGHTER;
	}
	if (sClr.equals(Color.black)) {
	    return BLACK_BRIGHTER;
	}
	// Each channel moves halfway to 255: blue (0,0,255) gives (127,127,255).
	int red = sClr.getRed();
	int i = red + (int) (((double) (255 - red) * FACTOR));
	int blue = sClr.getBlue();

	blue = blue + (int) (((double) (255 - blue) * FACTOR));

	int grn = sClr.getGreen();

	grn = grn + (int) (((double) (255 - grn) * FACTOR));
	return new Color(Math.min(i, 255), Math.min(grn, 255), Math.min(blue, 255));
    }

    protected static Color darker(Color sClr) {

	if (sClr.equals(Color.white)) {
	    return WHITE_DARKER;
	}
	if (sClr.equals(Color.black)) {
	    return BLACK_DARKER;
	}
	return sClr.darker();
    }

    /**
     * Draw the cell renderer. Override in subclasses to provide custom renderering
     */
    public void draw(Graphics g, JCCellInfo info, Object value, boolean isPrint) {
	// draw the label part
	super.draw(g, info, ((SortLabel) value).getLabel(), isPrint);

	// Draw the arrow
	int direction = ((SortLabel) value).getDirection();

	// If the column isn't sorted yet, don't display an arrow
	if (direction == SortGrid.UNKNOWN) {
	    // Direction 0 is SortGrid.UNKNOWN, so no icon is drawn.
	    return;
	}

	// draw the appropriate image based on the ascending or descending state
	Image image = (direction == SortGrid.ASCENDING) ? ascendingImage : descendingImage;
	Rectangle r = info.getDrawingArea();
	int alignment = info.getHorizontalAlignment();

	int x = 0;
	// Draw at the left edge of the cell by default, but for these alignments
	// draw it at the right edge of the cell
	if (alignment == SwingConstants.CENTER || alignment == SwingConstants.LEFT) {
	    // Right edge: a 100-pixel cell with a 13-pixel icon gives x = 100 - 13 - 2 = 85.
	    x = r.width - image.getWidth(null) - CLIP_ARROW_SPACING;
	}

	int y = 0;

	// The icon area is cleared to the cell background before the icon is drawn over the label.
	g.setColor(info.getBackground());
	g.fillRect(x, y, image.getWidth(null), image.getHeight(null));
	g.drawImage(image, x, y, info.getBackground(), null);

	// Handle clip drawing if column is too narrow.
	Dimension p = getPreferredSize(g, info, value);
	// The preferred size includes the icon, so clip arrows show when label plus icon do not fit.
	if (p.width > r.width || p.height > r.height) {
	    // only draw clip hints when the cell has clip hints enabled
	    if (info.getClipHints() != 0) {
		g.setColor(Color.black);
		Utilities.drawClipArrows(g, info, p, SwingConstants.SOUTH_EAST, drawClipArrowOutline);
	    }
	}
    }

    /**
     * Returns the ascending image being used by SortLabelCellRenderer.
     * @return Image The image. Can be null.
     */
    public static Image getAscendingImage() {
	return ascendingImage;
    }

    /**
     * Returns the descending image being ussed by SortLabelCellRenderer.
     * @return Image The image. Can be null.
     */
    public static Image getDescendingImage() {
	return descendingImage;
    }

    /**
     * Returns the preferred size for the contents of this cell in this SortLabelCellRenderer
     * @param g the current graphics context
     * @param info the JCCellInfo structure for this cell
     * @param value the data object in this cell
     * @return the preferred size for displaying all text & graphics on a line for this cell
     */
    public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
	// Values that are not SortLabels are sized as plain strings.
	if (value == null || (!(value instanceof SortLabel))) {
	    return super.getPreferredSize(g, info, value);
	}

	// For a Sort label, we compute the label size plus the width of
	// the arrow we're going to add, and then add space in between.
	Dimension size = super.getPreferredSize(g, info, ((SortLabel) value).getLabel());
	// Width grows by icon width plus spacing, e.g. 60 + 13 + 2 = 75. The ascending image stands
	// for both directions. getWidth(null) is -1 while unknown, hence the check.
	int width = ascendingImage.getWidth(null);
	if (width > 0) {
	    size.width += width + CLIP_ARROW_SPACING;
	}
	return size;
    }

    /**
     * Creates an image for the SortLabelCellRenderer based on the icon type (ARROW, TRIANGLE or NONE)
     * @param icon the kind of image required (ARROW, TRIANGLE or NONE)
     */
    protected static void makeImage(int icon) {
	// we need to make an image for this label
	if (creator == null) {
	    // Created lazily and shared by all images.
	    creator = new JCIconCreator();
	}
	// Colors are set before the table is chosen, so they apply to whichever icon is built. Unknown
	// icon values build arrows.
	creator.setColor('s', sortColor);
	creator.setColor('l', lightColor);
	creator.setColor('d', darkColor);

	switch (icon) {
	case ICON_TRIANGLE:
	    makeImages(triangleAscendingPixels, triangleDescendingPixels);
	    break;
	case ICON_NONE:
	    makeImages(noneAscendingPixels, noneDescendingPixels);
	    break;
	case ICON_ARROW:
	default:
	    makeImages(arrowAscendingPixels, arrowDescendingPixels);
	}
    }

    protected static void makeImages(String aPixels[], String dPixels[]) {
	// Square image whose side is the row count. clear() runs before the second table is loaded.
	creator.setSize(aPixels.length, aPixels.length);
	creator.setPixels(aPixels);
	ascendingImage = creator.getIcon().getImage();
	creator.clear();
	creator.setSize(dPixels.length, dPixels.length);
	creator.setPixels(dPixels);
	descendingImage = creator.getIcon().getImage();
    }

    /**
     * Sets the ascending image to use with the SortLabelCellRenderer.
     * @param sortImage the ascending image to use.
     */
    public static void setAscendingImage(Image sortImage) {
	// Replaces the shared image for every renderer until setImages rebuilds it.
	ascendingImage = sortImage;
    }

    /**
     * Sets the descending image to use with the SortLabelCellRenderer.
     * @param sortImage the descending image to use.
     */
    public static void setDescendingImage(Image sortImage) {
	descendingImage = sortImage;
    }

    /**
     * Sets the ascending and descending images in the SortLabelCellRenderer.
     * @param icon the type of image required (ARROW, TRIANGLE or NONE)
     */
    public static void setImages(int icon) {

	switch (icon) {
	case ICON_TRIANGLE:
	    // Triangles always use fixed white and black and ignore any sort color. Other kinds get
	    // DEFAULT_SORT_COLOR.
	    sortColor = Color.white;
	    lightColor = Color.white;
	    darkColor = Color.black;
	    makeImage(icon);
	    break;
	default:
	    setImages(icon, DEFAULT_SORT_COLOR);
	    break;
	}
    }

    /**
     * Sets the ascending and descending images as well as setting the sort color within the SortLabelCellRenderer.
     * @param icon the type of image required (ARROW, TRIANGLE or NONE)
     * @param c The coloring for the sort image
     */
    public static void setImages(int icon, Color c) {

	// Colors must be set before makeImage reads them.
	setSortColor(c);
	makeImage(icon);
    }

    protected static void setSortColor(Color c) {
	if (c == null) {
	    // A null color falls back to DEFAULT_SORT_COLOR.
	    c = DEFAULT_SORT_COLOR;
	}
	sortColor = c;
	lightColor = brighter(sortColor);
	darkColor = darker(sortColor);
    }

    /**
     * Swaps the ascending icon with the descending icon
     */
    public static void swapImages() {
	// Only the current images are swapped. The next setImages call builds them in the usual order
	// again.
	Image temp = ascendingImage;
	ascendingImage = descendingImage;
	descendingImage = temp;
    }
}
