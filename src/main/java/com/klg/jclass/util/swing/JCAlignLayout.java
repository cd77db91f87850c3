package com.klg.jclass.util.swing;

import java.awt.Component;

/**
 * Lines up children in columns, typically a label and its control on each row: each column is
 * as wide as its widest child, the last column takes the extra width, and each child keeps its
 * preferred height, centred in its row.
 */
public class JCAlignLayout extends JCGridLayout {

    public JCAlignLayout() {
        this(2, 5, 5);
    }

    public JCAlignLayout(int columns, int hgap, int vgap) {
        super(0, columns, hgap, vgap);
    }

    protected void spread(int[] widths, int extra) {
        widths[widths.length - 1] += extra;
    }

    protected void place(Component c, int x, int y, int w, int h) {
        int ph = Math.min(c.getPreferredSize().height, h);
        c.setBounds(x, y + (h - ph) / 2, w, ph);
    }
}
