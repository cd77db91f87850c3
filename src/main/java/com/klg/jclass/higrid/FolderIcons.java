/*
 * Draws expand and collapse icons as character-grid pictures and installs them in a
 * FolderIconStyle. setStyle maps each pixel character to a colour in a fresh JCIconCreator, picks
 * a pair of closed and open pictures for the requested style, and turns them into images. The 3D
 * line styles build their pictures with box at sizes 9, 11 and 13 instead of using fixed tables.
 * Each call replaces the style's icons, and the leaf slot is always cleared.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;

/**
 * Builds the folder icons of the predefined styles other than the shortcut style, and hands
 * them to the FolderIconStyle (index 0 closed, 1 open, 2 leaf).
 */
class FolderIcons implements Serializable {

    static final long serialVersionUID = 5114907271316440817L;

    // 'y' folder body, 'd' dark edge, 'w' highlight
    private static final String folderClosed[] = {
        "  dddd       ",
        " dwwwwd      ",
        "dddddddddddd ",
        "dwwwwwwwwwwyd",
        "dwyyyyyyyyyyd",
        "dwyyyyyyyyyyd",
        "dwyyyyyyyyyyd",
        "dwyyyyyyyyyyd",
        "dwyyyyyyyyyyd",
        "dddddddddddd ",
    };

    /**
     * Same 13 by 10 grid as the closed folder.
     */
    private static final String folderOpen[] = {
        "  dddd       ",
        " dwwwwd      ",
        "ddwwwwddddd  ",
        "dw        d  ",
        "dw dddddddddd",
        "dwdyyyyyyyyyd",
        "dwdyyyyyyyyd ",
        "ddyyyyyyyyyd ",
        "ddyyyyyyyyd  ",
        "dddddddddd   ",
    };

    /**
     * The triangle and turner pictures are 9 by 9.
     */
    private static final String triangleClosed[] = {
        "  .      ",
        "  ..     ",
        "  ...    ",
        "  ....   ",
        "  .....  ",
        "  ....   ",
        "  ...    ",
        "  ..     ",
        "  .      ",
    };

    private static final String triangleOpen[] = {
        "         ",
        "         ",
        ".........",
        " ....... ",
        "  .....  ",
        "   ...   ",
        "    .    ",
        "         ",
        "         ",
    };

    private static final String turnerClosed[] = {
        "  ..     ",
        "   ..    ",
        "    ..   ",
        "     ..  ",
        "      .. ",
        "     ..  ",
        "    ..   ",
        "   ..    ",
        "  ..     ",
    };

    private static final String turnerOpen[] = {
        "         ",
        "         ",
        ".       .",
        "..     ..",
        " ..   .. ",
        "  .. ..  ",
        "   ...   ",
        "    .    ",
        "         ",
    };

    private HiGrid grid;
    /**
     * Receives the icons; each setStyle call overwrites its slots 0, 1 and 2.
     */
    private FolderIconStyle style;

    FolderIcons(HiGrid grid, FolderIconStyle style) {
        this.grid = grid;
        this.style = style;
    }

    void setStyle(int folderIconStyle) {
        JCIconCreator c = new JCIconCreator();
        c.setColor('.', Color.black);
        c.setColor('d', Color.darkGray);
        c.setColor('w', Color.white);
        c.setColor('y', new Color(235, 235, 128));
        // 'g' appears only in the boxes that box builds, as their face.
        c.setColor('g', Color.lightGray);
        switch (folderIconStyle) {
        case FolderIconStyle.FOLDER_ICON_STYLE_FOLDER:
            set(c, folderClosed, folderOpen);
            break;
        case FolderIconStyle.FOLDER_ICON_STYLE_TRIANGLE:
            set(c, triangleClosed, triangleOpen);
            break;
        case FolderIconStyle.FOLDER_ICON_STYLE_SMALL_LINE_3D:
            set(c, box(9, false), box(9, true));
            break;
        case FolderIconStyle.FOLDER_ICON_STYLE_MEDIUM_LINE_3D:
            set(c, box(11, false), box(11, true));
            break;
        case FolderIconStyle.FOLDER_ICON_STYLE_LARGE_LINE_3D:
            set(c, box(13, false), box(13, true));
            break;
        // Any style value not listed here, including unknown ones, gets the turner pictures.
        default:
            set(c, turnerClosed, turnerOpen);
        }
    }

    private void set(JCIconCreator c, String[] closed, String[] open) {
        style.setIcon(image(c, closed), 0);
        style.setIcon(image(c, open), 1);
        // Leaf rows get no icon in any of these styles.
        style.setIcon(null, 2);
    }

    private static Image image(JCIconCreator c, String[] pixels) {
        // Each picture is sized by its first row's width and its row count, so rows must be equal
        // in length and the array must not be empty.
        c.setSize(pixels[0].length(), pixels.length);
        // The creator is reused for the closed and the open picture, so it is cleared to keep the
        // first picture's pixels out of the second.
        c.clear();
        c.setPixels(pixels);
        return c.getIcon().getImage();
    }

    /**
     * A raised square of the given size (white top and left, dark bottom and right) holding a
     * minus sign, and a plus sign when closed.
     */
    private static String[] box(int n, boolean open) {
        // For example, with n = 9 and mid = 4: column 8 and row 8 are 'd' (checked first, so they
        // take the corners), column 0 and row 0 are 'w', row 4 columns 2 to 6 form the minus, and
        // when closed column 4 rows 2 to 6 add the plus; all other pixels are 'g'.
        String[] rows = new String[n];
        int mid = n / 2;
        for (int y = 0; y < n; y++) {
            StringBuffer b = new StringBuffer();
            for (int x = 0; x < n; x++) {
                char ch = 'g';
                if (x == n - 1 || y == n - 1) {
                    ch = 'd';
                } else if (x == 0 || y == 0) {
                    ch = 'w';
                } else if ((y == mid && x >= 2 && x <= n - 3)
                           || (!open && x == mid && y >= 2 && y <= n - 3)) {
                    ch = '.';
                }
                b.append(ch);
            }
            rows[y] = b.toString();
        }
        return rows;
    }
}
