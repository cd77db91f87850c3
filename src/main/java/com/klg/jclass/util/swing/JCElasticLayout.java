/*
 * Sizes and places a container's visible children along one axis, chosen by horizontal, with gap
 * pixels between neighbours. preferredLayoutSize and minimumLayoutSize both go through size, which
 * adds up lengths along the axis and takes the largest extent across it. layoutContainer starts
 * each child at its preferred size. It then gives any slack along the axis in equal shares to the
 * children whose maximum is longer than their preferred length. along and across map a Dimension
 * onto the two axes, so the same code serves rows and columns.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible children in one row or one column at their preferred sizes. Space left over
 * along the line goes in equal parts to the children that can grow (maximum size larger than
 * preferred). Across the line the children are placed by the alignment.
 */
public class JCElasticLayout implements LayoutManager {

    /** Alignments across the line: stretch to the full width/height, or keep the preferred size. */
    public static final int FILL = 0;
    public static final int START = 1;
    public static final int CENTER = 2;
    public static final int END = 3;

    protected boolean horizontal;
    protected int gap;
    protected int alignment = FILL;

    public JCElasticLayout(boolean horizontal, int gap) {
        this.horizontal = horizontal;
        this.gap = gap;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Nothing is recorded per child; the children are read from the parent on every call.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private int along(Dimension d) {
        return horizontal ? d.width : d.height;
    }

    private int across(Dimension d) {
        return horizontal ? d.height : d.width;
    }

    /**
     * Hidden children add neither length nor gap. Example, horizontal: widths 10, 20 and 30 with
     * gap 5 give 60 + 2*5 = 70, plus the left and right insets.
     */
    private Dimension size(Container parent, boolean preferred) {
        int a = 0, b = 0, n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            a += along(d);
            b = Math.max(b, across(d));
            n++;
        }
        // The max keeps an empty container at zero length instead of minus one gap.
        a += Math.max(0, n - 1) * gap;
        Insets in = parent.getInsets();
        return horizontal ? new Dimension(a + in.left + in.right, b + in.top + in.bottom)
                          : new Dimension(b + in.left + in.right, a + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Dimension pref = preferredLayoutSize(parent);
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int lineLength = horizontal ? width : height;
        int lineWidth = horizontal ? height : width;
        // along(pref) includes the insets but lineLength does not, so they are added back.
        // Example: width 200, insets 10 each side, preferred 120 gives 180 - 120 + 20 = 80.
        int extra = lineLength - along(pref) + (horizontal ? in.left + in.right : in.top + in.bottom);
        int growers = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible() && along(c.getMaximumSize()) > along(c.getPreferredSize())) {
                growers++;
            }
        }
        int pos = horizontal ? in.left : in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            int len = along(d);
            // When space is short, extra is not positive; children keep their preferred length and
            // run past the parent's edge.
            if (extra > 0 && growers > 0 && along(c.getMaximumSize()) > len) {
                // Integer division: 80 spread over 3 growers gives 26 each, and the 2 pixels left
                // are not used.
                len += extra / growers;
            }
            int w = alignment == FILL ? lineWidth : Math.min(across(d), lineWidth);
            // CENTER puts half the slack before the child and END all of it. FILL and START get no
            // offset, as does any other value.
            int off = alignment == CENTER ? (lineWidth - w) / 2 : alignment == END ? lineWidth - w : 0;
            if (horizontal) {
                c.setBounds(pos, in.top + off, len, w);
            } else {
                c.setBounds(in.left + off, pos, w, len);
            }
            pos += len + gap;
        }
    }
}
