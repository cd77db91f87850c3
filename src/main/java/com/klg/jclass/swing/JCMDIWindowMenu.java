package com.klg.jclass.swing;

import com.klg.jclass.util.swing.JCMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The "Window" menu of an MDI application: lists the open frames of its JCMDIPane (choosing
 * one brings it to the front) and arranges them. The pane sets itself on the menu when it
 * installs the menu bar holding it.
 */
public class JCMDIWindowMenu extends JCMenu implements MenuListener {

    static final ResourceBundle texts =
        ResourceBundle.getBundle("com.klg.jclass.swing.resources.LocaleInfo");

    protected JCMDIPane pane;

    public JCMDIWindowMenu() {
        super(texts.getString("Window"));
        setMnemonic(texts.getString("WindowMnemonic").charAt(0));
        addMenuListener(this);
    }

    public void setMDIPane(JCMDIPane pane) {
        this.pane = pane;
    }

    /** Fills the menu each time it opens. */
    public void menuSelected(MenuEvent e) {
        removeAll();
        if (pane == null) {
            return;
        }
        JMenuItem cascade = add(new JMenuItem(texts.getString("Cascade")));
        cascade.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                pane.cascade();
            }
        });
        JMenuItem tile = add(new JMenuItem(texts.getString("Tile")));
        tile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                pane.tile();
            }
        });
        JInternalFrame[] frames = pane.getFramesInOrder();
        if (frames.length > 0) {
            addSeparator();
        }
        JInternalFrame top = pane.getSelectedFrame();
        for (int i = 0; i < frames.length; i++) {
            final JInternalFrame f = frames[i];
            JMenuItem item = add(new JRadioButtonMenuItem((i + 1) + " " + f.getTitle(), f == top));
            if (i < 9) {
                item.setMnemonic('1' + i);
            }
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    try {
                        if (f.isIcon()) {
                            f.setIcon(false);
                        }
                        f.setSelected(true);
                    } catch (PropertyVetoException ex) {
                    }
                    f.moveToFront();
                }
            });
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
