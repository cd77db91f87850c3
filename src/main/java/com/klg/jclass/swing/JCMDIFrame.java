package com.klg.jclass.swing;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * An internal frame of a JCMDIPane. A frame may carry its own menu bar and tool bar; the
 * pane shows them in its window while the frame is active, in place of the pane's own bars.
 */
public class JCMDIFrame extends JInternalFrame {

    protected JMenuBar mdiMenuBar;
    protected JToolBar mdiToolBar;

    public JCMDIFrame(String title, boolean resizable, boolean closable,
                      boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    public void setMDIMenuBar(JMenuBar bar) {
        mdiMenuBar = bar;
    }

    public JMenuBar getMDIMenuBar() {
        return mdiMenuBar;
    }

    public void setMDIToolBar(JToolBar bar) {
        mdiToolBar = bar;
    }

    public JToolBar getMDIToolBar() {
        return mdiToolBar;
    }
}
