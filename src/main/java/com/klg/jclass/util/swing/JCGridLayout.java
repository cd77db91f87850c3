package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A grid in which each column is as wide as its widest child and each row as tall as its tallest
 * child, unlike GridLayout's equal cells. Children fill their cells and are placed row by row.
 * A rows or cols value of 0 means "as many as needed". Extra space is shared equally.
 */
public class JCGridLayout implements LayoutManager {

    protected int rows, cols, hgap, vgap;

    public JCGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    public JCGridLayout(int rows, int cols, int hgap, int vgap) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /** {rows, cols} for n children. */
    protected int[] shape(int n) {
        if (cols > 0) {
            return new int[] { Math.max(Math.max(rows, 1), (n + cols - 1) / cols), cols };
        }
        int r = Math.max(rows, 1);
        return new int[] { r, Math.max(1, (n + r - 1) / r) };
    }

    /** Widths of the columns [0] and heights of the rows [1], from the children's sizes. */
    protected int[][] sizes(Container parent, boolean preferred) {
        int n = parent.getComponentCount();
        int[] s = shape(n);
        int[] w = new int[s[1]];
        int[] h = new int[s[0]];
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            int r = i / s[1], col = i % s[1];
            w[col] = Math.max(w[col], d.width);
            h[r] = Math.max(h[r], d.height);
        }
        return new int[][] { w, h };
    }

    private Dimension size(Container parent, boolean preferred) {
        int[][] s = sizes(parent, preferred);
        int w = 0, h = 0;
        for (int i = 0; i < s[0].length; i++) {
            w += s[0][i];
        }
        for (int i = 0; i < s[1].length; i++) {
            h += s[1][i];
        }
        Insets in = parent.getInsets();
        return new Dimension(w + (s[0].length - 1) * hgap + in.left + in.right,
                             h + (s[1].length - 1) * vgap + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    /** Shares extra space among the columns; a subclass may give it elsewhere. */
    protected void spread(int[] widths, int extra) {
        for (int i = 0; i < widths.length; i++) {
            widths[i] += extra / widths.length;
        }
    }

    public void layoutContainer(Container parent) {
        int[][] s = sizes(parent, true);
        Dimension pref = preferredLayoutSize(parent);
        int extraW = parent.getWidth() - pref.width;
        int extraH = parent.getHeight() - pref.height;
        if (extraW > 0) {
            spread(s[0], extraW);
        }
        if (extraH > 0) {
            for (int i = 0; i < s[1].length; i++) {
                s[1][i] += extraH / s[1].length;
            }
        }
        Insets in = parent.getInsets();
        int n = parent.getComponentCount();
        int y = in.top;
        for (int r = 0, i = 0; r < s[1].length && i < n; r++) {
            int x = in.left;
            for (int c = 0; c < s[0].length && i < n; c++, i++) {
                place(parent.getComponent(i), x, y, s[0][c], s[1][r]);
                x += s[0][c] + hgap;
            }
            y += s[1][r] + vgap;
        }
    }

    /** Puts a child into its cell; by default it fills the cell. */
    protected void place(Component c, int x, int y, int w, int h) {
        c.setBounds(x, y, w, h);
    }
}
