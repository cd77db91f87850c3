package com.klg.jclass.util.swing;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

/**
 * Builds an icon from rows of characters, one character a pixel; each character is drawn in the
 * colour set for it, and characters with no colour are transparent.
 */
public class JCIconCreator {

    protected int width;
    protected int height;
    protected Map colors = new HashMap();
    protected String[] pixels = new String[0];

    public JCIconCreator() {
        this(0, 0);
    }

    public JCIconCreator(int width, int height) {
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setColor(char c, Color color) {
        colors.put(Character.valueOf(c), color);
    }

    public void setPixels(String[] pixels) {
        this.pixels = pixels;
    }

    /** Forgets the pixels; the colours stay. */
    public void clear() {
        pixels = new String[0];
    }

    public ImageIcon getIcon() {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height),
                                                BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height && y < pixels.length; y++) {
            String row = pixels[y];
            for (int x = 0; x < width && x < row.length(); x++) {
                Color c = (Color) colors.get(Character.valueOf(row.charAt(x)));
                if (c != null) {
                    image.setRGB(x, y, c.getRGB());
                }
            }
        }
        return new ImageIcon(image);
    }
}
