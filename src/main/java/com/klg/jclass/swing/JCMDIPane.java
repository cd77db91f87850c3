package com.klg.jclass.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * A desktop pane for JCMDIFrames. The menu bar and tool bar given to it are installed into the
 * window that holds the pane (the tool bar at the top of the window's content pane); while a
 * JCMDIFrame that has bars of its own is active, its bars are shown instead. In a scroll pane
 * the pane fills the view and grows to hold frames moved past its edge.
 */
public class JCMDIPane extends JDesktopPane implements Scrollable {

    protected JMenuBar mdiMenuBar;
    protected JToolBar mdiToolBar;
    protected boolean maximized = false;

    /** The bars now in the window, and the root pane they were put into. */
    private JMenuBar shownMenuBar;
    private JToolBar shownToolBar;
    private JRootPane installedIn;

    private final FrameWatcher watcher = new FrameWatcher();

    /** The frames in the order they were added. */
    private final Vector order = new Vector();

    public JCMDIPane() {
        setDesktopManager(new CloseManager());
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                    showBars(activeFrame());
                }
            }
        });
    }

    public void setMDIMenuBar(JMenuBar bar) {
        mdiMenuBar = bar;
        showBars(activeFrame());
    }

    public void setMDIToolBar(JToolBar bar) {
        mdiToolBar = bar;
        showBars(activeFrame());
    }

    /**
     * Returns the front-most frame that is not iconified, or null.
     */
    public JInternalFrame getTopFrame() {
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JInternalFrame && comps[i].isVisible()) {
                return (JInternalFrame) comps[i];
            }
        }
        return null;
    }

    public boolean isMaximized() {
        return maximized;
    }

    /**
     * Sets whether frames are shown maximized; applies to the open frames and to frames added
     * later. Maximizing or restoring a frame by hand changes this setting too.
     */
    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
        JInternalFrame[] frames = getAllFrames();
        // Maximizing a frame selects it and brings it to the front: go from the back, keep the order.
        JInternalFrame selected = activeFrame();
        for (int i = frames.length - 1; i >= 0; i--) {
            if (!maximized || !frames[i].isIcon()) {
                maximize(frames[i]);
                frames[i].moveToFront();
            }
        }
        if (selected != null && !selected.isSelected()) {
            try {
                selected.setSelected(true);
            } catch (PropertyVetoException e) {
            }
        }
    }

    private void maximize(JInternalFrame f) {
        if (f.isMaximizable() && f.isMaximum() != maximized) {
            try {
                f.setMaximum(maximized);
            } catch (PropertyVetoException e) {
            }
        }
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (comp instanceof JInternalFrame) {
            JInternalFrame f = (JInternalFrame) comp;
            if (!order.contains(f)) {
                order.addElement(f);
            }
            f.removePropertyChangeListener(watcher);
            f.addPropertyChangeListener(watcher);
            f.removeComponentListener(watcher);
            f.addComponentListener(watcher);
            if (f.getWidth() == 0 || f.getHeight() == 0) {
                place(f);
            }
            maximize(f);
            if (f.isVisible()) {
                final JInternalFrame frame = f;
                Runnable select = new Runnable() {
                    public void run() {
                        frame.moveToFront();
                        try {
                            frame.setSelected(true);
                        } catch (PropertyVetoException e) {
                        }
                    }
                };
                // Frames may be added by worker threads; selecting is left to the event thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    select.run();
                } else {
                    SwingUtilities.invokeLater(select);
                }
            }
            revalidate();
        }
    }

    /** Gives a new frame a cascaded position and three quarters of the pane's size. */
    private void place(JInternalFrame f) {
        int w = Math.max(getWidth(), getVisibleRect().width);
        int h = Math.max(getHeight(), getVisibleRect().height);
        w = Math.max(300, w * 3 / 4);
        h = Math.max(200, h * 3 / 4);
        int step = 24 * ((getAllFrames().length - 1) % 8);
        f.setBounds(step, step, w, h);
    }

    public void remove(Component comp) {
        super.remove(comp);
        revalidate();
        repaint();
    }

    /** Returns the open frames, iconified ones included, in the order they were added. */
    public JInternalFrame[] getFramesInOrder() {
        List all = Arrays.asList(getAllFrames());
        Vector list = new Vector();
        for (int i = 0; i < order.size(); i++) {
            if (all.contains(order.elementAt(i))) {
                list.addElement(order.elementAt(i));
            }
        }
        JInternalFrame[] frames = new JInternalFrame[list.size()];
        list.copyInto(frames);
        return frames;
    }

    /** The active frame (the selected one), or null. */
    private JInternalFrame activeFrame() {
        JInternalFrame f = getSelectedFrame();
        return (f != null && f.isSelected()) ? f : null;
    }

    /**
     * Puts the bars of the given frame, or the pane's own where the frame has none, into the
     * window holding this pane.
     */
    protected void showBars(JInternalFrame frame) {
        JRootPane root = SwingUtilities.getRootPane(this);
        if (root == null) {
            return;
        }
        JMenuBar menuBar = mdiMenuBar;
        JToolBar toolBar = mdiToolBar;
        if (frame instanceof JCMDIFrame) {
            JCMDIFrame mf = (JCMDIFrame) frame;
            if (mf.getMDIMenuBar() != null) {
                menuBar = mf.getMDIMenuBar();
            }
            if (mf.getMDIToolBar() != null) {
                toolBar = mf.getMDIToolBar();
            }
        }
        if (root != installedIn) {
            shownMenuBar = null;
            shownToolBar = null;
            installedIn = root;
        }
        if (menuBar != shownMenuBar) {
            setWindowMenus(menuBar);
            root.setJMenuBar(menuBar);
            shownMenuBar = menuBar;
        }
        if (toolBar != shownToolBar) {
            Container content = root.getContentPane();
            if (shownToolBar != null) {
                content.remove(shownToolBar);
            }
            if (toolBar != null) {
                content.add(toolBar, BorderLayout.NORTH);
            }
            shownToolBar = toolBar;
        }
        root.revalidate();
        root.repaint();
    }

    /** Tells the window menus of a bar which pane they list. */
    private void setWindowMenus(JMenuBar bar) {
        if (bar == null) {
            return;
        }
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i) instanceof JCMDIWindowMenu) {
                ((JCMDIWindowMenu) bar.getMenu(i)).setMDIPane(this);
            }
        }
    }

    /** Places the open frames one over another, each a step down and to the right. */
    public void cascade() {
        JInternalFrame[] frames = openFrames();
        Rectangle r = getVisibleRect();
        int step = 24;
        int w = Math.max(200, r.width - step * (frames.length - 1));
        int h = Math.max(150, r.height - step * (frames.length - 1));
        for (int i = frames.length - 1, n = 0; i >= 0; i--, n++) {
            frames[i].setBounds(r.x + n * step, r.y + n * step, w, h);
        }
    }

    /** Places the open frames side by side in a grid that fills the visible part of the pane. */
    public void tile() {
        JInternalFrame[] frames = openFrames();
        if (frames.length == 0) {
            return;
        }
        Rectangle r = getVisibleRect();
        int cols = (int) Math.ceil(Math.sqrt(frames.length));
        int rows = (frames.length + cols - 1) / cols;
        int w = r.width / cols;
        int h = r.height / rows;
        for (int i = 0; i < frames.length; i++) {
            frames[i].setBounds(r.x + (i % cols) * w, r.y + (i / cols) * h, w, h);
        }
    }

    /** The frames that are neither iconified nor hidden, restored from maximized, front first. */
    private JInternalFrame[] openFrames() {
        Vector list = new Vector();
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JInternalFrame && comps[i].isVisible()) {
                list.addElement(comps[i]);
            }
        }
        JInternalFrame[] frames = new JInternalFrame[list.size()];
        list.copyInto(frames);
        // Restoring a frame selects it and brings it to the front: restore from the back, keep the order.
        JInternalFrame selected = activeFrame();
        for (int i = frames.length - 1; i >= 0; i--) {
            if (frames[i].isMaximum()) {
                try {
                    frames[i].setMaximum(false);
                } catch (PropertyVetoException e) {
                }
            }
            frames[i].moveToFront();
        }
        if (selected != null && !selected.isSelected()) {
            try {
                selected.setSelected(true);
            } catch (PropertyVetoException e) {
            }
        }
        return frames;
    }

    // Scrollable: fill the viewport, and grow past it to hold frames moved beyond its edge.

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension d = new Dimension(0, 0);
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()
                && !(comps[i] instanceof JInternalFrame && ((JInternalFrame) comps[i]).isMaximum())) {
                d.width = Math.max(d.width, comps[i].getX() + comps[i].getWidth());
                d.height = Math.max(d.height, comps[i].getY() + comps[i].getHeight());
            }
        }
        return d;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return getParent() instanceof JViewport
            && getParent().getWidth() >= getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport
            && getParent().getHeight() >= getPreferredSize().height;
    }

    /**
     * Activates the frame now on top only after a closed frame has told its listeners it is
     * closed, so that what they do on closing does not undo the activation of the next frame.
     */
    class CloseManager extends DefaultDesktopManager {
        public void closeFrame(JInternalFrame f) {
            boolean wasSelected = f.isSelected();
            if (wasSelected) {
                try {
                    f.setSelected(false);
                } catch (PropertyVetoException e) {
                }
            }
            super.closeFrame(f);
            if (wasSelected) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JInternalFrame top = getTopFrame();
                        if (top != null && !top.isIcon()) {
                            try {
                                top.setSelected(true);
                            } catch (PropertyVetoException e) {
                            }
                        }
                    }
                });
            }
        }
    }

    /** Follows the frames: which one is active, maximized, moved or resized. */
    class FrameWatcher extends ComponentAdapter implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String name = e.getPropertyName();
            JInternalFrame f = (JInternalFrame) e.getSource();
            if (JInternalFrame.IS_SELECTED_PROPERTY.equals(name)) {
                showBars(Boolean.TRUE.equals(e.getNewValue()) ? f : activeFrame());
            } else if (JInternalFrame.IS_MAXIMUM_PROPERTY.equals(name)) {
                maximized = Boolean.TRUE.equals(e.getNewValue());
                revalidate();
            } else if (JInternalFrame.IS_CLOSED_PROPERTY.equals(name)) {
                f.removePropertyChangeListener(this);
                f.removeComponentListener(this);
                order.removeElement(f);
                showBars(activeFrame());
            }
        }

        public void componentMoved(ComponentEvent e) {
            revalidate();
        }

        public void componentResized(ComponentEvent e) {
            revalidate();
        }
    }
}
